/*
 * Runs a battle screen with an ArenaSetupScreen layered over it. Each frame the setup screen is
 * updated and drawn after the base screen. While the setup screen holds a dialog, the base input
 * handling is skipped. A busy network request keeps the screen running and blocks the prompt
 * dialog.
 */
package unnamed;

public class ArenaScreen extends BattleScreen {
	ArenaSetupScreen setupScreen;

	public ArenaScreen(GameThread thread, Battle2 battle) {
		super(thread, battle);
		this.setupScreen = new ArenaSetupScreen();
		this.setupScreen.setSelectedUnit(this);
		this.setupScreen.setParentView(this.itemPanel);
		this.setupScreen.show();
	}

	@Override
	public void update2(GameThread thread) {
		super.update2(thread);
		this.setupScreen.updateScreen();
	}

	@Override
	public void updateActive(GameThread thread, InputState input) {
		boolean blocked = true;
		if (this.promptDialog != null && !this.promptDialog.active) {
			this.setupScreen.handleInput();
		}

		// blocked turns false once the setup screen has a main dialog, so base input runs only
		// while no setup dialog is open.
		blocked &= !this.setupScreen.isValid();
		if (blocked) {
			super.updateActive(thread, input);
		}

	}

	@Override
	public void drawOverlays() {
		super.drawOverlays();
		this.setupScreen.draw(GameThread.instance.currentScene);
	}

	@Override
	protected void openPromptDialog() {
		if (!this.setupScreen.isNetworkBusy()) {
			super.openPromptDialog();
		}

	}

	@Override
	public void dispose() {
		super.dispose();
		this.setupScreen.releaseResources();
	}

	@Override
	public boolean shouldRun() {
		return this.setupScreen.isNetworkBusy() ? true : super.shouldRun();
	}

}
