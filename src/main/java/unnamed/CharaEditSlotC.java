/*
 * Shows one 56-pixel cell of charaedit_00.tex. Both mode entries are zero, so the cell index is
 * just i.
 */
package unnamed;

public class CharaEditSlotC extends TexturedWidget {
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
        int x = new int[]{0, 0}[mode];
        int y = new int[]{0, 0}[mode];
        // Cells run left to right in rows of 9, so i = 10 gives column 1, row 1. A mode other than
        // 0 or 1 throws on the table lookup.
        int t = x + i + (y * 9);
        Texture2 tex = getTexture();
        float invW = 1.0f / tex.getWidth();
        float invH = 1.0f / tex.getHeight();
        setUv((float) ((t % 9) * 56) * invW, (float) ((t / 9) * 56) * invH, 56.0f * invW, 56.0f * invH);
    }
}
