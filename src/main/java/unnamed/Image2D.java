/*
 * Plain data holder for a texture image's size, pixel buffer and GL upload state; it has no
 * methods.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * テクスチャ用の画像(D4d型 0x0a). formatは99がRGB, 100がRGBA, 96がアルファのみ.
 * glIdが0ならまだGLへ転送されていません.
 */
public class Image2D extends Element {
	public int format;
	public boolean mutable;
	public int width;
	public int height;
	public ByteBuffer pixels;
	public boolean ownsPixels;
	public int glId;
}
