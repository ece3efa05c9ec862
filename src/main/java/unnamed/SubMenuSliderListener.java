/*
 * Forwards event 5 from a recruit dialog to the sub menu handler's onConfirm, then slides the menu
 * screen's top panel back in; other events are ignored.
 */
package unnamed;

class SubMenuSliderListener extends RecruitDialog
{
	final SubMenuActions owner;

	public SubMenuSliderListener(final SubMenuActions owner, final MenuScreen2 parent, final int id, final boolean flag) {
		super(parent, id, flag);
		this.owner = owner;
	}

	@Override
	public void onChildEvent(final Element2 element, final int event, final int param) {
		if (event == 5) {
			this.owner.onConfirm();
			this.owner.owner.activateTopPanel();
		}
	}
}
