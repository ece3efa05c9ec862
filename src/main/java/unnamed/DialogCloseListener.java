/*
 * Reacts to events from the menu screen's current dialog. Event type 5 hides the dialog and
 * reactivates the top panel when the screen is valid and not suspended; type 7 shuts the panels
 * down.
 */
package unnamed;

class DialogCloseListener implements ComponentListener {
	final MenuScreen2 owner;

	DialogCloseListener(MenuScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public void onChildEvent(Element2 element, int eventType, int data) {
		switch(eventType) {
			case 5: {
				owner.currentDialog.visible = false;
				if(owner.valid && !owner.suspended) {
					owner.activateTopPanel();
				}
				break;
			}
			case 7: {
				owner.shutdownPanels();
				break;
			}
			case 9: {
				if(owner.valid && !owner.suspended) {
				}
				break;
			}
		}
	}
}
