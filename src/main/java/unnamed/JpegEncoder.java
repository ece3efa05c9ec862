/*
 * Captures the current PageContext surface as a Bitmap and encodes it into a ByteImage, with JPEG
 * as the only accepted encoding. setSize picks one of the quality levels 0, 1 and 2, which
 * mapQuality turns into compression qualities 80, 60 and 40. The default level 0 gives 80.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class JpegEncoder extends unnamed.Engine {
	private static final String[] ENCODINGS = new String[]{"JPEG"};
	/**
	 * Only attribute 0 is listed, so supports returns false for every other value.
	 */
	private static final int[] ATTRS = new int[]{0};
	private static final int[] QUALITY_LEVELS = new int[]{0, 1, 2};
	private static final int[] QUALITY_VALUES = new int[]{80, 60, 40};
	private String encoding;
	private int attribute;
	private int quality;

	protected JpegEncoder() {
	}

	protected JpegEncoder(String encoding) {
		super(encoding);
		if (encoding == null) {
			throw new NullPointerException();
		} else {
			this.encoding = null;

			for(int i = 0; i < ENCODINGS.length; ++i) {
				if (ENCODINGS[i].equals(encoding)) {
					this.encoding = encoding;
					break;
				}
			}

			if (this.encoding == null) {
				// Any name other than exactly JPEG is refused, so for objects built by this
				// constructor encode passes JPEG to valueOf.
				throw new StatusException3(4, "Unsupported encoding algorithm");
			}
		}
	}

	private ImageData encode(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.valueOf(this.encoding),
		              this.mapQuality(this.quality), stream);
		byte[] data = stream.toByteArray();

		try {
			stream.close();
		} catch (IOException ignored) {
		}

		return new ByteImage(data);
	}

	private int mapQuality(int level) {
		if (this.attribute == 0) {
			for(int i = 0; i < QUALITY_LEVELS.length; ++i) {
				if (QUALITY_LEVELS[i] == level) {
					return QUALITY_VALUES[i];
				}
			}
		}

		// Reached when the level is not in QUALITY_LEVELS or the attribute is not 0. For example,
		// level 1 with attribute 0 returns 60 above instead.
		return 0;
	}

	public ImageData createHandle(Screen screen, int x, int y, int width, int height) {
		// The arguments are used only for this size check; the capture covers the whole surface
		// returned by captureBitmap.
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException();
		}

		return this.encode(((PageContext) screen.peer).captureBitmap());
	}

	public void setSize(int attribute, int quality) {
		// An unsupported attribute is ignored and leaves both fields unchanged.
		if (this.supports(attribute)) {
			if (attribute == 0) {
				boolean valid = false;

				for(int i = 0; i < QUALITY_LEVELS.length; ++i) {
					if (QUALITY_LEVELS[i] == quality) {
						valid = true;
						break;
					}
				}

				// For attribute 0, a level outside 0 to 2 is rejected before any field changes.
				if (!valid) {
					throw new IllegalArgumentException("Invalid attribute value");
				}
			}

			this.attribute = attribute;
			this.quality = quality;
		}

	}

	public boolean supports(int attribute) {
		boolean found = false;

		for(int i = 0; i < ATTRS.length; ++i) {
			if (ATTRS[i] == attribute) {
				found = true;
				break;
			}
		}

		return found;
	}
}
