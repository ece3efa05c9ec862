/*
 * Renders this node first, then each non-null child with the inherited composed matrix.
 */
package unnamed;

/**
 * 子ノードをまとめるノード(D4d型 0x09).
 */
public class Group extends Drawable2 {
	public Drawable2[] children = new Drawable2[0];

	/**
	 * 自分の行列を更新してから, 子をその行列の下で更新します.
	 */
	@Override
	int render(Matrix4 mat, int a, float b) {
		super.render(mat, a, b);
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				children[i].render(composed, a, b);
			}
		}
		// Children's return values are ignored; this always returns zero.
		return 0;
	}
}
