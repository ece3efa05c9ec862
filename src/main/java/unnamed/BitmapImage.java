/*
 * Wraps an Android Bitmap as an image whose texture size is its size rounded up to powers of two,
 * and keys one color in place: replaceColor rewrites matching pixels and sets dirty, while
 * colorKeyState skips repeat calls with an unchanged setting.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapImage extends Bitmap2 {

	/**
	 * -1 is unknown and forces the next replaceColor pass; 0 and 1 record the last setting
	 * applied.
	 */
	int colorKeyState = -1;
	Bitmap bitmap;

	public BitmapImage(Bitmap img, int format) {
		bitmap = img;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		texWidth = GlUtil.nextPowerOfTwo(width);
		texHeight = GlUtil.nextPowerOfTwo(height);
		pixels = null;
		this.pixelFormat = format;
		
	}

	@Override
	public void replaceColor(boolean setting) {
		if (colorKeyState < 0 || setting != (colorKeyState != 0)) {
			dirty = true;
			colorKeyState = setting ? 1 : 0;
			int key = 0xFFFFFF & tint;
			// E.g. tint 0x80FF00FF gives key 0xFF00FF: keying on turns such pixels into 0x00FF00FF
			// and off turns them back into 0xFFFF00FF, since the comparison ignores alpha.
			int nkey = setting ? key & 0xFFFFFF : 0xFF000000 | key;
		    int[] pixels = new int[width * height];
		    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		    for (int y=0; y<height; y++)
		     for (int x=0; x<width; x++){ 
		    	 int ix = x + y * width;
		    	 if ((pixels[ix] & 0xFFFFFF) == key) pixels[ix] = nkey;
		     }
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		}
	}

	@Override
	public void release() {
		super.release();
		bitmap.recycle();
	}

	@Override
	public void eraseColor(int color) {
		bitmap.eraseColor(color);
	}
		
	public void invalidate(){
		dirty = true;
		colorKeyState = -1;
	}

	@Override
	public Graphics newGraphics() {
		return new BitmapRenderer(this);
	}

}
