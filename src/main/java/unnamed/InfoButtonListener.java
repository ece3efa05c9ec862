/*
 * Unit button behaviour: while no fight list or recruit dialog is open, each press advances the
 * selected unit's stage and relabels the button with that stage's tab label. Otherwise the button
 * is disabled.
 */
package unnamed;

class InfoButtonListener extends ButtonListener {
	final ArenaSetupScreen owner;

	InfoButtonListener(ArenaSetupScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onActivate(TextButton source) {
		if (this.owner.hasSelectedUnit() && this.owner.fightDialog == null && this.owner.promptDialog == null) {
			this.owner.selectedUnit.cycleStage();
			source.setText(AudioEngine.tabLabels[this.owner.selectedUnit.stageIndex]);
		}

	}

	@Override
	public void onUpdate(TextButton source) {
		if (this.owner.fightDialog == null && this.owner.promptDialog == null) {
			source.setEnabled(true);
		} else {
			source.setEnabled(false);
		}

	}
}
