/*
 * Slides the pager from its current page to the next, wrapping after the last. The constructor
 * parks the incoming page just off the left edge at the current page's height. exec moves the
 * outgoing page right to the display edge while fading it out, and brings the incoming page to the
 * pager's x while fading it in, then advances pageIndex and sets the pager idle.
 */
package unnamed;

class PageSlideTask extends Task {
	private PagerView screen;
	private int elapsed;

	public PageSlideTask(PagerView screen, PagerView caller) {
		this.screen = caller;
		elapsed = 0;
		ZellCardPanel slider = this.screen.pages[this.screen.pageIndex];
		ZellCardPanel slided = this.screen.pages[(this.screen.pageIndex+1)%this.screen.pages.length];

		slided.resetCards();
		slided.setCursorVisible(false);
		slided.setPosition(-slided.getSize().x, slider.getPosition().y, 0);
		slided.setVisible(true);
	}

	@Override
	public boolean exec() {
		int duration = screen.getDuration();
		boolean end;
		// Elapsed time is clamped to the duration, so the last step lands exactly on the end
		// positions. Example: duration 300 and elapsed 150 give k 0.5 and alpha 127.
		elapsed += GameThread.currentFrameDuration;
		if(elapsed >= duration) {
			elapsed = duration;
			end = true;
		} else end = false;

		float k = elapsed/(float)duration;

		int alpha = (int)(255.0f*k);

		ZellCardPanel slider = this.screen.pages[this.screen.pageIndex];
		ZellCardPanel slided = this.screen.pages[(this.screen.pageIndex+1)%this.screen.pages.length];

		slider.getPosition().x = MathUtil2.lerp(this.screen.posX, Display2.getWidth(), k);
		slider.setAlpha(255-alpha);
		slided.getPosition().x = MathUtil2.lerp(-slided.getSize().x, this.screen.posX, k);
		slided.setAlpha(alpha);

		if(end) {
			slider.setVisible(false);
			slided.setCursorVisible(true);
			this.screen.pageIndex = (this.screen.pageIndex+1)%this.screen.pages.length;
			this.screen.state = 0;
		}

		return end;
	}
}
