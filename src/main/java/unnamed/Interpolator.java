/*
 * Plain data holder for animation timing parameters; it has no methods.
 */
package unnamed;

/**
 * アニメーションの進行を制御する要素(D4d型 0x01).
 */
public class Interpolator extends Element {
	public float timeScale;
	public float weight;
	public int keyframeCount;
	public int interpolation;
	public float initialValue;
	public int flags;
}
