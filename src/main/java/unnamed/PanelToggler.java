/*
 * Setup-screen variant whose overlay hooks only hide or show the owning screen's main command
 * panel.
 */
package unnamed;

class PanelToggler extends ArenaSetupScreen {
	final MainMenuScreen owner;

	PanelToggler(MainMenuScreen mainMenuScreen) {
		this.owner = mainMenuScreen;
	}

	@Override
	public void hideOverlays() {
		this.owner.mainPanel.setVisible(false);
	}

	@Override
	public void showOverlays() {
		this.owner.mainPanel.setVisible(true);
	}
}
