/*
 * Plain data holder: a background image with its crop rectangle, flips, blend factors and tint
 * colour.
 */
package unnamed;

/**
 * 背景画像と色の設定(D4d型 0x04).
 */
public class Animation extends Element {
	public Color4 blendColor;
	public Image2D image;
	public int blendSource;
	public int blendDestination;
	public int cropX;
	public int cropY;
	public int cropWidth;
	public int cropHeight;
	public boolean flipX;
	public boolean flipY;
}
