/*
 * Holds fields only; kind decides whether matrix or the offset/scale pair is read.
 */
package unnamed;

/**
 * 投影の設定(D4d型 0x05). kindが0x30なら行列, それ以外はオフセットと倍率を持ちます.
 */
public class Animator extends Element {
	public int kind;
	public Matrix4 matrix;
	public float offsetX;
	public float offsetY;
	public float scaleX;
	public float scaleY;
}
