/*
 * Base drawing surface whose instance methods all do nothing, or return 0 or null. It also has
 * static color helpers that pack ARGB ints and map sixteen preset ids. Extending GlConstants puts
 * the GL lookup tables in scope for subclasses. Code that needs real drawing depends on a subclass
 * overriding these methods.
 */
package unnamed;

public class Graphics extends GlConstants {
    protected Graphics() {
    }

    /**
     * Same as argb with alpha 255, so the color is always opaque.
     */
    public static int rgb(int r, int g, int b) {
        return Graphics.argb(r, g, b, 255);
    }

    /**
     * Each component is masked to 8 bits, so 256 wraps to 0 and -1 becomes 255. Example: argb(255,
     * 128, 0, 255) is 0xFFFF8000.
     */
    public static int argb(int r, int g, int b, int a) {
        return (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
    }

    /**
     * Maps ids 0 through 15 to opaque colors. Example: id 8 gives 0xFF808080.
     */
    public static int presetColor(int id) {
        switch (id) {
            case 0: return Graphics.argb(0, 0, 0, 255);
            case 1: return Graphics.argb(0, 125, 197, 255);
            case 2: return Graphics.argb(0, 255, 0, 255);
            case 3: return Graphics.argb(0, 255, 255, 255);
            case 4: return Graphics.argb(255, 0, 0, 255);
            case 5: return Graphics.argb(255, 0, 255, 255);
            case 6: return Graphics.argb(255, 255, 0, 255);
            case 7: return Graphics.argb(255, 255, 255, 255);
            case 8: return Graphics.argb(128, 128, 128, 255);
            case 9: return Graphics.argb(0, 0, 128, 255);
            case 10: return Graphics.argb(0, 128, 0, 255);
            case 11: return Graphics.argb(0, 128, 128, 255);
            case 12: return Graphics.argb(128, 0, 0, 255);
            case 13: return Graphics.argb(128, 0, 128, 255);
            case 14: return Graphics.argb(128, 128, 0, 255);
            case 15: return Graphics.argb(192, 192, 192, 255);
            default:
                // Any id outside 0 through 15 fails here, with the id in the message.
                throw new RuntimeException("inv_col_id:" + id);
        }
    }

    /**
     * This setter, like every other instance method in this class, keeps no state and draws
     * nothing; only a subclass override has effect.
     */
    public void setAntiAlias(boolean flag) {
    }

    public void setFont(Font font) {
    }

    public void lock() {
    }

    public void setColor(int color) {
    }

    public void setPixel(int x, int y, int color) {
    }

    public void setDither(boolean flag) {
    }

    /**
     * Reports 0, which is fully transparent black when read as ARGB, for every coordinate.
     */
    public int getPixel(int x, int y) {
        return 0;
    }

    public void drawBitmap(Bitmap2 bitmap, int x, int y) {
    }

    public void drawBitmapRegion(Bitmap2 bitmap, int srcX, int srcY, int w, int h, int dstX, int dstY) {
    }

    public void drawBitmapTransformed(Bitmap2 bitmap, int rotation, int dstX, int dstY, int w, int h, int sx, int sy) {
    }

    public void drawBitmapPixels(Bitmap2 bitmap, int[] pixels, int offset, int stride, int x, int y) {
    }

    public void drawChars(char[] chars, int offset, int count, int x, int y) {
    }

    public void blendRows(int[] dst, int[] src, int count) {
    }

    /**
     * Returns null, not the out array, and leaves out untouched; callers that use the result must
     * handle null.
     */
    public int[] readPixels(int x, int y, int w, int h, int[] out, int stride) {
        return null;
    }

    public int getLineSpacing(int x, int y) {
        return 0;
    }

    public void setOrigin(int x, int y) {
    }

    public void setTranslation(int x, int y) {
    }

    public void copyRows(int[] dst, int[] src, int count) {
    }

    public void copyRowsOffset(int[] dst, int[] src, int count, int offset) {
    }

    /**
     * Like readPixels, returns null and fills nothing.
     */
    public int[] readRegion(int x, int y, int w, int h, int[] out, int stride) {
        return null;
    }

    public void mixRows(int[] a, int[] b, int count, int offset) {
    }

    public void writeRegion(int x, int y, int w, int h, int[] pixels, int stride) {
    }

    public void writeRegionClipped(int x, int y, int w, int h, int[] pixels, int stride) {
    }

    public void fillRect(int x, int y, int w, int h) {
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
    }

    public void drawString(String text, int x, int y) {
    }

    public void setStrokeStyle(int style) {
    }

    public void release() {
    }

    public void drawRect(int x, int y, int w, int h) {
    }

    public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
    }

    public void drawEllipse(int x, int y, int w, int h) {
    }

    public void fillRoundRect(int x, int y, int w, int h) {
    }

    public void fillEllipse(int x, int y, int w, int h) {
    }

    public void flush() {
    }

    /**
     * Returns null; no bitmap is produced for the text.
     */
    public Bitmap2 createTextBitmap(String text, int color) {
        return null;
    }

    /**
     * The members below are those the GL graphics (GlesGraphics) implements; here they do nothing, as
     * above.
     */
    public void release(boolean force) {
    }

    public void dispose() {
    }

    public void translate(int x, int y) {
    }

    public void setFlip(int mode) {
    }

    public void setBlendMode(int mode) {
    }

    public void drawImage(Bitmap2 bitmap, int x, int y) {
    }

    public void drawImageRegion(Bitmap2 bitmap, int x, int y, int srcX, int srcY, int w, int h) {
    }

    public void drawImageScaled(Bitmap2 bitmap, int x, int y, int w, int h, int srcX, int srcY, int srcW, int srcH) {
    }

    public void drawImageWithMatrix(Bitmap2 bitmap, int[] matrix, int srcX, int srcY, int w, int h) {
    }

    public void drawPixels(int x, int y, int w, int h, int[] pixels, int offset) {
    }

    /**
     * Always 0, whatever the coordinate.
     */
    public int readPixel(int x, int y) {
        return 0;
    }

    public void drawPoint(int x, int y) {
    }

    public void drawPolyline(int[] xs, int[] ys, int count) {
    }

    public void drawPolygon(int[] xs, int[] ys, int count) {
    }

    public void drawThickPolyline(int[] xs, int[] ys, int offset, int count) {
    }

    public void fillPolygon(int[] xs, int[] ys, int offset, int count) {
    }

    public void fillArc(int x, int y, int w, int h, int start, int angle) {
    }

    public void fillRectAltColor(int x, int y, int w, int h) {
    }

    public void copyScreenRegion(int x, int y, int w, int h, int dstX, int dstY) {
    }

    public void setTextureFilter(int minFilter, int magFilter) {
    }

    public void applyClipRect(int x, int y, int w, int h) {
    }

    public void setClipRect2(int x, int y, int w, int h) {
    }

    public void clearClip() {
    }

    public void enableScissor(int x, int y, int w, int h) {
    }
}
