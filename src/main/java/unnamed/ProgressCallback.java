/*
 * State source for the main command panel while the recruit dialog is open: finished once
 * choiceDialog is null, and command flag 4 closes the dialog and clears the field itself.
 */
package unnamed;

class ProgressCallback extends MenuStateSource {
	final MainMenuScreen owner;

	ProgressCallback(MainMenuScreen mainMenuScreen) {
		this.owner = mainMenuScreen;
	}

	@Override
	public int getFlagMask() {
		return 15;
	}

	@Override
	public boolean isFinished() {
		return this.owner.choiceDialog == null;
	}

	@Override
	public void onCommandChange(int commandFlag) {
		if (commandFlag == 4) {
			this.owner.choiceDialog.close();
			this.owner.choiceDialog = null;
		}
	}
}
