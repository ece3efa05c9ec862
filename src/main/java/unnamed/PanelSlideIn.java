/*
 * Slides the countdown panel in with the shared tween, reapplying its text colour on each step and
 * marking it visible once the tween reports done.
 */
package unnamed;

class PanelSlideIn extends TimedPanelTransition {
	final GameScreen owner;

	public PanelSlideIn(GameScreen owner, ScreenTask panel) {
		super(owner, panel, false);
		this.owner = owner;
	}

	@Override
	public boolean exec() {
		boolean result = super.exec();
		panel.config.applyText(panel.state.endColor);
		if (result) {
			panel.state.visible = true;
		}
		return result;
	}
}
