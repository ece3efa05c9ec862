/*
 * Pixel reads pass straight to the canvas captured by the constructor, while every other override
 * here has an empty body, including the state setters such as translate, setOrigin, setClipRect
 * and setColor. So nothing set on this wrapper changes what a read returns. Only readPixels,
 * readPixel, readRegion and getPixel reach the delegate, each with its arguments unchanged.
 */
package unnamed;

/**
 * Graphics that discards all drawing and forwards pixel reads to the
 * wrapped canvas.
 */
public class WrappedGraphics extends ColorCanvas implements GraphicsSink {

    /**
     * Sole state, assigned once in the constructor; a null argument leaves it null, and the first
     * read then throws NullPointerException.
     */
    private ColorCanvas delegate;

    public WrappedGraphics(Graphics g) {
        // A Graphics that is not a ColorCanvas fails here with ClassCastException, at construction
        // rather than on a later read.
        delegate = (ColorCanvas) g;
    }

    @Override
    public void setAntiAlias(boolean flag) {
    }

    @Override
    public void setFont(Font font) {
    }

    @Override
    public void drawImage(Bitmap2 bitmap, int x, int y) {
    }

    @Override
    public void drawImageRegion(Bitmap2 bitmap, int x, int y, int width, int height, int sx, int sy) {
    }

    @Override
    public void drawImageScaled(Bitmap2 bitmap, int sx1, int sy1, int sx2, int sy2, int dx1, int dy1, int dx2, int dy2) {
    }

    @Override
    public void drawImageWithMatrix(Bitmap2 bitmap, int[] pixels, int x, int y, int width, int height) {

    }

    @Override
    public void drawNode(GroupBase node, Matrix4 matrix) {

    }

    @Override
    public void applyParams(DrawParams params) {

    }

    @Override
    public void applyMatrix(Matrix4 matrix) {

    }

    @Override
    public void drawChars(char[] chars, int offset, int length, int x, int y) {

    }

    @Override
    public void drawPolyline(int[] xs, int[] ys, int count) {

    }

    /**
     * The caller's buffer and offset go to the delegate as given, and its returned array comes
     * back unchanged.
     */
    @Override
    public int[] readPixels(int x, int y, int width, int height, int[] pixels, int offset) {
        return delegate.readPixels(x, y, width, height, pixels, offset);
    }

    @Override
    public int readPixel(int x, int y) {
        return delegate.readPixel(x, y);
    }

    /**
     * Because this does nothing, read coordinates are never shifted by a translation requested on
     * the wrapper.
     */
    @Override
    public void translate(int x, int y) {

    }

    @Override
    public void setOrigin(int x, int y) {

    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void drawNodeTransformed(GroupBase node, Matrix4 matrix) {

    }

    @Override
    public void drawPolygon(int[] xs, int[] ys, int count) {

    }

    @Override
    public void drawThickPolyline(int[] xs, int[] ys, int start, int count) {

    }

    @Override
    public int[] readRegion(int x, int y, int width, int height, int[] pixels, int offset) {
        return delegate.readRegion(x, y, width, height, pixels, offset);
    }

    /**
     * Discarded, so a readRegion that follows still returns the delegate's existing pixels rather
     * than the ones passed here.
     */
    @Override
    public void writeRegion(int x, int y, int width, int height, int[] pixels, int offset) {

    }

    @Override
    public void fillPolygon(int[] xs, int[] ys, int start, int count) {

    }

    @Override
    public void fillRectAltColor(int x, int y, int width, int height) {

    }

    @Override
    public void copyScreenRegion(int x, int y, int width, int height, int bgcolor, int borderColor) {

    }

    @Override
    public void drawPixels(int x, int y, int width, int height, int[] pixels, int offset) {

    }

    @Override
    public void drawString(String text, int x, int y) {

    }

    @Override
    public void setFlip(int color) {

    }

    /**
     * Disposing the wrapper leaves the delegate untouched and still readable through the other
     * reads.
     */
    @Override
    public void dispose() {
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int cx, int cy) {
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
    }

    @Override
    public void flushBuffer() {
    }

    @Override
    public void drawRect(int x, int y, int dimension, int arcAngle) {
    }

    @Override
    public int getPixel(int x, int y) {
        return delegate.getPixel(x, y);
    }

    @Override
    public void drawEllipse(int x, int y, int width, int height) {

    }

    @Override
    public void setScale(float x, float y, float z) {
    }

    @Override
    public void fillEllipse(int x, int y, int width, int height) {
    }

    /**
     * No clip is recorded, so reads outside this rectangle still reach the delegate.
     */
    @Override
    public void setClipRect(int x, int y, int width, int height) {
    }

    @Override
    public void clearClip() {
    }

    @Override
    public void lock() {

    }

    @Override
    public void setColor(int color) {
    }

    /**
     * Ignored, so readPixel or getPixel at the same point returns the delegate's value, not argb.
     */
    @Override
    public void setPixel(int x, int y, int argb) {
    }

    @Override
    public void paintAt(int x, int y, int argb) {
    }

    @Override
    public void setDither(boolean flag) {
    }
}
