/*
 * Fills the whole display with fadeColor. Outside phase 0 its alpha is scaled by scaleByPhase, and
 * in every phase it is scaled by fadeColor's own alpha. Built with a duration, it counts that time
 * down at rest and then closes.
 */
package unnamed;

public class FadeOverlay extends Widget2 {

	public int fadeColor = 0xff000000;

	private boolean fading;

	private int remaining;

	public FadeOverlay() {
		setDuration(500);
		this.alwaysPaint = true;
		super.hide();
	}

	/**
	 *  closes itself once the given duration has elapsed
	 */
	public FadeOverlay(int duration) {
		this();
		fading = true;
		remaining = duration;
	}

	@Override
	protected void paintContent(Graphics g) {
		int a = 255;

		if (getPhase() == 0) {
			if (fading) {
				if (remaining > 0) {
					remaining -= GameThread.currentFrameDuration;
				} else {
					close();
				}
			}
		} else {
			a = scaleByPhase(a);
		}
		// At full strength, an alpha byte of 0x80 gives 255 * 128 / 255 = 128.
		a = (a * (fadeColor >> 24 & 0xFF)) / 255;
		g.setColor(Graphics.argb((fadeColor >> 16) & 0xFF, (fadeColor >> 8) & 0xFF, fadeColor & 0xFF, a));
		g.fillRect(0, 0, Display2.getWidth(), Display2.getHeight());
	}

}
