/*
 * Wraps a team select dialog so that event 5 confirms the owning sub menu handler and slides its
 * top panel back in.
 */
package unnamed;

class SubMenuDialogListener extends TeamSelectDialog
{
	final SubMenuActions owner;

	public SubMenuDialogListener(final SubMenuActions owner, final MenuScreen2 parent) {
		super(parent);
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
