/*
 * Plain mutable holder; the constructor takes the four sides in left, top, right, bottom order.
 */
package unnamed;

/**
 * 枠の内側の余白 (左・上・右・下)。
 */
public class Insets {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Insets(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
