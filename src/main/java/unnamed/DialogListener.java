/*
 * Handles events from the owner's save prompt and ignores all other sources. On event 1, choice 0
 * announces the player name in the chat line, opens the text prompt and closes the save prompt,
 * while choice 1 stacks a message dialog on the prompt. Event 5 disposes the prompt and clears
 * savePrompt, which ends DialogCallback's wait.
 */
package unnamed;

class DialogListener implements ComponentListener {
	final MainMenuScreen owner;

	DialogListener(MainMenuScreen mainMenuScreen) {
		this.owner = mainMenuScreen;
	}

	@Override
	public void onChildEvent(Element2 source, int event, int param) {
		if (source == this.owner.savePrompt) {
			if (event == 1) {
				int result = this.owner.savePrompt.chooseSelected();
				if (result == 0) {
					AudioEngine.instance.addLine(CoreUtil.replace(this.owner.labels[4][0] + (GraphicsUtil.isJapanese() ? "XX" : "") + this.owner.labels[4][1], "XX", Config.session.playerName), 8);
					this.owner.openPromptDialog();
					this.owner.savePrompt.close();
				} else if (result == 1) {
					DialogFactory.addDialog(0, this.owner.savePrompt, MessageUtils.getText(356));
				}
			} else if (event == 5) {
				this.owner.savePrompt.dispose();
				this.owner.savePrompt = null;
			}
		}
	}
}
