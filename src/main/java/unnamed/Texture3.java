/*
 * Decodes a BMP-layout image into an RGBA pixel buffer that is kept until the first GL upload, or
 * copies the screen into a texture. The decoding constructor checks header offsets and widens
 * 4-bit images to 8-bit with a 1024-byte palette slot. It then converts palette or direct-colour
 * rows, which are stored bottom-up and padded to 4 bytes, into top-down RGBA. getTextureId and
 * copyFromScreen create the GL texture lazily and drop pixelBuffer; release deletes the texture,
 * taking the app's GL context if none is held.
 */
package unnamed;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Texture3 extends LeafNode {
    public int width;
    public int height;
    public ByteBuffer pixelBuffer;
    private int textureId;

    public Texture3(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Texture3(GL10 gl, byte[] data, boolean forceCopy) {
        // paletteEnd is the info header size at 14 plus 14, the offset just past both headers;
        // dataStart is the pixel offset stored at 10.
        byte bitsPerPixel = data[28];
        int dataStart = GlUtil.readInt(data, 10);
        int paletteEnd = GlUtil.readInt(data, 14) + 14;
        // The < 14 test also catches a negative size or int overflow from adding 14.
        if (paletteEnd < 14 || paletteEnd > dataStart || dataStart > data.length) {
            throw new IllegalArgumentException("Invalid bitmap header");
        }

        if (bitsPerPixel == 4) {
            // More than 1024 palette bytes would overflow the fixed slot; the long arithmetic
            // keeps the expanded size within int range.
            if (dataStart - paletteEnd > 1024
                    || (long) paletteEnd + 1024 + (long) (data.length - dataStart) * 2 > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Invalid bitmap header");
            }
            int pixelSize = data.length - dataStart;
            // The expanded layout is: headers, a 1024-byte palette slot with the source palette at
            // its start, then two bytes per source pixel byte, so 500 bytes become 1000.
            byte[] expanded = new byte[((paletteEnd - 0) + 1024) + (pixelSize * 2)];

            System.arraycopy(data, 0, expanded, 0, paletteEnd - 0);
            int offset = 0 + (paletteEnd - 0);
            System.arraycopy(data, paletteEnd, expanded, offset, dataStart - paletteEnd);
            int offset2 = offset + 1024;
            IoUtils2.expand4BitRows(data, dataStart, pixelSize, GlUtil.readInt(data, 18), expanded, offset2);

            // The header is patched with the new data offset, file size and 8 bits per pixel, so
            // the code below treats the image as 8-bit.
            GlUtil.writeInt(expanded, 10, (paletteEnd - 0) + 1024);
            GlUtil.writeInt(expanded, 2, expanded.length);
            expanded[28] = 8;
            data = expanded;
            dataStart = (paletteEnd - 0) + 1024;
            bitsPerPixel = 8;
        }

        int texWidth = GlUtil.readInt(data, 18);
        int texHeight = GlUtil.readInt(data, 22);
        // Palette formats read one index byte per pixel; direct colour uses whole bytes, so 24
        // bits gives 3.
        int pixelBytes = bitsPerPixel <= 16 ? 1 : (bitsPerPixel + 7) / 8;
        // Rejects negative sizes, pixel data shorter than the padded rows, and RGBA output past
        // int range. For example, 8-bit width 10 pads each row to 12 bytes, so 5 rows need 60.
        if (texWidth < 0 || texHeight < 0
                || ((pixelBytes * (long) texWidth + 3) / 4) * 4 * texHeight > data.length - dataStart
                || (long) texWidth * 4 * texHeight > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid bitmap dimensions");
        }

        ByteBuffer buf;
        if (forceCopy) {
            buf = ByteBuffer.allocateDirect(texWidth * 4 * texHeight);
        } else {
            buf = ByteBuffer.allocate(texWidth * 4 * texHeight);
        }

        if (bitsPerPixel <= 16) {
            // Entries are stored B, G, R, reserved and become R, G, B with alpha -1 (0xFF). At
            // least 256 rows exist, so any byte index fits; unfilled rows stay zero.
            int paletteCount = (dataStart - paletteEnd) / 4;
            byte[][] palette = new byte[Math.max(paletteCount, 256)][4];

            for (int i = 0; i < paletteCount; i++) {
                palette[i][0] = data[(i * 4) + paletteEnd + 2];
                palette[i][1] = data[(i * 4) + paletteEnd + 1];
                palette[i][2] = data[(i * 4) + paletteEnd + 0];
                palette[i][3] = -1;
            }

            // Pixels that use index 0 get alpha 0.
            palette[0][3] = 0;
            // Output row y reads source row texHeight - 1 - y, since rows are stored bottom-up;
            // width 10 gives rowSize 12.
            int rowSize = ((texWidth + 3) / 4) * 4;

            for (int y = 0; y < texHeight; y++) {
                for (int x = 0; x < texWidth; x++) {
                    // The & 255 turns the signed byte into an index from 0 to 255.
                    buf.put(palette[data[((texHeight - 1 - y) * rowSize) + x + dataStart] & 255], 0, 4);
                }
            }

            // Rewinds so the upload reads from the start.
            buf.position(0);
        } else {
            // Here x walks rows and y walks columns. Above 24 bits the bytes at +3, +2, +1, +0
            // become R, G, B, A; otherwise +2, +1, +0 become R, G, B with opaque alpha.
            byte[] rgba = new byte[4];
            int bpp = ((bitsPerPixel + 7) / 8);
            int rowSize = ((bpp * texWidth + 3) / 4) * 4;

            for (int x = 0; x < texHeight; x++) {
                for (int y = 0; y < texWidth; y++) {
                    int rowPos = ((texHeight - 1 - x) * rowSize) + dataStart + (y * bpp);

                    if (bitsPerPixel > 24) {
                        rgba[0] = data[rowPos + 3];
                        rgba[1] = data[rowPos + 2];
                        rgba[2] = data[rowPos + 1];
                        rgba[3] = data[rowPos + 0];
                    } else {
                        rgba[0] = data[rowPos + 2];
                        rgba[1] = data[rowPos + 1];
                        rgba[2] = data[rowPos + 0];
                        rgba[3] = -1;
                    }

                    buf.put(rgba, 0, 4);
                }
            }

            buf.position(0);
        }

        pixelBuffer = buf;
        width = texWidth;
        height = texHeight;
    }

    @Override
    public void release() {
        // When getGL2 returns null, a context is acquired around the delete and released
        // afterwards.
        if (GameApp2.instance.getGL2() != null) {
            GameApp2.instance.requireGL().glDeleteTextures(1, new int[]{textureId}, 0);
        } else {
            GameApp2.instance.acquireContext();
            GameApp2.instance.requireGL().glDeleteTextures(1, new int[]{textureId}, 0);
            GameApp2.instance.releaseContext();
        }
        textureId = 0;
        pixelBuffer = null;
        super.release();
    }

    int getTextureId(GL10 gl) {
        // Uploads on the first call and then drops pixelBuffer; later calls return the cached id.
        if (textureId == 0) {
            textureId = GlUtil.createTexture(gl, GL10.GL_RGBA, width, height, pixelBuffer);
            pixelBuffer = null;
        }
        return textureId;
    }

    int copyFromScreen(GL10 gl) {
        if (textureId == 0) {
            int[] textures = new int[]{0};
            gl.glGenTextures(1, textures, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
            // Copies the framebuffer from its lower-left corner as RGB, sized by nextPowerOfTwo of
            // width and height, while width and height keep their own values.
            gl.glCopyTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, 0, 0, GlUtil.nextPowerOfTwo(width), GlUtil.nextPowerOfTwo(height), 0);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            textureId = textures[0];
            pixelBuffer = null;
        }
        return textureId;
    }
}
