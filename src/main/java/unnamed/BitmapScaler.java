/*
 * Computes a target size for a bitmap. The width comes from the mode given at construction: 0
 * gives 0, 1 gives the large size, 2 gives half of it, and any other value gives 0. The height
 * keeps the bitmap's aspect ratio. A null bitmap yields null.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 画像のスケーリングを管理するクラス
 */
public class BitmapScaler {
	
	private int maxSize = 0;
	private int scaleMode = 0;
	
	protected BitmapScaler(int uipaperLargeSize, int uipaperSmallSize, int uiFixtureSize) {
		maxSize = uipaperLargeSize;
		scaleMode = uiFixtureSize;
	}
	
	protected int[] computeScaledSize(Bitmap bitmap) {
		if(bitmap == null) {
			return null;
		}
		
		//新しいWidth,Heightのバッファ
		int[] size = new int[2];
		
		// 現在のwidthとheight
		int currentWidth = bitmap.getWidth();
		int currentHeight = bitmap.getHeight();
		
		// fixtureモードの設定
		int fixtureLength = 0;
		switch(scaleMode) {
			case 0: break;
			case 1: fixtureLength = maxSize; break;
			case 2: fixtureLength = maxSize / 2; break;			
			default: break;
		}
		
		// Heightの設定
		int height = (int)( ((float)fixtureLength / currentWidth) * currentHeight);

		size[0] = fixtureLength;
		size[1] = height;
		
		return size;
	}
	
}
