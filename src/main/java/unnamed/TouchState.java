/*
 * Tracks one widget's touch for Widget.handleInput. anchor is the last pointer point, delta is the
 * move since the point before, and slot is -1 when the pointer is off the widget.
 */
package unnamed;

public class TouchState {
	public int flags;
	final Widget owner;
	public Vector2 anchor;
	public Vector2 delta;
	public int slot;
	public boolean active;
	public float threshold;

	public TouchState(Widget owner) {
		this.owner = owner;
		this.anchor = new Vector2(0.0f, 0.0f);
		this.delta = new Vector2(0.0f, 0.0f);
		this.slot = -1;
		this.active = false;
		this.threshold = GraphicsUtil.shrink(50.0f);
	}

	/**
	 * flags and threshold are kept.
	 */
	public void reset() {
		this.anchor.x = 0.0f;
		this.anchor.y = 0.0f;
		this.delta.x = 0.0f;
		this.delta.y = 0.0f;
		this.slot = -1;
		this.active = false;
	}
}
