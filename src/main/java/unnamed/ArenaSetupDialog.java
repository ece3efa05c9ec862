/*
 * Main setup dialog that hides the gameplay overlays on show and posts a display message on both
 * show and close.
 */
package unnamed;

class ArenaSetupDialog extends Dialog2 {
	final ArenaSetupScreen owner;

	ArenaSetupDialog(ArenaSetupScreen owner) {
		this.owner = owner;
	}

	@Override
	public void close() {
		super.close();
		Display2.getCurrent().onMessage(0, Messages.getText(97));
	}

	@Override
	public void show() {
		super.show();
		this.owner.hideOverlays();
		Display2.getCurrent().onMessage(0, Messages.getText(95));
	}
}
