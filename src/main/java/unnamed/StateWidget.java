/*
 * Draws a Widget inside an Element2 tree at the widget's own position.
 */
package unnamed;

public class StateWidget extends Element2 {
	private Widget child;

	public StateWidget(Widget child) {
		this.child = child;
		this.visible = true;
	}

	@Override
	protected void paintContent(Graphics r) {
		r.begin();
		this.child.draw(r);
	}
}
