/*
 * Per-texture state shared by Texture2 and its decoders: image and padded sizes, pixel format,
 * filter and wrap indices, the CPU pixel buffer, and whether a header was parsed.
 */
package unnamed;

import java.nio.IntBuffer;

public class TextureData {
    final Texture2 owner;

    public int width;
    public int height;
    public int pixelFormat;
    public int bitsPerPixel;
    public int minFilter;
    public int magFilter;
    public int wrapS;
    public int wrapT;
    /**
     * Power-of-two sizes of the GL allocation, at least as large as width and height.
     */
    public int textureWidth;
    public int textureHeight;
    public IntBuffer pixels;
    public boolean headerRead;

    public TextureData(Texture2 owner) {
        this.owner = owner;
        this.width = 0;
        this.height = 0;
        this.pixelFormat = 0;
        this.bitsPerPixel = 0;
        // Filters and wraps default to index 1 in the GlConstants tables.
        this.minFilter = 1;
        this.magFilter = 1;
        this.wrapS = 1;
        this.wrapT = 1;
        this.textureWidth = 0;
        this.textureHeight = 0;
        this.pixels = null;
        this.headerRead = false;
    }
}
