/*
 * Wraps encoded image bytes as ImageData and decodes them into one ImageData2 on the first
 * getTexture call, then reuses it.
 */
package unnamed;

public class ByteImage extends ImageData {
	private ImageData2 imageCache = null;
	private byte[] bytes;

	protected ByteImage(byte[] data) {
		super(data);
		this.bytes = data;
	}

	public Texture getTexture() {
		if (this.imageCache == null) {
			this.imageCache = new ImageData2(this.bytes, 0, this.bytes.length);
		}

		return this.imageCache;
	}
}
