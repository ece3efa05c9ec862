/*
 * Drives the main menu. init builds a ChoicePopup from string table 16 and image group 5, and
 * onAction runs the entry the top panel has selected, keyed by the button's icon index. Most
 * entries hide the top panel and open a dialog in screen.currentDialog with a DialogCloseListener
 * attached, so a close event can reactivate the panel. Others push a sub-menu panel with its own
 * handler, send names to the application or request a raid prompt. The dialog helpers switch the
 * command pair to back, and activate and deactivate switch it to primary.
 */
package unnamed;

class MainMenuController extends AbstractMenuHandler {
	public ChoicePopup menuPanel;
	private String[] labels;
	protected Bitmap2 buttonTexture;
	protected Bitmap2 iconTexture;
	String[][] labelSets;
	final MenuScreen2 screen;

	public MainMenuController(MenuScreen2 screen) {
		super(screen);
		this.screen = screen;
		init();
	}

	/**
	 * Each dialog helper centres its dialog vertically: a display of 720 and a dialog of 300 give
	 * Y = 360 − 150 = 210.
	 */
	private void showCenteredDialog() {
		Display2.getCurrent().onMessage(0, screen.commandGroup);
		screen.currentDialog = new AnimatedItemPicker(menuPanel.getCell(1));
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		screen.currentDialog.show();
		GraphicsUtil.storePair(screen.commandGroup, screen.backCommand);
	}

	private void showDefaultDialog() {
		screen.currentDialog = GameThread.getSettings().createRenderFlags(0, PlayerInventory.current.bag, GameThread.instance);
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		screen.currentDialog.show();
		GraphicsUtil.storePair(screen.commandGroup, screen.backCommand);
	}

	/**
	 * True only when no Arena exists and IoUtil.getMidByte() returns 0.
	 */
	private boolean canSubmit() {
		return !Arena.isCreated() && IoUtil.getMidByte() == 0;
	}

	private void showPanelDialog() {
		Display2.getCurrent().onMessage(0, screen.commandGroup);
		MouseOptionsDialog dialog = new MouseOptionsDialog();
		dialog.open(menuPanel.getCell(4), GameThread.instance.getGameLoadContext().getCount());
		dialog.addListener(new DialogCloseListener(screen));
		dialog.show();
		screen.currentDialog = dialog;
		GraphicsUtil.storePair(screen.commandGroup, screen.backCommand);
	}

	private void showInfoDialog() {
		GraphicsUtil.storePair(screen.commandGroup, screen.backCommand);
		screen.currentDialog = new LogoutMenuPanel();
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.show();
	}

	private void showTemplateDialog() {
		Display2.getCurrent().onMessage(0, screen.commandGroup);
		MiniMapOverlay overlay = (MiniMapOverlay)GameScreen2.instance.clockPanel.clone();
		overlay.setMode(1);
		overlay.alwaysPaint = false;
		screen.currentDialog = overlay;
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.show();
		GraphicsUtil.storePair(screen.commandGroup, screen.backCommand);
	}

	private void submitCode() {
		GameThread.instance.onResume();
		SaveStore.instance.play("se_submit1");
		// The query ends in faQueryKey followed by "1" when ServerRequests.enabled is set, and "0"
		// otherwise. enabled is then cleared, so a second submit sends "0" unless something sets
		// it again.
		String query = "" + ServerRequests.gameFilterParam + (ServerRequests.enabled ? (ServerRequests.faQueryKey + "1") : (ServerRequests.faQueryKey + "0"));
		Application2.getInstance().setNames(14, new String[]{ ServerRequests.loginParams + query, ServerRequests.loginParams, ServerRequests.sessionCookie, ServerRequests.userId });
		ServerRequests.enabled = false;
	}

	private void showListDialog() {
		screen.currentDialog = new NewPostMenu(0);
		screen.currentDialog.addListener(new DialogCloseListener(screen));
		screen.currentDialog.setX(1);
		screen.currentDialog.setY(Display2.getHeight() / 2 - screen.currentDialog.getHeight() / 2);
		GraphicsUtil.storePair(screen.commandGroup, screen.backCommand);
	}

	private void sendInfoRequest() {
		Application2.getInstance().setNames(14, new String[]{ ServerRequests.userName, "", "", "" });
	}

	private void sendChunkedRequest() {
		if(DebugFlags.showFieldInfo) {
			// The debug list opens with a "dbg" line; a 70-character token then adds lines of 32,
			// 32 and 6 characters.
			String[] lines = new String[]{ "dbg" };
			int length = ServerRequests.userToken.length();
			int i = 0;

			// split into lines of at most 32 characters
			while(i < length) {
				int min = Math.min(length - i, 32);
				String chunk = ServerRequests.userToken.substring(i, i + min);
				i += min;
				lines = CoreUtil.append(lines, chunk);
			}
			GameThread.instance.showMessageList(lines);
		}

		// The token is sent whether or not the debug list was shown.
		Application2.getInstance().setNames(14, new String[]{ ServerRequests.userToken, "", "", "" });
	}

