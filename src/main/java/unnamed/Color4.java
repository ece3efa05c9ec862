/*
 * Holds one RGBA colour as four floats; getRed and getR, and likewise for each other channel,
 * return the same field.
 */
package unnamed;

/**
 * 0〜1の浮動小数で持つRGBA色. minAlphaは頂点カラーの最小アルファ(0〜255)を覚えておくものです.
 */
public class Color4 {
	float r;
	float g;
	float b;
	float a;
	/**
	 * Separate from the float channels: neither set nor the constructor changes it, so it stays
	 * 255 unless assigned directly.
	 */
	public int minAlpha = 255;

	/** 0〜255の値から作ります. */
	public Color4(int r, int g, int b, int a) {
		set(r / 255f, g / 255f, b / 255f, a / 255f);
	}

	public void set(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public float getRed() {
		return r;
	}

	public float getGreen() {
		return g;
	}

	public float getBlue() {
		return b;
	}

	public float getAlpha() {
		return a;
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

	public float getA() {
		return a;
	}

	public float[] toFloatArray() {
		return new float[] { r, g, b, a };
	}
}
