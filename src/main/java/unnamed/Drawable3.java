/*
 * Draws a rectangular region of a bitmap, scaled into the element's width and height, at its
 * position plus a fixed offset. The short constructor draws the region at its own size; the copy
 * constructor shares the same bitmap.
 */
package unnamed;

public class Drawable3 extends Element2 {
    private Bitmap2 image;
    private int drawOffsetX;
    private int drawOffsetY;
    private int srcX;
    private int srcY;
    private int srcWidth;
    private int srcHeight;
    private int texWidth;
    private int texHeight;
    /**
     * Set at construction when the source rectangle lies wholly outside the bitmap, such as sx
     * equal to the bitmap width; painting is then skipped.
     */
    private boolean outOfBounds;

    public Drawable3() {
        this.setAlpha(255);
    }

    public Drawable3(final Bitmap2 bmp, final int sx, final int sy, final int sw, final int sh) {
        this(bmp, 0, 0, sw, sh, sx, sy, sw, sh, sw, sh);
    }

    public Drawable3(final Bitmap2 bmp, final int dx, final int dy, final int dw, final int dh, final int sx, final int sy, final int sw, final int sh, final int tw, final int th) {
        this();
        this.image = bmp;
        this.drawOffsetX = dx;
        this.drawOffsetY = dy;
        this.width = dw;
        this.height = dh;
        this.srcX = sx;
        this.srcY = sy;
        this.srcWidth = sw;
        this.srcHeight = sh;
        this.texWidth = tw;
        this.texHeight = th;
        if (bmp != null) {
            this.outOfBounds = (sx >= bmp.getWidth() || sx + sw <= 0 || sy >= bmp.getHeight() || sy + sh <= 0);
        }
        this.visible = true;
    }

    public Drawable3(final Drawable3 other) {
        this(other.image, other.drawOffsetX, other.drawOffsetY, other.width, other.height, other.srcX, other.srcY, other.srcWidth, other.srcHeight, other.texWidth, other.texHeight);
    }

    @Override
    protected void paintContent(final Graphics g) {
        if (this.image != null) {
            // Alpha is set on the bitmap itself, so drawables sharing one bitmap each apply their
            // own alpha just before drawing.
            this.image.setAlpha(this.getAlpha());
            if (!this.outOfBounds) {
                final Bitmap2 bitmap2 = this.image;
                final int posX = this.drawOffsetX + this.posX;
                final int posY = this.drawOffsetY + this.posY;
                GraphicsUtil.drawScaledRegion(g, bitmap2, posX, posY, this.width, this.height, this.srcX, this.srcY, this.srcWidth, this.srcHeight, this.texWidth, this.texHeight);
            }
        }
    }

    /**
     * Draws at 0, 0, ignoring position, offset and outOfBounds.
     */
    public void drawSource(final Graphics g) {
        GraphicsUtil.drawScaledRegion(g, this.image, 0, 0, this.width, this.height, this.srcX, this.srcY, this.srcWidth, this.srcHeight, this.texWidth, this.texHeight);
    }
}
