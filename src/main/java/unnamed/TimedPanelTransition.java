/*
 * Tweens a panel's state over 60 steps between y at display height plus 14 and y at minus the
 * panel height, margin and 14; reverse passes straight to TweenAction.
 */
package unnamed;

class TimedPanelTransition extends TweenAction {
	final GameScreen owner;
	protected ScreenTask panel;

	public TimedPanelTransition(GameScreen owner, ScreenTask panel, boolean reverse) {
		super(panel.state, new Transform(0.0F, Display2.getHeight() + 14.0F, 0.0F), new Transform(0.0F, -(panel.config.getSize().y + GameScreen.buttonMargin.y + 14.0F), 0.0F), 60, reverse);
		this.owner = owner;
		this.panel = panel;
	}
}
