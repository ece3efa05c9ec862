/*
 * Handles the sub menu panel: onAction maps the selected button's icon index to an opener, and
 * every case except icon 7, which goes back, hides the top panel first. Each opener puts a new
 * dialog into the owner's currentDialog, attaches a DialogCloseListener and shows it. The last two
 * openers build dialogs parented to MenuScreen2.current whose confirm event calls back into this
 * handler and slides the top panel back in. onActivate updates buttons 12 and 16 and stores the
 * primary command pair.
 */
package unnamed;

class SubMenuActions extends AbstractMenuHandler
{
	final MenuScreen2 owner;

	SubMenuActions(final MenuScreen2 screen) {
		super(screen);
		this.owner = screen;
	}

	private void openAlignedDialog() {
		this.owner.currentDialog = new PartyMenu();
		this.owner.currentDialog.setX(0);
		// Centres the dialog vertically at x 0; for example, a 240-high display with an 80-high
		// dialog gives y = 120 - 40 = 80.
		this.owner.currentDialog.setY(Display2.getHeight() / 2 - this.owner.currentDialog.getHeight() / 2);
		((Widget2)this.owner.currentDialog).bind(new boolean[] { true, true, false, false });
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openListDialog() {
		this.owner.currentDialog = new GuildMenu(0, Display2.getHeight() / 2);
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openRecordDialog() {
		this.owner.currentDialog = new MailMenuWindow();
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openInfoDialog() {
		this.owner.currentDialog = new DifficultyScreen();
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openSelectDialog() {
		this.owner.currentDialog = new ShopMenu2(2, Player.current.selection);
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openNestedDialog() {
		this.owner.currentDialog = new SubMenuDialogListener(this, MenuScreen2.current);
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
		MenuScreen2.current.removeChildAll(this.owner.currentDialog);
	}

	private void openOptionDialog() {
		this.owner.currentDialog = new SubMenuSliderListener(this, MenuScreen2.current, 0, false);
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
		MenuScreen2.current.removeChildAll(this.owner.currentDialog);
	}

	@Override
	public void onActivate() {
		final MenuScreen panel = this.owner.topPanel();
		// Button 12 is unchecked only while an Arena exists; otherwise its state is left
		// unchanged.
		if (Arena.isCreated()) {
			panel.setButtonChecked(12, false);
		}
		// Button 16 follows GuildMenu.isReady on every activation.
		panel.setButtonChecked(16, GuildMenu.isReady);
		GraphicsUtil.storePair(this.owner.commandGroup, this.owner.primaryCommand);
	}

	@Override
	public void onRefresh() {
		GraphicsUtil.storePair(this.owner.commandGroup, this.owner.backCommand);
	}

	@Override
	public void onDeactivate() {
		GraphicsUtil.storePair(this.owner.commandGroup, this.owner.primaryCommand);
	}

	@Override
	public void onAction() {
		final MenuButton button = this.owner.topPanel().getButton(this.owner.topPanel().getSelection());
		if (button.isValid()) {
			SaveStore.instance.playSound("se_submit2");
			// Icon 7 goes back without hiding the panel, and an unmatched icon does nothing beyond
			// the sound.
			switch (button.getIconIndex()) {
			case 7: {
				onBack();
				break;
			}
			case 14: {
				this.owner.hideTopPanel();
				openAlignedDialog();
				break;
			}
			case 16: {
				this.owner.hideTopPanel();
				openListDialog();
				break;
			}
			case 20: {
				this.owner.hideTopPanel();
				openRecordDialog();
				break;
			}
			case 18: {
				this.owner.hideTopPanel();
				openInfoDialog();
				break;
			}
			case 12: {
				this.owner.hideTopPanel();
				openSelectDialog();
				break;
			}
			case 17: {
				this.owner.hideTopPanel();
				openNestedDialog();
				break;
			}
			case 15: {
				this.owner.hideTopPanel();
				openOptionDialog();
				break;
			}
			}
		}
	}
}
