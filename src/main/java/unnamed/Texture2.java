/*
 * Reads images from a stream that starts with a fixed int tag, parses a header into TextureData,
 * decodes the whole image or a clamped region into packed RGBA ints, and uploads them to a GL ES
 * texture. glHandle carries a reference-counted GL name, and isReady reports only whether it
 * exists. Each path that reads a header or creates a texture calls destroy first, which replaces
 * data, so filters set earlier are lost. Sizes are padded to powers of two, and bind scales the
 * texture matrix down to the image area; unbind restores it. GL calls are skipped whenever
 * requireGL yields null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Texture2 {
    protected TextureHandle glHandle;
    protected TextureData data;

    /**
     * Bits per pixel, indexed by pixel format. Formats 1 and 2 also carry 16 and 256 four-byte
     * palette entries in the length sums below.
     */
    public static final int[] bitsPerPixelTable = new int[] { 0, 4, 8, 16, 16, 16, 32 };

    public Texture2() {
        this.glHandle = null;
        this.data = new TextureData( this );
    }

    /**
     * Fields are read in a fixed big-endian order. Only width, height, pixel format and bits per
     * pixel are kept; the other fields are read just to move past them.
     */
    private static void readHeader(DataInputStream stream, TextureData data) throws IOException {
        int header = stream.readUnsignedShort();
        int fileType = stream.readUnsignedShort();
        int flags = stream.readInt();
        int textureType = stream.readByte();
        int paletteType = stream.readByte();
        int imageWidth = stream.readUnsignedShort();
        int imageHeight = stream.readUnsignedShort();
        int gbixPlatform = stream.readShort();
        int pvrPlatform = stream.readByte();
        int pixelFormat = stream.readByte();
        int bitsPerPixel = stream.readByte();
        int mipMapCount = stream.readByte();
        data.width = imageWidth;
        data.height = imageHeight;
        data.pixelFormat = pixelFormat;
        data.bitsPerPixel = bitsPerPixel;
        // A 100x60 image gives a 128x64 texture.
        data.textureWidth = MathUtil2.nextPowerOfTwo(imageWidth);
        data.textureHeight = MathUtil2.nextPowerOfTwo(imageHeight);
        data.headerRead = true;
    }

    /**
     * Reads a width by height block from the pixel rows, shifts the requested point by the origin
     * fractions, and clamps the block inside the image. Afterwards it shrinks data to the block
     * size, so a later decode treats the block as the whole image.
     */
    public static int[] decodeRegion(DataInputStream stream, int width, int height, int x, int y, float xOrigin, float yOrigin, TextureData data) throws IOException {
        // Bytes in one source row: a 64-wide image at 32 bits per pixel gives 256 bytes.
        byte[] row = new byte[1 * data.width * data.bitsPerPixel / 8];
        int[] pixels = new int[width * height];

        // The origin fractions anchor the block: with width 32 and xOrigin 0.5, an x of 100
        // becomes a left edge of 84.
        x -= (int)(width * xOrigin);
        y -= (int)(height * yOrigin);

        // Clamping moves the block but never shrinks it: with an image 64 wide, a block 16 wide
        // and x of 60, x becomes 48.
        if (x < 0) {
            x = 0;
        } else if (x + width > data.width) {
            x = data.width - width;
        }

        if (y < 0) {
            y = 0;
        } else if (y + height > data.height) {
            y = data.height - height;
        }

        // Expects the stream to be positioned at the first pixel row, then skips the rows above
        // the block.
        stream.skipBytes(y * row.length);

        for (int j = 0; j < height; j++) {
            stream.read(row, 0, row.length);

            // Four bytes are read per pixel, in r, g, b, a order, starting at the block's left
            // column.
            int srcIndex = x * 4;
            int destIndex = width * j;
            int destCol = 0;
            while (destCol < width) {
                int r = row[srcIndex++] & 0xff;
                int g = row[srcIndex++] & 0xff;
                int b = row[srcIndex++] & 0xff;
                int a = row[srcIndex++] & 0xff;
                // Same layout as Color2.pack: red in the low byte and alpha in the high byte.
                pixels[destIndex + destCol] = (r << 0) | (g << 8) | (b << 16) | (a << 24);
                destCol++;
            }
        }

        // The image size is overwritten with the block size, and the padded sizes are recomputed
        // from it.
        data.width = width;
        data.height = height;
        data.textureWidth = MathUtil2.nextPowerOfTwo(data.width);
        data.textureHeight = MathUtil2.nextPowerOfTwo(data.height);
        return pixels;
    }

    private static int[] decodeWhole(DataInputStream stream, TextureData data) throws IOException {
        return decodeRegion(stream, data.width, data.height, 0, 0, 0f, 0f, data);
    }

    /**
     * Reads only the tag and the header and creates a fresh handle, leaving the pixels unread. A
     * stream without the tag leaves the texture as it was. Use isReady to tell whether a header
     * was loaded.
     */
    public boolean loadHeader(InputStream stream) {
        DataInputStream ds = null;
        try {
            ds = new DataInputStream(stream);
            if(ds.readInt() == 544761204) {
                destroy();
                this.glHandle = new TextureHandle( this );
                readHeader(ds, this.data);
                return true;
            }
            return true;
        } catch (Exception e) {
            return true;
        } finally {
            if(ds != null) {
                try {
                    // Closing the DataInputStream also closes the caller's stream.
                    ds.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sets up an empty texture of the given size and format, and generates a GL name at once when
     * a context exists. ownsHandle is cleared on this handle.
     */
    public boolean createGlTexture(int width, int height, int format) {
        boolean retVal = false;
        int pixelFormat = format;
        int bitsPerPixel = bitsPerPixelTable[pixelFormat];
        // Length decides whether the request is accepted. A 10x10 texture in format 2 gives 100
        // bytes plus 1024 palette bytes. Format 0 has 0 bits per pixel, so it is always rejected.
        int length = width * height * bitsPerPixel / 8;
        if(pixelFormat == 1) length += 1 * 4 * 16;
        else if(pixelFormat == 2) length += 1 * 4 * 256;
        // The method returns before destroy, so a rejected request leaves the current texture
        // intact.
        if(length <= 0) return retVal;
        destroy();
        this.glHandle = new TextureHandle( this );
        this.glHandle.ownsHandle = false;
        this.data.width = width;
        this.data.height = height;
        this.data.pixelFormat = pixelFormat;
        this.data.bitsPerPixel = bitsPerPixelTable[pixelFormat];
        this.data.textureWidth = MathUtil2.nextPowerOfTwo(this.data.width);
        this.data.textureHeight = MathUtil2.nextPowerOfTwo(this.data.height);
        GL10 gl = GameApp2.instance.requireGL();
        if(gl != null) {
            // Without a context the handle stays 0, and uploadBuffer generates a name later.
            int[] glHandle = new int[1];
            gl.glGenTextures(1, glHandle, 0);
            this.glHandle.handle = glHandle[0];
        }
        return true;
    }

    /**
     * Same as createGlTexture, except that it allocates a zeroed CPU buffer of width*height ints
     * for putPixel and upload, and leaves the GL name to the first upload.
     */
    public boolean createBuffered(int width, int height, int format) {
        boolean retVal = false;
        int pixelFormat = format;
        int bitsPerPixel = bitsPerPixelTable[pixelFormat];
        int length = width * height * bitsPerPixel / 8;
        if(pixelFormat == 1) length += 1 * 4 * 16;
        else if(pixelFormat == 2) length += 1 * 4 * 256;
        if(length <= 0) return retVal;
        destroy();
        this.glHandle = new TextureHandle( this );
        this.data.width = width;
        this.data.height = height;
        this.data.pixelFormat = pixelFormat;
        this.data.bitsPerPixel = bitsPerPixelTable[pixelFormat];
        this.data.textureWidth = MathUtil2.nextPowerOfTwo(this.data.width);
        this.data.textureHeight = MathUtil2.nextPowerOfTwo(this.data.height);
        this.data.pixels = IntBuffer.wrap(new int[this.data.width * this.data.height]);
        return true;
    }

    public boolean upload() {
        // The CPU buffer is kept after sending, so pixels can be edited and uploaded again.
        uploadBuffer(this.data.pixels);
        return true;
    }

    public void clearBuffer() {
        this.data.pixels = null;
    }

    protected void deleteTexture() {
        // Handle 0 means no GL name is held. Without a context the name is kept, so a later call
        // can still delete it.
        if(this.glHandle.handle != 0) {
            GL10 gl = GameApp2.instance.requireGL();
            if(gl != null) {
                int[] glHandle = { this.glHandle.handle };
                gl.glDeleteTextures(1, glHandle, 0);
                this.glHandle.handle = 0;
            }
        }
    }

    /**
     * Generates a GL name only when none is held. Later calls reuse the name already held.
     */
    protected void uploadBuffer(Buffer buffer) {
        GL10 gl = GameApp2.instance.requireGL();
        if(gl != null) {
            int[] glHandle = new int[1];
            int internalFormat = GlConstants.INTERNAL_FORMATS[this.data.pixelFormat];
            int componentType = GlConstants.PIXEL_TYPES[this.data.pixelFormat];
            if(this.glHandle.handle == 0) {
                gl.glGenTextures(1, glHandle, 0);
                this.glHandle.handle = glHandle[0];
            }
            // The name must be assigned before bind, so that the texture calls below act on it.
            bind(0);
            // Uncompressed formats first allocate the padded power-of-two size with no data, then
            // fill only the image rectangle at the origin.
            if(this.data.pixelFormat != 1 && this.data.pixelFormat != 2) {
                gl.glTexImage2D('\u0de1', 0, internalFormat, this.data.textureWidth, this.data.textureHeight, 0, internalFormat, componentType, null);
                gl.glTexSubImage2D('\u0de1', 0, 0, 0, this.data.width, this.data.height, internalFormat, componentType, buffer);
            } else {
                // Paletted data is uploaded in one compressed call sized as palette bytes plus
                // pixel bytes: format 1 at 32x32 gives 64 plus 512, which is 576.
                int paletteSize = this.data.pixelFormat == 1 ? 16 : 256;
                gl.glCompressedTexImage2D('\u0de1', 0, internalFormat, this.data.width, this.data.height, 0, 1 * 4 * paletteSize + this.data.width * this.data.height * this.data.bitsPerPixel / 8, buffer);
            }
            // unbind also resets the texture matrix if bind scaled it.
            unbind(0);
        }
    }

    public boolean loadAndUpload(InputStream stream) {
        boolean retVal;
        // Success is judged by isReady rather than by load's return value.
        load(stream);
        if(!isReady()) {
            retVal = false;
        } else {
            uploadBuffer(this.data.pixels);
            // The CPU pixels are freed after the upload, so getPixel returns 0 from then on.
            clearBuffer();
            retVal = true;
        }
        return retVal;
    }

    /**
     * When a header has already been read, for example by loadHeader on an earlier stream, this
     * stream must start at the pixel rows. Otherwise the tag and header are expected first.
     */
    public boolean loadRegion(InputStream stream, int width, int height, int x, int y, float xOrigin, float yOrigin) {
        DataInputStream ds = null;
        boolean handleCreated = false;
        try {
            ds = new DataInputStream(stream);
            if(this.data.headerRead) {
                int[] pixels = Texture2.decodeRegion(ds, width, height, x, y, xOrigin, yOrigin, this.data);
                this.data.pixels = IntBuffer.wrap(pixels);
            } else if(ds.readInt() == 544761204) {
                destroy();
                this.glHandle = new TextureHandle( this );
                handleCreated = true;
                readHeader(ds, this.data);
                int[] pixels = Texture2.decodeRegion(ds, width, height, x, y, xOrigin, yOrigin, this.data);
                this.data.pixels = IntBuffer.wrap(pixels);
            }
            return true;
        } catch (Exception e) {
            // A failure after the handle was created is rolled back by destroy, so isReady reports
            // false. A failure before that point leaves the previous texture in place.
            if(handleCreated) destroy();
            return true;
        } finally {
            if(ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Indices into the GlConstants filter tables, applied at the next bind. A later load or create
     * resets them, because destroy replaces data.
     */
    public void setFilter(int minFilter, int magFilter) {
        this.data.minFilter = minFilter;
        this.data.magFilter = magFilter;
    }

    public void putPixel(int index, int pixel) {
        // Writes are dropped when there is no CPU buffer. Indices are row-major, width*y+x, as
        // setPixel computes them.
        if(this.data.pixels != null) {
            this.data.pixels.put(index, pixel);
        }
    }

    public void destroy() {
        if(this.glHandle != null) {
            // Only a positive count is decremented, and the GL name is deleted when the count
            // reaches zero.
            if(this.glHandle.refCount > 0 && --this.glHandle.refCount == 0) {
                deleteTexture();
            }
            this.glHandle = null;
        }
        // A fresh TextureData discards sizes, pixels, filters and headerRead.
        this.data = new TextureData( this );
    }

    public int getHeight() {
        return this.data.height;
    }

    public int getPixel(int x, int y) {
        return getPixelIndex(getWidth() * y + x);
    }

    public int getPixelFormat() {
        return this.data.pixelFormat;
    }

    public int getWidth() {
        return this.data.width;
    }

    public boolean isReady() {
        return this.glHandle != null;
    }

    public int getPixelIndex(int index) {
        // Returns 0 when there is no CPU buffer, which is the case after loadAndUpload.
        return this.data.pixels != null ? this.data.pixels.get(index) : 0;
    }

    public void bind(int unit) {
        if(isReady()) {
            GL10 gl = GameApp2.instance.requireGL();
            if(gl != null) {
                // An image 100 wide in a 128 texture gives 99.5/128, about 0.777, so texture
                // coordinates 0..1 map to the image area less half a texel.
                float scaleX = (this.data.width - 0.5f) / this.data.textureWidth;
                float scaleY = (this.data.height - 0.5f) / this.data.textureHeight;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, this.glHandle.handle);
                gl.glEnable(GL10.GL_TEXTURE_2D);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GlConstants.MIN_FILTERS[this.data.minFilter]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GlConstants.MIN_FILTERS[this.data.magFilter]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GlConstants.WRAP_MODES[this.data.wrapS]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GlConstants.WRAP_MODES[this.data.wrapT]);
                // The texture matrix is left untouched when both scales are exactly 1.
                if(scaleX != 1.0f || scaleY != 1.0f) {
                    gl.glMatrixMode(GL10.GL_TEXTURE);
                    gl.glLoadIdentity();
                    gl.glScalef(scaleX, scaleY, 1.0f);
                    // The scale is recorded in Renderer so that unbind knows to reset the texture
                    // matrix.
                    Renderer.setScale(scaleX, scaleY);
                }
            }
        }
    }

    public void unbind(int unit) {
        GL10 gl = GameApp2.instance.requireGL();
        if(gl != null) {
            // The recorded scale is read first, so only a bind that scaled causes the reset.
            Vector2 scale = Renderer.getScale();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            gl.glDisable(GL10.GL_TEXTURE_2D);
            if(scale.x != 1.0f || scale.y != 1.0f) {
                gl.glMatrixMode(GL10.GL_TEXTURE);
                gl.glLoadIdentity();
                Renderer.setScale(1.0f, 1.0f);
            }
        }
    }

    public void setPixel(int x, int y, int pixel) {
        putPixel(getWidth() * y + x, pixel);
    }

    /**
     * Reads the tag, the header and all pixels into the CPU buffer without uploading;
     * loadAndUpload adds the upload.
     */
    public boolean load(InputStream stream) {
        DataInputStream ds = null;
        boolean handleCreated = false;
        try {
            ds = new DataInputStream(stream);
            if(ds.readInt() == 544761204) {
                destroy();
                this.glHandle = new TextureHandle( this );
                handleCreated = true;
                Texture2.readHeader(ds, this.data);
                int[] pixels = Texture2.decodeWhole(ds, this.data);
                this.data.pixels = IntBuffer.wrap(pixels);
                return true;
            }
            return true;
        } catch (Exception e) {
            // On a failure after the handle was made, destroy clears the partly loaded state.
            if(handleCreated) destroy();
            return true;
        } finally {
            if(ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
