/*
 * Draws a Widget and feeds it input inside an Element2 tree. Width and height are copied from the
 * child only once, at construction, so later child resizes are not seen.
 */
package unnamed;

/**
 * Shifts the wrapped widget by this element's own and parent's position for drawing and input
 * only.
 */
public class OffsetWidget extends Element2 {
	private Widget child;

	public OffsetWidget(Widget child) {
		this.child = child;
		this.visible = true;
		this.width = (int) this.child.getSize().x;
		this.height = (int) this.child.getSize().y;
	}

	/**
	 * Only the direct parent's position is added, not that of any further ancestor, and z is kept.
	 */
	private void applyOffset() {
		Transform t = this.child.getTransform();
		float px = t.x;
		float py = t.y;
		float pz = t.z;
		px += this.posX;
		py += this.posY;
		if (parent != null) {
			px += parent.posX;
			py += parent.posY;
		}
		this.child.setPosition(px, py, pz);
	}

	/**
	 * The child's position is saved first and restored afterwards, so repeated calls never pile up
	 * offsets.
	 */
	public int handleInput(PointerSlot act) {
		Transform t = this.child.getTransform();
		float px = t.x;
		float py = t.y;
		float pz = t.z;
		this.applyOffset();
		int res = this.child.handleInput(act);
		this.child.setPosition(px, py, pz);
		return res;
	}

	@Override
	public void dispose() {
		if (this.child != null) {
			this.child.destroy();
			this.child = null;
		}
		super.dispose();
	}

	@Override
	protected void paintContent(Graphics r) {
		Transform t = this.child.getTransform();
		float px = t.x;
		float py = t.y;
		float pz = t.z;
		this.applyOffset();
		r.begin();
		this.child.draw(r);
		this.child.setPosition(px, py, pz);
	}
}
