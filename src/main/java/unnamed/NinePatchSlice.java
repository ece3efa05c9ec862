package unnamed;

/**
 * Stores two coordinate pairs; the second keeps the width and height arguments unchanged.
 */
public class NinePatchSlice {
	public Vector2 uvMin;
	public Vector2 uvMax;
	
	public NinePatchSlice(float u0, float v0, float w, float h) {
		uvMin = new Vector2(u0,v0);
		uvMax = new Vector2(w,h);
	}
}
