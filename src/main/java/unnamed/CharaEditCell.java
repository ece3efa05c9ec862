/*
 * Shows one 56-pixel cell of charaedit_00.tex picked by setType, and holds the static mode that
 * the CharaEditSlot classes read when they pick their cells.
 */
package unnamed;

public class CharaEditCell extends TexturedWidget {
    public static final float ICON_SIZE = GraphicsUtil.shrink(56.0f);
    /**
     * Only 0 or 1 is valid, because the slot classes use it to index two-entry tables.
     */
    private static int mode = 0;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int i) {
        mode = i;
    }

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

    /**
     * The cell index is i + 12 in a 9-column grid, so i = 0 gives column 3, row 1.
     */
    public void setType(int i) {
        Texture2 tex = getTexture();
        float invW = 1.0f / tex.getWidth();
        float invH = 1.0f / tex.getHeight();
        setUv((float) (((i + 3 + 9) % 9) * 56) * invW, (float) (((i + 3 + 9) / 9) * 56) * invH, 56.0f * invW, 56.0f * invH);
    }
}
