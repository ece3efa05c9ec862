/*
 * Dismiss button behaviour: closes whichever sub-dialog is open and returns to the main dialog, or
 * closes the main dialog when none is open. It is disabled while a network request is active.
 */
package unnamed;

class DismissButtonListener extends ButtonListener {
	final ArenaSetupScreen owner;

	DismissButtonListener(ArenaSetupScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onActivate(TextButton source) {
		if (this.owner.fightDialog != null) {
			this.owner.fightDialog.close();
			this.owner.mainDialog.show();
		} else if (this.owner.promptDialog != null) {
			this.owner.promptDialog.close();
			this.owner.promptDialog = null;
			this.owner.mainDialog.show();
		} else {
			this.owner.mainDialog.close();
		}

	}

	@Override
	public void onUpdate(TextButton source) {
		if (this.owner.netTask.active) {
			source.setEnabled(false);
		} else {
			source.setEnabled(true);
		}

	}

}
