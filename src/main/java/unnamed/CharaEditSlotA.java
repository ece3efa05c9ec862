/*
 * Shows one 56-pixel cell of charaedit_00.tex. setType adds i to a base offset chosen by
 * CharaEditCell's mode, and the mode is read only when setType runs.
 */
package unnamed;

public class CharaEditSlotA extends TexturedWidget {
    public static final float ICON_SIZE = GraphicsUtil.shrink(56.0f);

    @Override
    public void create() {
        setImage(TextureCache.getInstance().loadImage("charaedit_00.tex"));
        setType(0);
        setSize(ICON_SIZE, ICON_SIZE);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setType(int i) {
        int mode = CharaEditCell.getMode();
        int x = new int[]{4, 4}[mode];
        int y = new int[]{0, 0}[mode];
        // Both modes give offset 4, so i = 0 picks column 4, row 0 of the 9-column grid.
        int t = x + i + (y * 9);
        Texture2 tex = getTexture();
        float invW = 1.0f / tex.getWidth();
        float invH = 1.0f / tex.getHeight();
        setUv((float) ((t % 9) * 56) * invW, (float) ((t / 9) * 56) * invH, 56.0f * invW, 56.0f * invH);
    }
}
