/*
 * Handles the main menu panel: onAction reads the selected button of the owner's top panel, plays
 * a submit sound and maps the button's icon index to a dialog opener. Every case except icon 7
 * hides the top panel first; icon 7 goes back instead. Each opener stores its dialog in the
 * owner's currentDialog, attaches a DialogCloseListener bound to the owner and then shows it, so
 * the owner tracks one dialog at a time. onActivate and onDeactivate refresh the checked state of
 * buttons 11 and 10 and store the primary command pair, while onRefresh stores the back command
 * pair.
 */
package unnamed;

class MainMenuActions extends AbstractMenuHandler
{
	/**
	 * The menu screen whose panel stack and currentDialog slot every method here reads and writes;
	 * the same object is also handed to the superclass.
	 */
	final MenuScreen2 owner;

	MainMenuActions(final MenuScreen2 screen) {
		super(screen);
		this.owner = screen;
	}

	/**
	 * Builds the dialog with the settings object's createUpgradeDialog using argument 0;
	 * openRankDialog uses the same factory with argument 1.
	 */
	private void openSettingsDialog()
	{
		this.owner.currentDialog = GameThread.getSettings().createUpgradeDialog(0);
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openNewGameDialog() {
		this.owner.currentDialog = new QuestMenu();
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openTutorialDialog() {
		PetManager.instance.inEvent = false;
		// In mode 53 a PetMenu opens instead of the pet slot panel.
		if (Player.current.animationState == 53) {
			this.owner.currentDialog = new PetMenu(3);
		}
		else {
			final PetSlotActions panel = new PetSlotActions();
			// init receives null and true, and returnToTitle is set only after init has run, so
			// init does not see that flag.
			panel.init(null, true);
			panel.returnToTitle = true;
			this.owner.currentDialog = panel;
		}
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openEmptyDialog() {
	}

	private void openAchievementDialog() {
		// loadGroup returns at once when group 16 is already loaded, so repeated openings do not
		// reload it.
		UiImages.loadGroup(16);
		final StringTable panel = new StringTable();
		panel.titleMargin = -1;
		// Places the panel one pixel from the left and centres it vertically, then raises it 8
		// pixels; for example, a 240-high display with a 100-high panel gives y = (240 - 100) / 2
		// - 8 = 62.
		panel.setPosition(1, (Display2.getHeight() - panel.getHeight()) / 2 - 8);
		panel.bind(new boolean[] { true, true, false, false });
		this.owner.currentDialog = panel;
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	/**
	 * True only when no Arena has been created and either the player's animationState is 53 or
	 * activeCount is positive; while an Arena exists the result is always false.
	 */
	private boolean hasPendingReward() {
		if (!Arena.isCreated() && Player.current.animationState == 53) {
			return true;
		}
		if (!Arena.isCreated() && PetManager.instance.activeCount > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Button 10 is checked only while no Arena has been created.
	 */
	private boolean canShowAds() {
		return !Arena.isCreated();
	}

	private void openRankDialog() {
		this.owner.currentDialog = GameThread.getSettings().createUpgradeDialog(1);
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openHelpDialog() {
		this.owner.currentDialog = new EquipmentPanel(0);
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	private void openCreditsDialog() {
		this.owner.currentDialog = new EquipmentPanel(1);
		this.owner.currentDialog.addListener(new DialogCloseListener(this.owner));
		this.owner.currentDialog.show();
	}

	@Override
	public void onActivate()
	{
		final MenuScreen panel = this.owner.topPanel();
		panel.setButtonChecked(11, hasPendingReward());
		// Button 10 is updated only when the connection version is at least 15051900; below that
		// it keeps its previous state.
		if (ServerRequests.connectionVersion >= 15051900) {
			panel.setButtonChecked(10, canShowAds());
		}
		GraphicsUtil.storePair(this.owner.commandGroup, this.owner.primaryCommand);
	}

	@Override
	public void onRefresh() {
		// Stores the back command where onActivate stores the primary command.
		GraphicsUtil.storePair(this.owner.commandGroup, this.owner.backCommand);
	}

	@Override
	public void onDeactivate() {
		final MenuScreen panel = this.owner.topPanel();
		panel.setButtonChecked(11, hasPendingReward());
		if (ServerRequests.connectionVersion >= 15051900) {
			panel.setButtonChecked(10, canShowAds());
		}
		GraphicsUtil.storePair(this.owner.commandGroup, this.owner.primaryCommand);
	}

	@Override
	public void onAction() {
		// The selection indexes the top panel's buttons; an invalid button ignores the press
		// completely, with no sound.
		final MenuButton button = this.owner.topPanel().getButton(this.owner.topPanel().getSelection());
		if (button.isValid()) {
			SaveStore.instance.playSound("se_submit2");
			// Icon 7 goes back without hiding the panel, and an icon index with no case does
			// nothing beyond the sound.
			switch (button.getIconIndex()) {
			case 7: {
				onBack();
				break;
			}
			case 0: {
				this.owner.hideTopPanel();
				openSettingsDialog();
				break;
			}
			case 8: {
				this.owner.hideTopPanel();
				openRankDialog();
				break;
			}
			case 9: {
				this.owner.hideTopPanel();
				openHelpDialog();
				break;
			}
			case 10: {
				this.owner.hideTopPanel();
				openCreditsDialog();
				break;
			}
			case 11: {
				this.owner.hideTopPanel();
				openTutorialDialog();
				break;
			}
			case 30: {
				this.owner.hideTopPanel();
				openEmptyDialog();
				break;
			}
			case 19: {
				this.owner.hideTopPanel();
				openAchievementDialog();
				break;
			}
			case 13: {
				this.owner.hideTopPanel();
				openNewGameDialog();
				break;
			}
			}
		}
	}
}
