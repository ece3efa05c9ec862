/*
 * Animates the reveal of a won item on the pager's current page, then returns the pager to idle.
 * The constructor starts the reveal and the jingle; exec polls until the selected card is done and
 * sets state 0, which lets GachaMenuPaged.finishGive proceed.
 */
package unnamed;

class ItemGainTask extends Task {
	private PagerView screen;

	public ItemGainTask(PagerView screen, PagerView caller, int type) {
		this.screen = caller;

		ZellCardPanel slider = this.screen.pages[this.screen.pageIndex];
		slider.setCardFrame(type);
		slider.setCursorVisible(false);
		slider.revealSelected();
		SaveStore.instance.play("jingle_getitem");
	}

	@Override
	public boolean exec() {
		boolean end;
		ZellCardPanel slider = this.screen.pages[this.screen.pageIndex];
		if(slider.isSelectedDone()) {
			end = true;
			this.screen.state = 0;
		} else {
			end = false;
		}
		return end;
	}
}
