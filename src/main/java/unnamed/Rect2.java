/*
 * Holds a rectangle as public int position and size; the copy constructor copies another
 * rectangle's four fields.
 */
package unnamed;

/**
 * 位置と大きさを持つ矩形。
 */
public class Rect2 {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect2(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rect2(Rect2 other) {
		this(other.x, other.y, other.width, other.height);
	}
}
