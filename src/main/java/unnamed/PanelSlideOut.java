/*
 * Slides the countdown panel out with the reversed tween, reapplying its text colour on each step
 * and marking it hidden once done.
 */
package unnamed;

class PanelSlideOut extends TimedPanelTransition {
	final GameScreen owner;

	public PanelSlideOut(GameScreen owner, ScreenTask panel) {
		super(owner, panel, true);
		this.owner = owner;
	}

	@Override
	public boolean exec() {
		boolean result = super.exec();
		panel.config.applyText(panel.state.endColor);
		if (result) {
			panel.state.visible = false;
		}
		return result;
	}
}
