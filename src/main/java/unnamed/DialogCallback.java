/*
 * State source for the main command panel while the save prompt is open: finished once savePrompt
 * is null, and command flag 4 closes the prompt.
 */
package unnamed;

class DialogCallback extends MenuStateSource {
	final MainMenuScreen owner;

	DialogCallback(MainMenuScreen mainMenuScreen) {
		this.owner = mainMenuScreen;
	}

	@Override
	public int getFlagMask() {
		return 15;
	}

	@Override
	public boolean isFinished() {
		return this.owner.savePrompt == null;
	}

	@Override
	public void onCommandChange(int commandFlag) {
		if (commandFlag == 4) {
			this.owner.savePrompt.close();
		}
	}
}
