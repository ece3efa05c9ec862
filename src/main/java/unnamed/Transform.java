package unnamed;

/**
 * Three floats used as a position, a scale or a color (x, y, z as r, g, b) of a widget, with the
 * blends that tweens use.
 */
public class Transform {
	public float x;
	public float y;
	public float z;

	public Transform() {
	}

	public Transform(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Transform(Transform other) {
		copyFrom(other);
	}

	public void copyFrom(Transform other) {
		x = other.x;
		y = other.y;
		z = other.z;
	}

	/**
	 * Linear blend: t 0 gives from, t 1 gives to. out may be from or to.
	 */
	public static void interpolate(Transform from, Transform to, float t, Transform out) {
		out.x = from.x + (to.x - from.x) * t;
		out.y = from.y + (to.y - from.y) * t;
		out.z = from.z + (to.z - from.z) * t;
	}

	/**
	 * Eased blend: slow at both ends (a half sine wave), with the same end points as interpolate.
	 */
	public static void interpolateAlt(Transform from, Transform to, float t, Transform out) {
		interpolate(from, to, (1f - (float) Math.cos(t * Math.PI)) * 0.5f, out);
	}

	public static void lerp(Transform from, Transform to, float t, Transform out) {
		interpolate(from, to, t, out);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
