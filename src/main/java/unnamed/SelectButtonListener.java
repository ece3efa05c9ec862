/*
 * Select button behaviour, chosen by the selected unit's stage. Stage 5 with no session selection
 * opens a fight record list; stage 4 with none opens a recruit dialog; otherwise the network
 * battle request starts. Each sub-dialog is added as a child, and the main dialog stays hidden
 * until it returns.
 */
package unnamed;

// 選択ウィンドウ起動用リスナ
class SelectButtonListener extends ButtonListener {
	final ArenaSetupScreen owner;

	SelectButtonListener(ArenaSetupScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onActivate(TextButton source) {
		if (this.owner.canLevelUpSelected() && this.owner.fightDialog == null) {
			this.owner.fightDialog = new RecordListPanel();
			this.owner.fightDialog.addListener(this.owner);
			this.owner.add(this.owner.fightDialog);
			this.owner.fightDialog.show();
			this.owner.fightDialog.start();
			this.owner.mainDialog.hide();
		} else if (this.owner.canEquipSelected() && this.owner.promptDialog == null) {
			this.owner.promptDialog = new RecruitDialog(this.owner, 1, false);
			this.owner.add(this.owner.promptDialog);
			this.owner.promptDialog.show();
			this.owner.mainDialog.hide();
		} else if (this.owner.fightDialog == null && this.owner.promptDialog == null) {
			this.owner.requestBattle();
		}
	}

	@Override
	public void onUpdate(TextButton ownerBtn) {
		if (this.owner.fightDialog == null && this.owner.promptDialog == null) {
			if (this.owner.netTask.active) {
				ownerBtn.setEnabled(false);
			} else {
				ownerBtn.setEnabled(true);
			}
		} else {
			ownerBtn.setEnabled(false);
		}

	}
}
