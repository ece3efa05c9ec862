/*
 * Fixed-size widget that shows one top-aligned message label with a unit icon drawn past its right
 * edge. Both are placed on each render from the transform plus the widget's own position, so
 * setIconId changes only what the next render draws.
 */
package unnamed;

public class IconTextPanel extends Widget {
	
	public static final Vector2 size2 = new Vector2(GraphicsUtil.shrink(130f), GraphicsUtil.shrink(18f));

	private static final float iconOffsetY = GraphicsUtil.shrink(5f);

	private TextWidget[] labels;
	private int iconId;

	public IconTextPanel() {
		super();
		this.labels = new TextWidget[1];

		for(int i = 0; i < this.labels.length; i++) {
			TextWidget curLabel = new TextWidget();
			curLabel.setAlignX(0);
			curLabel.setAlignY(0);
			this.labels[i] = curLabel;
		}

		this.labels[0].setText(MessageUtils.getText(463));
		this.setSize(IconTextPanel.size2);
	}

	@Override
	protected void render(Renderer renderer) {
		Transform trans = this.getTransform();
		Vector2 pos = this.getPosition();
		float globalX = trans.x + pos.x;
		float globalY = trans.y + pos.y;
		this.labels[0].setPosition(globalX, globalY);

		for(int i = 0; i < this.labels.length; i++) {
			this.labels[i].render(renderer);
		}

		// Places the icon one widget width right of the label origin and iconOffsetY above the
		// bottom edge. Example: with unshrunk sizes, origin (10, 20) gives (140, 33).
		int iconX = (int) (globalX + IconTextPanel.size2.x);
		int iconY = (int) (globalY + IconTextPanel.size2.y - IconTextPanel.iconOffsetY);
		DigitRenderer.drawUnit(this.iconId, iconX, iconY, (Graphics) renderer);
	}

	@Override
	public void destroy() {
		for(int i = 0; i < this.labels.length; i++) {
			this.labels[i].destroy();
		}

		super.destroy();
	}

	@Override
	public void setAlpha(int alpha) {
		for(int i = 0; i < this.labels.length; i++) {
			this.labels[i].setAlpha(alpha);
		}
	}

	public void setIconId(int id) {
		this.iconId = id;
	}

}
