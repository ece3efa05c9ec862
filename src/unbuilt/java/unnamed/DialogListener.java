package unnamed;

class DialogListener implements ComponentListener {
	final MainMenuScreen owner;

	DialogListener(MainMenuScreen mainMenuScreen) {
		this.owner = mainMenuScreen;
	}

	@Override
	public void onChildEvent(Element2 source, int event, int param) {
		if (source == this.owner.timerDialog) {
			if (event == 1) {
				// Result 0 requests the battle and closes the dialog; result 1 shows an error
				// dialog over it; other results do nothing.
				int result = this.owner.timerDialog.chooseSelected();
				if (result == 0) {
					AudioEngine.instance.addLine(CoreUtil.replace(this.owner.texts[4][0] + (GraphicsUtil.isJapanese() ? "XX" : "") + this.owner.texts[4][1], "XX", Config.session.playerName), 8);
					this.owner.requestBattle();
					this.owner.timerDialog.close();
				} else if (result == 1) {
					DialogFactory.showDialog(0, this.owner.timerDialog, MessageUtils.getText(356));
				}
			} else if (event == 5) {
				this.owner.timerDialog.dispose();
				this.owner.timerDialog = null;
			}
		}
	}
}
