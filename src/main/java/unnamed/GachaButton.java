package unnamed;

/**
 * Backdrop that draws its frame with a ZellBackground image sized to the given area.
 */
public class GachaButton extends EquipShopBackdrop {
	private ZellBackground graphic;

	public GachaButton(Element2 view, int borderSize) {
		super(view, borderSize);
		graphic = new ZellBackground();
		graphic.create();
	}

	@Override
	protected void drawBackdropSlice(Graphics g, int x, int y, int width, int height, int alpha) {
		graphic.setPosition(x, y, 0);
		graphic.setSize(width, height);
		graphic.setAlpha(alpha);
		graphic.draw(g);
	}

	@Override
	public void layout() {
		graphic.destroy();
		graphic = null;
		super.layout();
	}
}
