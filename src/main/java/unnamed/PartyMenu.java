/*
 * Presents a three-item menu over the party store. Item 0 opens PartyCreateDialog, item 1 opens
 * PartyRosterDialog, and item 2 asks for confirmation before starting the action from
 * GameActions.createLevelUpAction. paintContent re-enables the items from
 * PendingStore.instance.itemCount on every repaint. onChildEvent removes child dialogs when they
 * report code 5.
 */
package unnamed;

public class PartyMenu extends ListPanel implements ComponentListener {
	private PartyRosterDialog rosterDialog;
	private Dialog2 confirmPopup;
	IntResult pendingTask;

	private PartyCreateDialog createDialog;
	
	private String[][] menuText = UiStringTable.getStrings(18);
	
	public PartyMenu() {
		this.initItems(this.menuText[0], Theme.padding, null, this.menuText[1]);
		this.addListener(this);
	}
	
	@Override
	public void onChildEvent(Element2 element, int code, int data) {
		if(element == this) {
			if(code == 1) {
				if(data == 0) {
					// Creation needs fewer than four members, while the roster and the
					// confirmation each need at least one.
					if(PendingStore.instance.itemCount < 4) {
						this.createDialog = new PartyCreateDialog();
						this.createDialog.addListener(this);
						this.add(this.createDialog);
						this.createDialog.show();
					}				
				}else if(data == 1) {
					if(PendingStore.instance.itemCount > 0) {
						this.rosterDialog = new PartyRosterDialog();
						this.rosterDialog.addListener(this);
						this.add(this.rosterDialog);
						// overlayVisible stays false while the roster is open and is set back to
						// true when the roster reports code 5.
						AppSettings.instance.overlayVisible = false;
						this.rosterDialog.show();
					}
				}else if(data == 2) {
					if(PendingStore.instance.itemCount > 0) {
						this.confirmPopup = new Dialog2(2);
						FrameRenderer frameRenderer = new FrameRenderer();
						frameRenderer.setInsets(8, 8, 28, 28);
						this.confirmPopup.setLayout(frameRenderer);
						this.confirmPopup.setText(this.menuText[2][0]);
						this.confirmPopup.setHeight(Theme.defaultFont.getHeight() * 4);
						this.confirmPopup.addListener((ComponentListener)this);
						this.confirmPopup.setListener((Listener)this);
					}
				}
			}
		}else if(element == this.confirmPopup) {
			if(code == 1) {
				if(this.confirmPopup.getSelectedIndex() == 0) {
					if(PendingStore.instance.itemCount > 0) {
						// Any running DataSender task is cancelled before the new action starts,
						// and the result is kept in pendingTask.
						DataSender.instance.cancelTask();
						this.pendingTask = GameActions.createLevelUpAction();
					}
				}
			}
		}
		if(code == 5) {
			if(element == this.rosterDialog) {
				this.remove(this.rosterDialog);
				AppSettings.instance.overlayVisible = true;
				this.rosterDialog = null;
			}else if(element == this.confirmPopup) {
				this.confirmPopup.dispose();
				this.confirmPopup = null;
			}
			else if(element == this.createDialog) {
				// Only a create dialog that finished with status 1 is removed here; that path also
				// sends code 7 to listeners and closes this menu.
				if(this.createDialog.status == 1) {
					this.notifyListeners(7, 0);
					this.close();
					this.remove(this.createDialog);
					this.createDialog = null;
				}
			}
		}else if(element == this.createDialog) {
			
		}
	}

	@Override
	protected void paintContent(Graphics g) {
		// Checked on each repaint, so item states follow store changes made while the menu is
		// open.
		boolean enabled = PendingStore.instance.itemCount > 0;
		this.setItemEnabled(2, enabled);
		this.setItemEnabled(1, enabled);
		this.setItemEnabled(0, PendingStore.instance.itemCount < 4);
		super.paintContent(g);
	}
}
