/*
 * Shows one 56-pixel cell of charaedit_00.tex whose position depends on CharaEditCell's mode,
 * which is read each time setType runs.
 */
package unnamed;

public class CharaEditSlotB extends TexturedWidget {
    public static final float ICON_SIZE = GraphicsUtil.shrink(56.0f);

    @Override
    public void create() {
        setImage(TextureCache.getInstance().loadImage("charaedit_00.tex"));
        setType(3);
        setSize(ICON_SIZE, ICON_SIZE);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setType(int i) {
        int mode = CharaEditCell.getMode();
        int x = new int[]{5, 4}[mode];
        int y = new int[]{1, 2}[mode];
        // Mode 0 gives t = 14 + i and mode 1 gives t = 22 + i. With create's i = 3 that is column
        // 8, row 1 or column 7, row 2.
        int t = x + i + (y * 9);
        Texture2 tex = getTexture();
        float invW = 1.0f / tex.getWidth();
        float invH = 1.0f / tex.getHeight();
        setUv((float) ((t % 9) * 56) * invW, (float) ((t / 9) * 56) * invH, 56.0f * invW, 56.0f * invH);
    }
}
