/*
 * Plain holder of depth, colour-write and blend settings; it has no methods, so callers set and
 * read the public fields directly.
 */
package unnamed;

/**
 * 深度とブレンドの設定(D4d型 0x06). 既定値は深度テストと書き込みあり, ブレンドなし(68).
 */
public class CompositingMode extends Element {
	public boolean depthTest = true;
	public boolean colorWrite = true;
	public boolean alphaWrite = true;
	public boolean depthWrite = true;
	public int blendMode = 68;
	public float alphaThreshold;
	public float depthOffsetFactor;
	public float depthOffsetUnits;
}
