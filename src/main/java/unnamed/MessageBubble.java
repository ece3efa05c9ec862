/*
 * Draws a semi-transparent bubble whose background widens with the widget's animation phase. The
 * wrapped message appears only once fully open, when the global bubble flag and the game both
 * allow it.
 */
package unnamed;

public class MessageBubble extends Widget2 {
	public String message = null;
	private Bitmap2 bubbleBackground = null;
	
	public MessageBubble() {
		bubbleBackground = UiImages.getGroup(1)[9];
		bubbleBackground.setAlpha(0x99);
		width = 101;
		height = 23;
		alwaysPaint = true;
		focusable = false;
		setDuration(300);
		setPadding(5, 0, 5, 0);
	}

	@Override
	public void draw(Graphics g) {
		if (GameThread.showBubbles) {
			g.translate(posX, posY);
			int alpha = scaleByPhase(255);
			// The drawn width scales with the phase. For example, alpha 128 gives 101 * 128 / 255
			// = 50 pixels.
			GraphicsUtil.drawScaledRegion(g, bubbleBackground, 0, 8, 101 * alpha / 255, 30, 0, 15, 101, 30, 101, 45);
			if (message != null && alpha == 255 && Game.instance.isVisibleStallComment()) {
				g.setColor(Theme.colorWhite);
				String[] lines = GraphicsUtil.wrapTextDefault(message, GraphicsUtil.scaleToFont(16, Theme.defaultFont), false);
				for (int i = 0; i < lines.length; i++) {
					// Lines start below one font height and step down 14 pixels each.
					g.drawString(lines[i], 5, 10 + Theme.defaultFont.getHeight() + i * 14);
				}
			}
			g.translate(0, 0);
		}
	}
}
