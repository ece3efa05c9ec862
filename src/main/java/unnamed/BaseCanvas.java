/*
 * Abstract base that holds a bound surface and a display scale, which the constructor sets to 1.0.
 */
package unnamed;

public abstract class BaseCanvas {

	protected Component surface;
	/**
	 * 表示のスケール
	 */
	private float scale;

	protected BaseCanvas() {
		setScale(1.0F);
	}

	public abstract void bind(Component component);

	public void setScale(float scale) {
		this.scale = scale;
	}

	public final Component getSurface() {
		return surface;
	}

	public abstract int getHeight();

	public abstract int getWidth();

	public float getAspectRatio() {
		// The float cast before dividing keeps the fraction, so 1920 by 1080 gives about 1.78
		// rather than 1.
		return (float) getWidth() / getHeight();
	}

	/**
	 * @see #setScale(float)
	 */
	public float getScale() {
		return scale;
	}

}
