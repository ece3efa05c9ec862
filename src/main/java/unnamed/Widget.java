/*
 * Base of the widget tree. It stores position, scale and rotation values, a size with alignment
 * offsets, and touch tracking that handleInput updates from PointerSlot events. getBounds adds the
 * alignment offset to the position to get the hit rectangle that intersect tests and handleInput
 * uses. Subclasses draw by overriding render, which draw calls only while the widget is visible.
 */
package unnamed;

public class Widget extends SceneNode {
	private Vector2 size;
	private int alignX;
	private int alignY;
	private Vector2 position;
	private TouchState touch;
	/** 画面上の位置 (x, y) と奥行き (z) */
	private Transform translation = new Transform(0.0f, 0.0f, 0.0f);
	private boolean visible = true;
	/** 大きさの倍率 (x, y, z) */
	private Transform scale = new Transform(1.0f, 1.0f, 1.0f);
	/** 回転の角度 (度、x, y, z 軸まわり) */
	private Transform rotation = new Transform(0.0f, 0.0f, 0.0f);

	public Widget() {
		this.size = new Vector2(0.0f, 0.0f);
		alignX = 0;
		alignY = 0;
		this.position = new Vector2(0.0f, 0.0f);
		this.touch = new TouchState(this);
	}

	/** 画像などの資源を用意する。派生クラスが上書きする。 */
	public void create() {
	}

	/** create で用意した資源を手放す。 */
	public void destroy() {
	}

	/** 毎フレームの更新。 */
	public void update() {
	}

	public Transform getTransform() {
		return this.translation;
	}

	public Transform getScale() {
		return this.scale;
	}

	public void setScale(float sx, float sy, float sz) {
		this.scale.x = sx;
		this.scale.y = sy;
		this.scale.z = sz;
	}

	public void setRotate(float x, float y, float z) {
		this.rotation.x = x;
		this.rotation.y = y;
		this.rotation.z = z;
	}

	public void setPosition(float x, float y, float z) {
		this.translation.x = x;
		this.translation.y = y;
		this.translation.z = z;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setThreshold(float threshold) {
		this.touch.threshold = threshold;
	}

	public void setColor(int r, int g, int b) {
	}

	public Vector2 getSize() {
		return this.size;
	}

	/**
	 * Returns min x, min y, max x, max y. For example, size 100 by 40 at (10, 20) with alignX 1
	 * and alignY 0 gives (-40, 20, 60, 60).
	 */
	protected float[] getBounds() {
		Transform pos = getTransform();
		return new float[] {
				pos.x + this.position.x, pos.y + this.position.y,
				pos.x + this.position.x + this.size.x,
				pos.y + this.position.y + this.size.y
		};
	}

	protected Vector2 getPosition() {
		return this.position;
	}

	protected TouchState getTouchState() {
		return this.touch;
	}

	/**
	 * Align 0 puts the origin at the left or top edge, 1 at the center and 2 at the right or
	 * bottom edge. Other values leave the offset as it was.
	 */
	protected void updateOffsets() {
		if (alignX == 0) {
			this.position.x = 0.0f;
		} else if (alignX == 1) {
			this.position.x = 0.0f - this.size.x * 0.5f;
		} else if (alignX == 2) {
			this.position.x = 0.0f - this.size.x;
		}
		if (alignY == 0) {
			this.position.y = 0.0f;
		} else if (alignY == 1) {
			this.position.y = 0.0f - this.size.y * 0.5f;
		} else if (alignY == 2) {
			this.position.y = 0.0f - this.size.y;
		}
	}

	/**
	 * Tracking starts on a press inside the bounds, or anywhere when flag 4 is set. While
	 * tracking, a box of plus or minus threshold around the pointer is tested against the bounds.
	 * Leaving sets slot to -1, and coming back sets it to 0 again only when flag 1 is set. While
	 * held it returns 2 when on and 3 when off. On release it returns 1 if on, otherwise 4 with
	 * flag 2, or 0. It also returns 0 when not tracking. Example: with bounds 0 to 100 and
	 * threshold 50, x 140 still counts as on but x 160 does not.
	 */
	public int handleInput(PointerSlot act) {
		int res = 0;
		if (act.pressed
				&& (intersect(act.prevDownX, act.prevDownY, act.prevDownX,
						act.prevDownY) || (this.touch.flags & 4) != 0)) {
			this.touch.anchor.x = act.prevDownX;
			this.touch.anchor.y = act.prevDownY;
			this.touch.delta.x = 0.0f;
			this.touch.delta.y = 0.0f;
			this.touch.slot = 0;
			this.touch.active = true;
		}
		if (this.touch.active) {
			if (act.down) {
				this.touch.delta.x = act.curX - this.touch.anchor.x;
				this.touch.delta.y = act.curY - this.touch.anchor.y;
				this.touch.anchor.x = act.curX;
				this.touch.anchor.y = act.curY;
			}
			if (intersect(this.touch.anchor.x - this.touch.threshold,
					this.touch.anchor.y - this.touch.threshold,
					this.touch.anchor.x + this.touch.threshold,
					this.touch.anchor.y + this.touch.threshold)) {
				if ((this.touch.flags & 1) != 0) {
					this.touch.slot = 0;
				}
			} else {
				this.touch.slot = -1;
			}
			res = (this.touch.slot != -1) ? 2 : 3;
			if (act.released || !act.active) {
				this.touch.anchor.x = act.releaseX;
				this.touch.anchor.y = act.releaseY;
				res = (this.touch.flags & 0x2) != 0 ? 4 : 0;
				if (this.touch.slot != -1) {
					res = 1;
				}
			}
		}
		if (act.released || !act.active) {
			this.touch.reset();
		}
		return res;
	}

	protected void render(Renderer r) {
	}

	public void setSize(Vector2 size_) {
		this.setSize(size_.x, size_.y);
	}

	public void draw(Renderer r) {
		if (isVisible()) {
			render(r);
		}
	}

	public void setSize(float sx, float sy) {
		this.size.x = sx;
		this.size.y = sy;
		this.updateOffsets();
	}

	/**
	 * This is a closed-rectangle overlap test, so touching edges count as a hit.
	 */
	public boolean intersect(float lox, float loy, float hix, float hiy) {
		float[] b = getBounds();
		return b[0] <= hix && b[2] >= lox && b[1] <= hiy && b[3] >= loy;
	}

	public void setAlpha(int alpha) {
	}

	public void setAlignX(int align) {
		if (this.alignX != align) {
			this.alignX = align;
			this.updateOffsets();
		}
	}

	public void setAlignY(int align) {
		if (this.alignY != align) {
			this.alignY = align;
			this.updateOffsets();
		}
	}

	public void setTouchFlags(int flags) {
		this.touch.flags = flags;
	}
}
