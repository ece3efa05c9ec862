package unnamed;

/**
 * Rectangle measured around a laid-out text, given by its edges.
 */
public class TextBounds {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public TextBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}
}
