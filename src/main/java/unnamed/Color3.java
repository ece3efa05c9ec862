/*
 * Holds one RGB colour as three floats, read through getters or copied into a new four-element
 * array.
 */
package unnamed;

/**
 * 0〜1の浮動小数で持つRGB色.
 */
public class Color3 {
	float r;
	float g;
	float b;

	/** 0〜255の値から作ります. */
	public Color3(int r, int g, int b) {
		set(r / 255f, g / 255f, b / 255f);
	}

	/**
	 * Values are stored as given, with no clamping; the int constructor divides by 255, so 255
	 * gives 1.0 and 128 about 0.502.
	 */
	public void set(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public float getR() {
		return r;
	}

	public float getG() {
		return g;
	}

	public float getB() {
		return b;
	}

	/** GLに渡す4要素(アルファは1). */
	public float[] toFloatArray() {
		return new float[] { r, g, b, 1f };
	}

	@Override
	public String toString() {
		return "(" + r + "," + g + "," + b + ")";
	}
}
