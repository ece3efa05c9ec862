/*
 * Shows a row with a title label, an arrow label and two numbers drawn by DigitRenderer. Both
 * labels and both numbers are placed from the current transform on each render, so the setters
 * take effect on the next frame. The second number sits secondaryBarOffsetX to the right of the
 * first.
 */
package unnamed;

public class BarValueRow extends Widget {
	
	public static final Vector2 size4 = new Vector2(GraphicsUtil.shrink(130f), GraphicsUtil.shrink(22f));

	private static final float labelOffsetX = GraphicsUtil.shrink(90f);
	private static final float barOffsetX = GraphicsUtil.shrink(85f);
	private static final float barOffsetY = GraphicsUtil.shrink(5f);
	private static final float secondaryBarOffsetX = GraphicsUtil.shrink(52f);
	
	private int value;
	private int secondaryValue;
	private int barPadding;
	private TextWidget[] labels;

	public BarValueRow(String title) {
		super();
		this.labels = new TextWidget[2];

		for(int i = 0; i < this.labels.length; i++) {
			TextWidget curLabel = new TextWidget();
			curLabel.setAlignX(0);
			curLabel.setAlignY(1);
			this.labels[i] = curLabel;
		}

		this.labels[0].setText(title);
		this.labels[1].setText("\u2192");
		this.setSize(BarValueRow.size4);
	}

	@Override
	protected void render(Renderer renderer) {
		Transform trans = this.getTransform();
		Vector2 size = this.getSize();
		// Both labels are centred vertically at the row's mid-height; the arrow sits labelOffsetX
		// to the right of the title.
		this.labels[0].setPosition(trans.x, (int) (trans.y + size.y / 2f));
		this.labels[1].setPosition(trans.x + BarValueRow.labelOffsetX, (int) (trans.y + size.y / 2f));

		for(int i = 0; i < this.labels.length; i++) {
			this.labels[i].render(renderer);
		}

		float globalX = trans.x;
		float globalY = trans.y;
		float barX = globalX + BarValueRow.barOffsetX;
		// Numbers sit barOffsetY above the row's bottom edge. Example: a row at y 100 with height
		// 22 and offset 5 draws at y 117.
		float barY = globalY + size.y - BarValueRow.barOffsetY;
		// Passes value minus padding, then padding. For example, value 30 with padding 5 passes 25
		// and 5.
		DigitRenderer.drawNumberPlain(this.value - this.barPadding, this.barPadding, (int) barX, (int) barY, (Graphics) renderer);

		// A non-zero secondaryValue switches the second number to the signed drawer, which
		// receives value and secondaryValue; otherwise the first number is repeated.
		if(this.secondaryValue != 0) {
			barX += BarValueRow.secondaryBarOffsetX;
			int prevVal = this.value;
			int worldX = (int) barX;
			int worldY = (int) barY;
			DigitRenderer.drawSignedNumberDefault(prevVal, this.secondaryValue, worldX, worldY, true, true, true, (Graphics) renderer);
		} else {
			barX += BarValueRow.secondaryBarOffsetX;
			DigitRenderer.drawNumberPlain(this.value - this.barPadding, this.barPadding, (int) barX, (int) barY, (Graphics) renderer);
		}

	}

	@Override
	public void destroy() {
		for(int i = 0; i < this.labels.length; i++) {
			this.labels[i].destroy();
		}

		super.destroy();
	}

	public void setValue(int val) {
		this.value = val;
	}

	@Override
	public void setAlpha(int alpha) {
		for(int i = 0; i < this.labels.length; i++) {
			this.labels[i].setAlpha(alpha);
		}
	}

	public void setSecondaryValue(int val) {
		this.secondaryValue = val;
	}

	public void setBarPadding(int padding) {
		this.barPadding = padding;
	}

}
