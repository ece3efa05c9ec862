/*
 * CPU-side ARGB pixel buffer paired with a GL texture id and sampling settings. Every factory
 * routes to GameApp2.createImage with the GL object from getGL2. replaceColor and eraseColor edit
 * pixels in place and set dirty. upload turns the format, filter and wrap indices into GL
 * constants through the GlConstants tables and stores the new texture id. release deletes that
 * texture.
 */
package unnamed;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Bitmap2 {
    public int textureId;
    public int width;
    public int height;
    public int texWidth;
    public int texHeight;
    /**
     * ARGB ints; the editing loops use absolute indices from position to limit, so the buffer's
     * position is never moved.
     */
    public IntBuffer pixels;
    /**
     * Set by replaceColor and eraseColor after pixels are edited.
     */
    public boolean dirty;
    private int alpha = 255;
    protected int tint = 0;
    /**
     * Index into GlConstants.INTERNAL_FORMATS and PIXEL_TYPES; the default 6 matches the format
     * create passes.
     */
    protected int pixelFormat = 6;
    /**
     * Filter and wrap fields are indices into GlConstants tables, not GL enum values; upload looks
     * them up.
     */
    private int minFilter = 0;
    private int magFilter = 0;
    private int wrapS = 1;
    private int wrapT = 1;

    protected Bitmap2() {
    }

    /**
     * Allocates a zero-filled width*height array, so every pixel starts as 0 in the given format.
     */
    public static Bitmap2 createBlank(int width, int height, int format) {
        return createWithFormat(width, height, new int[width * height], 0, format);
    }

    public static Bitmap2 create(int width, int height, int[] pixels, int offset) {
        return createOnGl(GameApp2.instance.getGL2(), width, height, pixels, offset, 6);
    }

    public static Bitmap2 createWithFormat(int width, int height, int[] pixels, int offset, int format) {
        return createOnGl(GameApp2.instance.getGL2(), width, height, pixels, offset, format);
    }

    public static Bitmap2 createOnGl(GL10 gl, int width, int height, int[] pixels, int offset, int format) {
        return GameApp2.instance.createImage(gl, width, height, pixels, offset, format);
    }

    public static Bitmap2 createEmpty(int width, int height) {
        return createBlank(width, height, 6);
    }

    /**
     * Matches pixels on RGB only, ignoring their alpha. Example: tint 0x00FF00FF gives base
     * 0xFF00FF, so pixel 0x80FF00FF matches and becomes 0x00FF00FF with alphaOnly, or opaque
     * 0xFFFF00FF without it.
     */
    public void replaceColor(boolean alphaOnly) {
        dirty = true;
        int base = tint & 0xFFFFFF;
        int replacement = alphaOnly ? (base & 0xFFFFFF) : (0xFF000000 | base);
        for (int i = pixels.position(); i < pixels.limit(); i++) {
            if ((pixels.get(i) & 0xFFFFFF) == base) {
                pixels.put(i, replacement);
            }
        }
    }

    public void setFilters(int min, int mag) {
        minFilter = min;
        magFilter = mag;
    }

    /**
     * Deletes the texture only when an id exists. If getGL2 yields no GL object, a context is
     * acquired around the delete and released afterwards.
     */
    public void release() {
        if (textureId != 0) {
            if (GameApp2.instance.getGL2() != null) {
                GameApp2.instance.requireGL().glDeleteTextures(1, new int[]{textureId}, 0);
            } else {
                GameApp2.instance.acquireContext();
                GameApp2.instance.requireGL().glDeleteTextures(1, new int[]{textureId}, 0);
                GameApp2.instance.releaseContext();
            }
        }
        // Cleared in every case, so a second release does nothing.
        textureId = 0;
    }

    public void eraseColor(int color) {
        dirty = true;
        for (int i = pixels.position(); i < pixels.limit(); i++) {
            pixels.put(i, color);
        }
    }

    /**
     * A format, filter or wrap index outside its table's range throws
     * ArrayIndexOutOfBoundsException before any texture is created.
     */
    public void upload(GL10 gl) {
        int internalFormat = GlConstants.INTERNAL_FORMATS[pixelFormat];
        int pixelType = GlConstants.PIXEL_TYPES[pixelFormat];
        int glMin = GlConstants.MIN_FILTERS[minFilter];
        int glMag = GlConstants.MIN_FILTERS[magFilter];
        int glWrapS = GlConstants.WRAP_MODES[wrapS];
        int glWrapT = GlConstants.WRAP_MODES[wrapT];

        // The storage is texWidth by texHeight, which may differ from width and height.
        textureId = GlUtil.createGlTexture(gl, internalFormat, texWidth, texHeight,
                pixelType, null, glMin, glMag, glWrapS, glWrapT);
    }

    public int getAlpha() {
        return alpha;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns a new base Graphics, whose drawing methods do nothing; it is not tied to this
     * bitmap.
     */
    public Graphics newGraphics() {
        return new Graphics();
    }

    public void setTint(int color) {
        tint = color;
    }

    public void setAlpha(int a) {
        this.alpha = a;
    }
}
