/*
 * Handles the sub-menu opened from the main menu's entry 3. It records the main menu UI type when
 * built, and on confirm or back it resumes the game thread and creates a pending action. If the UI
 * type has changed since then, confirm pops the panel with false instead of true. onRelease then
 * refreshes TargetProvider's child with true after a confirm, or false after a back. onAction
 * opens one of several option dialogs through screen.currentDialog with a DialogCloseListener.
 */
package unnamed;

class SecondaryMenuHandler extends AbstractMenuHandler {
	private int savedLevel;
	final MenuScreen2 screen;

	// 0 = confirm
	// 1 = back
	private int pressState = 0;

	public SecondaryMenuHandler(MenuScreen2 screen) {
		super(screen);
		this.screen = screen;
		init();
	}

	private boolean hasProgressChanged() {
		// Only the values at construction and now are compared, so a change that is later changed
		// back counts as no change.
		return savedLevel != Game.instance.getMainMenuUIType();
	}

	private void resetMenuState() {
		GameThread.instance.onResume();
		GameActions.createPendingAction();
	}

	private void showOptionsDialog() {
		screen.currentDialog = new AudioVolumeMenu();
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		screen.currentDialog.show();
	}

	private void showHelpDialog() {
		screen.currentDialog = new ScreenOptionsMenu();
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		screen.currentDialog.show();
	}

	private void showStatsDialog() {
		screen.currentDialog = new GameplayOptionsMenu();
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		screen.currentDialog.show();
	}

	private void showRankDialog() {
		screen.currentDialog = new VideoOptionsMenu();
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		screen.currentDialog.show();
	}

	private void showMapDialog() {
		screen.currentDialog = new OptionsMenu2();
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		screen.currentDialog.show();
	}

	private void showProfileDialog() {
		screen.currentDialog = new LootFilterMenu();
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		screen.currentDialog.show();
	}

	private void showDetailDialog() {
		screen.currentDialog = new LayoutPanel();

		// The dialog is centred only when the height left after the load count and list height
		// exceeds the chat height plus the dialog height. Display 720, count 100 and list 200
		// leave 420, which beats chat 100 plus dialog 300, so Y becomes 210; otherwise the panel
		// keeps its own Y.
		if(Display2.getHeight() - GameThread.instance.getGameLoadContext().getCount() - TargetProvider.getInstance().getListHeight() > TargetProvider.getInstance().getChatHeight() + screen.currentDialog.getHeight()) {
			screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		}

		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.show();
	}

	private void init() {
		savedLevel = Game.instance.getMainMenuUIType();
	}

	@Override
	public void onConfirm() {
		// pressState is set first so that onRelease knows which key closed the panel.
		pressState = 0;
		resetMenuState();

		if(hasProgressChanged()) {
			SaveStore.instance.play("se_clic");
			// A changed UI type plays its own click and pops with false, skipping the base
			// popPanel(true).
			screen.popPanel(false);
		} else {
			super.onConfirm();
		}
	}

	@Override
	public void onBack() {
		pressState = 1;
		resetMenuState();
		super.onBack();
	}

	@Override
	public void onRelease() {
		// Without a UI type change nothing is refreshed, whichever key was pressed.
		if(pressState == 0) {
			if(hasProgressChanged()) {
				TargetProvider.getInstance().refreshChild(true);
			}
		} else if(pressState == 1) {
			if(hasProgressChanged()) {
				TargetProvider.getInstance().refreshChild(false);
			}
		}
	}

	@Override
	public void onActivate() {
		GraphicsUtil.storePair(screen.commandGroup, screen.primaryCommand);
	}

	/**
	 * Refresh switches the command pair to back; activate and deactivate restore the primary
	 * command.
	 */
	@Override
	public void onRefresh() {
		GraphicsUtil.storePair(screen.commandGroup, screen.backCommand);
	}

	@Override
	public void onDeactivate() {
		GraphicsUtil.storePair(screen.commandGroup, screen.primaryCommand);
	}

	@Override
	public void onAction() {
		MenuButton button = screen.topPanel().getButton(screen.topPanel().getSelection());

		// Disabled buttons are ignored with no sound. Entry 7 backs out through onBack, which also
		// resets the menu state.
		if(!button.isValid()) return;

		SaveStore.instance.play("se_submit2");

		switch(button.getIconIndex()) {
			case 7: {
				onBack();
				break;
			}
			case 23: {
				screen.hideTopPanel();
				showOptionsDialog();
				break;
			}
			case 25: {
				screen.hideTopPanel();
				showProfileDialog();
				break;
			}
			case 26: {
				screen.hideTopPanel();
				showDetailDialog();
				break;
			}
			case 33: {
				screen.hideTopPanel();
				showHelpDialog();
				break;
			}
			case 34: {
				screen.hideTopPanel();
				showStatsDialog();
				break;
			}
			case 35: {
				screen.hideTopPanel();
				showRankDialog();
				break;
			}
			case 36: {
				screen.hideTopPanel();
				showMapDialog();
				break;
			}
		}
	}
}