	private void init() {
		labelSets = UiStringTable.getStrings(16);
		labels = labelSets[1];

		UiImages.loadGroup(5);
		buttonTexture = UiImages.getGroup(5)[0];
		iconTexture = UiImages.getGroup(5)[1];

		// labels may have at most 8 entries, because widths has 8. Button cell i is the 21×21
		// square at x = 21·i of a 168×21 strip. Icon cell i is widths[i]×10 at y = 10·i of a 39×80
		// sheet, so label 3 uses x 63 and a 27×10 icon at y 30.
		int length = labels.length;
		Drawable3[] buttonCells = new Drawable3[length];
		for(int i = 0; i < length; i++) {
			buttonCells[i] = new Drawable3(buttonTexture, 0, 0, GraphicsUtil.scaleInt(21), GraphicsUtil.scaleInt(21), i * 21, 0, 21, 21, 168, 21);
		}

		int[] widths = { 39, 17, 18, 27, 36, 28, 17, 23 };
		Drawable3[] iconCells = new Drawable3[buttonCells.length];
		for(int i = 0; i < iconCells.length; i++) {
			iconCells[i] = new Drawable3(iconTexture, 0, 0, widths[i], 10, 0, i * 10, widths[i], 10, 39, 80);
		}

		menuPanel = new ChoicePopup(buttonCells, 7, iconCells, labels);
		menuPanel.setPosition((Display2.getWidth() - menuPanel.getWidth()) / 2, (Display2.getHeight() - menuPanel.getHeight()) / 2);
	}

	@Override
	public void onActivate() {
		// Checked states are refreshed each time the panel becomes active: button 21 from
		// NewPostMenu.debugEnabled, and buttons 31 and 32 from canSubmit.
		MenuScreen panel = screen.topPanel();
		panel.setButtonChecked(21, NewPostMenu.debugEnabled);
		panel.setButtonChecked(31, canSubmit());
		panel.setButtonChecked(32, canSubmit());
		GraphicsUtil.storePair(screen.commandGroup, screen.primaryCommand);
	}

	@Override
	public void onDeactivate() {
		GraphicsUtil.storePair(screen.commandGroup, screen.primaryCommand);
	}

	@Override
	public void onAction() {
		MenuButton button = screen.topPanel().getButton(screen.topPanel().getSelection());

		// A disabled button (enableState -1) ends the action with no sound.
		if(!button.isValid()) return;

		SaveStore.instance.play("se_submit2");

		// The icon index identifies the entry, not its position in the list; an unlisted index
		// does nothing after the submit sound.
		switch(button.getIconIndex()) {
			case 1: {
				screen.hideTopPanel();
				showCenteredDialog();
				break;
			}
			case 2: {
				screen.hideTopPanel();
				showDefaultDialog();
				break;
			}
			case 3: {
				// Sub-menu entries push a new panel bound to its own handler, then start it.
				screen.pushPanel(screen.attachPanel(new ExtraMenu(), new SecondaryMenuHandler(screen)));
				screen.startTopPanel();
				break;
			}
			case 4: {
				screen.hideTopPanel();
				showPanelDialog();
				break;
			}
			case 5: {
				screen.hideTopPanel();
				showInfoDialog();
				break;
			}
			case 6: {
				screen.hideTopPanel();
				showTemplateDialog();
				break;
			}
			case 7: {
				// Entry 7 acts like the back key: a click sound after the submit sound, then the
				// panels are suspended.
				onBack();
				break;
			}
			case 21: {
				screen.hideTopPanel();
				showListDialog();
				break;
			}
			case 22: {
				submitCode();
				break;
			}
			case 27: {
				screen.pushPanel(screen.attachPanel(new SettingsMenu(), new SubMenuActions(screen)));
				screen.startTopPanel();
				break;
			}
			case 28: {
				screen.pushPanel(screen.attachPanel(new ItemMenu(), new MainMenuActions(screen)));
				screen.startTopPanel();
				break;
			}
			case 30: {
				sendInfoRequest();
				break;
			}
			case 31: {
				GameScreen2.instance.showPromptDialog(RaidData.instance.requestRaidReady(3, false));
				break;
			}
			case 32: {
				GameScreen2.instance.showPromptDialog(RaidData.instance.requestRaidReady(0, false));
				break;
			}
			case 37: {
				sendChunkedRequest();
				break;
			}
		}
	}
}
