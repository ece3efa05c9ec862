/*
 * Drawable2 node that adds offsets, scales, a target curve and a mode.
 */
package unnamed;

public class Background extends Drawable2 {
	float offsetX;
	float offsetY;
	float offsetZ;
	float scaleX;
	float scaleY;
	float scaleZ;
	Color3 targetCurve;
	int mode;
}
