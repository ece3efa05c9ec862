/*
 * Decodes an image by first trying a raw 32-bit pixel format with a fixed header, and falls back
 * to the inherited decoder when the header does not match. It also creates blank opaque bitmaps
 * and passes text rendering to Graphics.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDecoder2 extends ImageDecoder {

	// Decodes a raw 32-bit texture ("tex " header); returns null if the header does not match.
	private Bitmap2 decodeStream(InputStream is) {
		// Returns null when the first int does not match the expected header value; the stream is
		// closed in every case.
		Bitmap2 bmp = null;
		DataInputStream stm = null;
		
		try {
			stm = new DataInputStream(is);
			if (stm.readInt() == 0x20786574) {
				// The header is 24 bytes counting the leading int. Width and height are unsigned
				// big-endian 16-bit values.
				int flags = stm.readUnsignedShort();
				int linear_format = stm.readUnsignedShort();
				int linear_size = stm.readInt();
				int depth = stm.readByte();
				int mipmap_count = stm.readByte();
				int width = stm.readUnsignedShort();
				int height = stm.readUnsignedShort();
				int channel_count = stm.readShort();
				int k1 = stm.readByte();
				int k2 = stm.readByte();
				int k3 = stm.readByte();
				int k4 = stm.readByte();
				
				// Pixel data is 4 bytes per pixel in R, G, B, A order, so a 2x2 image needs 16
				// bytes.
				byte[] bytes = new byte[width * height * 4];
				stm.read(bytes);
				
				int[] buffer = new int[width * height];
				for (int i = 0, j = 0; i < buffer.length; ++i) {
					int r = bytes[j++] & 0xFF;
					int g = bytes[j++] & 0xFF; 
					int b = bytes[j++] & 0xFF;
					int a = bytes[j++] & 0xFF;
					// Repacks the bytes as an ARGB int: R=0x10, G=0x20, B=0x30, A=0xFF gives
					// 0xFF102030.
					buffer[i] = (a << 24) | (r << 16) | (g << 8) | (b << 0);
				}
				
				bmp = Bitmap2.create(width, height, buffer, 0);
			}
		} catch (IOException e) {
			// Propagate the I/O error without declaring it
			throw sneakyThrow(e);
		} finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (Exception e) {
				}
			}
		}
		
		return bmp;
	}

	@Override
	public Bitmap2 renderText(Graphics gr, String str, int size) {
		return gr.createTextBitmap(str, size);
	}

	@Override
	public Bitmap2 decodeBitmap(InputStream is, int style, int width, int height) {
		Bitmap2 bmp = this.decodeStream(is);
		if( bmp == null ) {
			// The fallback ignores the caller's style, width and height and passes 4, 255 and 255.
			bmp = super.decodeBitmap( is, 4, 255, 255 );
		}
		return bmp;
	}

	@Override
	public Bitmap2 createBitmap(int width, int height) {
		int[] buffer = new int[width * height];
		// New int arrays start at zero, so the OR sets every pixel to opaque black, 0xFF000000.
		for (int i = 0; i < buffer.length; ++i) {
			buffer[i] |= 0xFF000000;
		}
		return Bitmap2.create(width, height, buffer, 0);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
