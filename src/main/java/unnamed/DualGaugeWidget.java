/*
 * Draws a fixed 65x22 background with two thin horizontal gauges whose drawn width follows topFill
 * and bottomFill, plus an optional status label and a highlight overlay. The constructor renders
 * each gauge once as a 37x2 gradient strip in its own offscreen bitmap. paintContent crops those
 * strips to the current fill on every repaint, and dispose releases the canvases and bitmaps.
 */
package unnamed;

public class DualGaugeWidget extends Element2 {
	public float topFill;
	public float bottomFill;
	public boolean highlighted;
	public boolean active;
	public int id;

	private Bitmap2 backgroundSprite;
	private Bitmap2 highlightSprite;
	
	private Bitmap2 topBuffer;
	private Graphics topCanvas;

	private Bitmap2 bottomBuffer;
	private Graphics bottomCanvas;
	
	public TextLabel statusLabel;
	
	public DualGaugeWidget() {
		this.backgroundSprite = UiImages.getGroup(1)[1];
		this.highlightSprite = UiImages.getGroup(1)[2];
		
		// The width 37 matches the divisor in paintContent, so a fill of 1.0 shows the whole
		// strip.
		this.topBuffer = Bitmap2.createEmpty(37, 2);
		this.topCanvas = this.topBuffer.newGraphics();
		GraphicsUtil.fillGradientStops(this.topBuffer, this.topCanvas, CardFilter.defaultPalette);				

		this.bottomBuffer = Bitmap2.createEmpty(37, 2);
		this.bottomCanvas = this.bottomBuffer.newGraphics();
		GraphicsUtil.fillGradientStops(this.bottomBuffer, this.bottomCanvas, CardFilter.highlightPalette);
		
		this.statusLabel = new TextLabel(null, 60, 12, true, false);
		this.statusLabel.posX = 4;
		this.statusLabel.posY = 1;
		
		this.setAlpha(153);
		this.alwaysPaint = false;
		this.focusable = false;
	}

	@Override
	public void dispose() {
		// Each canvas is released before the bitmap it draws into.
		this.topCanvas.release();
		this.topBuffer.release();
		this.bottomCanvas.release();
		this.bottomBuffer.release();
	}
	
	@Override
	protected void paintContent(Graphics g) {
		g.setOrigin(this.posX, this.posY);

		this.backgroundSprite.setAlpha(this.getAlpha());
		GraphicsUtil.drawScaledRegion(g, this.backgroundSprite, 0, 0, 65, 22, 0, 0, 65, 22, 65, 22);

		if(Game.instance.isVisibleNameTags()) {
			this.statusLabel.draw(g);
		}
		
		int divisor = 37;
		// The fill is scaled to pixels and truncated, e.g. topFill 0.5 gives (int)18.5 = 18
		// pixels.
		int tempValue = (int)(this.topFill * (float)divisor);
		
		// a non-empty gauge always shows at least one pixel
		if(this.topFill > 0 && tempValue <= 0) {
			tempValue = 1;
		}
		
		g.drawImageRegion(this.topBuffer, 27, 15, 0, 0, tempValue, 2);

		tempValue = (int)(this.bottomFill * (float)divisor);
		
		if(this.bottomFill > 0 && tempValue <= 0) {
			tempValue = 1;
		}
		g.drawImageRegion(this.bottomBuffer, 27, 18, 0, 0, tempValue, 2);
		
		if(this.highlighted) {
			GraphicsUtil.drawScaledRegion(g, this.highlightSprite, 1, 13, 25, 10, 0, 0, 25, 10, 25, 10);
		}
		
		// Resets the origin so that painting done after this widget is not offset by its position.
		g.setOrigin(0, 0);
	}
	
	
}
