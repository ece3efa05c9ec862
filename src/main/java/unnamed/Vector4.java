/*
 * Holds four mutable float components, with shared constants for the four unit axes.
 */
package unnamed;

/**
 * Four floats, used as the rows of a Matrix42.
 */
public class Vector4 {
	/**
	 * Each axis constant is one shared instance with writable fields, so a write through any
	 * reference changes it everywhere.
	 */
	public static final Vector4 UNIT_X = new Vector4(1f, 0f, 0f, 0f);
	public static final Vector4 UNIT_Y = new Vector4(0f, 1f, 0f, 0f);
	public static final Vector4 UNIT_Z = new Vector4(0f, 0f, 1f, 0f);
	public static final Vector4 UNIT_W = new Vector4(0f, 0f, 0f, 1f);

	public float x;
	public float y;
	public float z;
	public float w;

	/**
	 * All four components start at 0f.
	 */
	public Vector4() {
	}

	public Vector4(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
}
