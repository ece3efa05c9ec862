/*
 * Battle HUD screen: initComponents builds the command panel, hand-slot bars, chat list, status
 * and menu popups and attaches them to rootContainer. Each frame, update2 runs execute for input
 * and timers and then render for drawing, and both hand everything to the overlay widget while it
 * is visible. The save prompt and recruit dialog are shared fields that helper callbacks read and
 * clear, and the command panel waits on them through DialogCallback and ProgressCallback. The
 * popup menu and its confirm dialog report back through onChildEvent, which relies on the entry
 * order built by buildMenuItems.
 */
package unnamed;

import java.util.Vector;

public class MainMenuScreen extends BattleScreen {
	private static final int screenWidth = Display2.getWidth();
	private static final int screenHeight = Display2.getHeight();
	/**
	 * Every button, icon and cell size is the same value, GraphicsUtil.shrink(48).
	 */
	public static final float buttonWidth = GraphicsUtil.shrink(48.0f);
	public static final float buttonHeight = GraphicsUtil.shrink(48.0f);
	static final float iconWidth = buttonWidth;
	static final float iconHeight = buttonHeight;
	static final float cellWidth = buttonWidth;
	static final float cellHeight = buttonHeight;
	private ActionButtonBar panelController;
	BattleCommandMenu mainPanel;
	protected ArenaSetupScreen setupScreen;
	/**
	 * Holds the HUD widgets attached in initComponents; render draws it and dispose releases it.
	 */
	private Listener rootContainer;

	public MainMenuScreen(GameThread thread, Battle2 room) {
		super(thread, room);
	}

	public static final MainMenuScreen getInstance() {
		// The cast fails when instance is another BattleScreen subtype, so callers should check
		// isInstance first.
		return instance != null ? (MainMenuScreen) instance : null;
	}

	public static final boolean isInstance() {
		return instance instanceof MainMenuScreen;
	}

	public static final boolean isActiveMode() {
		return BattleScreen.openCount == 1 && !GameThread.instance.getGameLoadContext().isLoaded();
	}

	public static final boolean isPrimaryModeActive() {
		return isActiveMode() && Game.instance.getControlType() == 1;
	}

	/**
	 * Five columns hold commands 0 to 4. The panel starts hidden until show, spans the full screen
	 * width so its x comes out 0, and sits hintOffset above the bottom edge.
	 */
	private void createMainPanel() {
		mainPanel = new BattleCommandMenu();
		mainPanel.create();
		mainPanel.setColumns(5);
		mainPanel.addCommand(0);
		mainPanel.addCommand(1);
		mainPanel.addCommand(2);
		mainPanel.addCommand(3);
		mainPanel.addCommand(4);
		mainPanel.setVisible(false);
		mainPanel.setSize(screenWidth, BattleCommandButton.buttonSize + (BattleMainMenu.padding * 2.0f));
		mainPanel.setPosition((screenWidth - mainPanel.getSize().x) / 2.0f, (screenHeight - mainPanel.getSize().y) - BattleMainMenu.hintOffset, 0.0f);
		mainPanel.refresh();
	}

	private void createStatusLabel() {
		levelBadge = new NumberDisplay(sprites[6]);
		// Right-aligned with an 8-pixel margin; with a secondary display and a loaded game it also
		// leaves room for the action menu's width.
		if (DeviceInfo.hasSecondaryDisplay() && GameThread.instance.getGameLoadContext().isLoaded()) {
			levelBadge.posX = Display2.getWidth() - levelBadge.getWidth() - actionMenu.getWidth() - 8;
		} else {
			levelBadge.posX = (Display2.getWidth() - levelBadge.getWidth()) - 8;
		}
		levelBadge.hide();
	}

	private void createFilterList() {
		// At most 6 rows are shown; fewer when the chat line count is lower.
		int visibleRows = 6;
		int filterWidth = Game.instance.chatWinLineNum;
		if (filterWidth > 0) {
			// No chat list is built on square screens, so itemPanel stays null and later uses check
			// for that.
			if (Display2.getHeight() == Display2.getWidth()) {
				return;
			}
			if (filterWidth <= 6) {
				visibleRows = filterWidth;
			}
			// A 12-pixel font with 6 rows gives (12 + 1) * 6 + 2 = 80; updateLayout and
			// drawPlayerBadges reuse this height.
			bottomBarHeight = ((Theme.defaultFont.getHeight() + 1) * visibleRows) + 2;
			Decorator d = new Decorator(new Bitmap2[]{sprites[5], null}, false);
			// The column count is the screen width less 24, divided by 6, so a 480-wide screen
			// gives 76.
			itemPanel = new WrappedTextBox((Display2.getWidth() - 24) / 6, visibleRows, d, d == null ? Theme.defaultFont : Theme.defaultFont);
			itemPanel.autoScroll = false;
			// Placed directly above the bottom box area.
			itemPanel.setPosition(0, (int) ((Display2.getHeight() - BattleMainMenu.boxHeight) - itemPanel.getHeight()));
			AudioEngine.instance.attach(itemPanel);
			itemPanel.setFilter(Game.instance.filter);
			itemPanel.hide();
		}
	}

	private void createInputField() {
		// Registers this screen with the chat engine, then builds a notification label two text
		// lines high that fadeMessage controls.
		AudioEngine.instance.activeScreen = this;
		notificationLabel = new TextLabel("", Display2.getWidth() - 8, (Theme.defaultFont.getHeight() + 2) * 2, true, true);
		notificationLabel.setColors(-1305, -11973369);
		notificationLabel.posX = 4;
		notificationLabel.visible = false;
		GameScreen2.instance.mainWindow.setRows(Game.instance.chatWinLineNum);
	}

	private void createProgressBar() {
		messageBox = new LabelWidget(1, 140, 13, new TabFrameRenderer2());
		messageBox.posX = (Display2.getWidth() / 2) - (messageBox.getWidth() / 2);
		messageBox.setHeight(24);
		messageBox.posY = 37;
		messageBox.visible = false;
		messageBox.insetTop = 6;
		messageBox.insetBottom = 6;
	}

	private void createMessageList() {
		String hexId = "";
		// Joins all status and option labels into one suffix; both texts are wrapped with it at
		// 180 pixels only to learn how many lines each needs.
		for (int i = 0; i < DifficultyTable.instance.statusLabelsA.length; i++) {
			hexId = hexId + DifficultyTable.instance.statusLabelsA[i];
		}
		for (int i2 = 0; i2 < DifficultyTable.instance.optionLabels.length; i2++) {
			hexId = hexId + DifficultyTable.instance.optionLabels[i2];
		}
		String[] linesA = GraphicsUtil.wrapTextDefault(labels[5][0] + hexId, 180);
		String[] linesB = GraphicsUtil.wrapTextDefault(labels[5][1] + hexId, 180);
		// hp and mp labels come first, then one label per wrapped line: 3 and 2 lines give 7
		// children, primary lines at 2 to 4 and secondary lines at 5 and 6.
		TextLabel[] children = new TextLabel[linesA.length + 2 + linesB.length];
		hpLabel = new TextLabel((String) null, 180, Theme.defaultFont.getHeight());
		children[0] = hpLabel;
		mpLabel = new TextLabel((String) null, 180, Theme.defaultFont.getHeight());
		children[1] = mpLabel;
		primaryLines = new TextLabel[linesA.length];
		int idx = 2;
		for (int i3 = 0; i3 < primaryLines.length; i3++) {
			primaryLines[i3] = new TextLabel((String) null, 180, Theme.defaultFont.getHeight());
			primaryLines[i3].setTextColor(-3205597);
			children[idx] = primaryLines[i3];
			idx++;
		}
		secondaryLines = new TextLabel[linesB.length];
		for (int i4 = 0; i4 < secondaryLines.length; i4++) {
			secondaryLines[i4] = new TextLabel((String) null, 180, Theme.defaultFont.getHeight());
			secondaryLines[i4].setTextColor(-16735767);
			children[idx] = secondaryLines[i4];
			idx++;
		}
		statusPanel = new BoxPanel(children, new int[]{2, 2}, 1, 0);
		// Both popups are non-focusable and drawn at alpha 192; updateLayout places the status
		// popup above the command panel.
		statusPopup = DialogFactory.createDialog(0, 0, statusPanel, null);
		statusPopup.focusable = false;
		statusPopup.setAlpha(192);
		menuPopup = DialogFactory.createDialog(0, 0, null, null);
		menuPopup.focusable = false;
		menuPopup.setAlpha(192);
		menuPopup.posY = 40;
	}

	final void startTimerDialog() {
		this.savePrompt = new RecordListPanel();
		this.savePrompt.addListener(new DialogListener(this));
		this.savePrompt.start();
		this.windowLayer.add(this.savePrompt);
		// The callback reads savePrompt through this screen, so it must already be set; the
		// panel's wait ends when updateDialog or DialogListener clears the field.
		this.mainPanel.setStateSource(new DialogCallback(this));
	}

	final void openPopup() {
		this.choiceDialog = new RecruitDialog(new Listener(), 1, false);
		this.choiceDialog.show();
		this.windowLayer.add(this.choiceDialog);
		// Same pattern as startTimerDialog: the panel waits until updatePopup or ProgressCallback
		// clears choiceDialog.
		this.mainPanel.setStateSource(new ProgressCallback(this));
	}

	private void tickProgressBar() {
		// A negative messageTimer means no countdown is running. The box closes once, when the
		// timer reaches 0, and the reset to -1 stops further closes: 1000 ms at 16 ms frames
		// closes on the 63rd frame.
		if (messageTimer >= 0) {
			messageTimer -= GameThread.currentFrameDuration;
			if (messageTimer <= 0) {
				messageBox.close();
				messageTimer = -1;
			}
		}
	}

	private void fadeMessage() {
		// turnCount is the remaining time out of 5000 ms. In the last 500 ms and the first 500 ms,
		// alpha comes from MathUtil.sin of an argument that runs 0 to 90 by integer division: 250
		// ms left gives 45, and 4900 left gives t = 100 and argument 18. Outside those windows
		// alpha is left unchanged.
		if (turnCount > 0) {
			if (turnCount <= 500) {
				int a = (int) (MathUtil.sin((turnCount * 90) / 500) * 255.0f);
				notificationLabel.setAlpha(a);
			}
			int t = 5000 - turnCount;
			if (t < 500) {
				int a2 = (int) (MathUtil.sin((t * 90) / 500) * 255.0f);
				notificationLabel.setAlpha(a2);
			}
			turnCount -= GameThread.currentFrameDuration;
			// While time remains, the label shows only if AppSettings is enabled; once turnCount
			// is 0 or below, it stays hidden.
			if (AppSettings.instance.isEnabled()) {
				notificationLabel.visible = true;
			}else{
				notificationLabel.visible = false;
			}
		}else{
			notificationLabel.visible = false;
		}
	}

	private void updateDialog() {
		// Polls the save prompt each frame and drops it once it is hidden and its phase is no
		// longer 0; DialogListener's event 5 is the other path that clears it.
		if (savePrompt != null) {
			savePrompt.processInput();
			if (!savePrompt.visible && savePrompt.getPhase() != 0) {
				windowLayer.remove(savePrompt);
				savePrompt = null;
			}
		}
	}

	private void updatePopup() {
		if (choiceDialog != null) {
			choiceDialog.processInput();
			// A null parent means the dialog has closed. A nonzero selectedId becomes the session
			// player, is announced and opens the text prompt; the dialog is disposed either way.
			if (choiceDialog.parent == null) {
				if (choiceDialog.selectedId != 0) {
					Config.session.playerId = choiceDialog.selectedId;
					Config.session.playerName = choiceDialog.selectedName;
					// For Japanese text an XX placeholder is inserted between the two label halves
					// so the name goes there; otherwise the name replaces XX only where the labels
					// contain it.
					AudioEngine.instance.addLine(CoreUtil.replace(labels[4][0] + (GraphicsUtil.isJapanese() ? "XX" : "") + labels[4][1], "XX", Config.session.playerName), 8);
					openPromptDialog();
				}
				choiceDialog.dispose();
				choiceDialog = null;
			}
		}
	}

	private int processTextInput() {
		// Text is sent only when the prompt is finished and non-empty, while the chat refresh
		// happens even for empty text. The return value is always 0.
		if (promptDialog.active && promptDialog.done) {
			String text = promptDialog.takeText();
			if (text != null && text.length() > 0) {
				Analytics.instance.send(Config.session.playerId, text, getStageLevel());
			}
			AudioEngine.instance.refresh();
		}
		return 0;
	}

	private void updateStatus() {
		// A combo of 2 or more restarts the 500 ms timer every frame, so the badge hides 500 ms
		// after the combo drops below 2; startHide runs once, on the frame the timer crosses 0.
		comboCount = battle.comboCount;
		int m = Battle.currentBattle.comboCount;
		if (comboCount >= 2) {
			levelBadge.setValue(comboCount, m);
			levelBadgeTimer = 500;
			if (levelBadge.isHidden()) {
				levelBadge.startShow();
			}
		}
		if (levelBadgeTimer > 0) {
			levelBadgeTimer -= GameThread.currentFrameDuration;
			if (levelBadgeTimer <= 0) {
				levelBadge.startHide();
			}
		}
	}

	private void updateTray() {
		setupScreen.updateScreen();
	}

	private void updateMenu() {
		// menuRequested lasts one frame and is cleared at the end. While it is set, the popup
		// takes input only when no dialog is open and the action bar has nothing pending;
		// menuWasOpen makes the first frame without a request close the turn banner once.
		if (menuRequested) {
			this.menuWasOpen = true;
			if (popupMenu == null || !popupMenu.visible) {
				Display2.getCurrent().onMessage(0, "メニュー");
			} else {
				if (choiceDialog == null && savePrompt == null && !panelController.hasPendingInput()) {
					popupMenu.processInput();
				}
				Display2.getCurrent().onMessage(0, labels[0][1]);
			}
		} else {
			if (this.menuWasOpen) {
				this.menuWasOpen = false;
				this.turnBanner.close();
			}
			if (popupMenu != null && popupMenu.visible) {
				popupMenu.close();
			}
			this.turnBanner.processInput();
		}
		this.menuRequested = false;
	}

	private void drawPlayerBadges() {
		// Bars appear only after the battle is finished, for stunned, non-dying corpse actors;
		// while the menu popup shows, only actors whose visual state is active qualify.
		if (battle.isFinished()) {
			Vector items = battle.getMembers();
			for (int i = 0; i < items.size(); i++) {
				Actor playerbadge = (Actor) items.elementAt(i);
				if (!playerbadge.dying && playerbadge.corpse && playerbadge.isStunned() && (menuPopup.isHidden() || (!menuPopup.isHidden() && playerbadge.visualState.active))) {
					int barX = playerbadge.screenX - 18;
					int barY = playerbadge.screenY;
					if (GameThread.glGraphicsEnabled) {
						barY -= bottomBarHeight;
					}
					if (playerbadge.corpse) {
						barY += 26;
					} else {
						barY -= playerbadge.labelOffset;
					}
					GameThread.instance.currentScene.setColor(Theme.colorBackdrop);
					// A 36 by 4 backdrop with a 34 by 2 bar inset by 1 pixel, filled by current
					// over maximum HP.
					GameThread.instance.currentScene.fillRect(barX, barY, 36, 4);
					int fill = playerbadge.getCurrentHp();
					int maxHp = playerbadge.maxHp;
					GraphicsUtil.drawBevelBar(fill, maxHp, barX + 1, barY + 1, 34, 2, 192, 128, 32, GameThread.instance.currentScene);
				}
			}
		}
	}

	private void handleMenuAction(Element2 source, int action, int which) {
		if (source == popupMenu) {
			if (action == 1) {
				// Entry 0 opens the confirm dialog with null userData, which the confirm step
				// turns into triggerDeath. Later entries are buildMenuItems' BoxPanels, whose
				// first item is the ConsumableItem; the confirm opens only if the bag still holds
				// that type, and userData then carries the found Unit.
				if (popupMenu.getSelectedIndex() == 0) {
					confirmDialog.showMessage(RaidData.isCurrentRaid() ? labels[14] : labels[12]);
					confirmDialog.userData = null;
					confirmDialog.show();
				} else if (popupMenu.getSelectedIndex() >= 1) {
					ConsumableItem type = (ConsumableItem) ((BoxPanel) popupMenu.getSelectedItem()).items[0];
					if (PlayerInventory.current.bag.totalCountOfType(type.typeCode) > 0) {
						Unit item = PlayerInventory.current.bag.findItemOfType(type.typeCode);
						confirmDialog.userData = item;
						confirmDialog.showMessage(CoreUtil.replaceAll(labels[13], new String[]{"$1", item.name()}));
						confirmDialog.show();
					}
				} else {
					popupMenu.close();
				}
			}
		} else if (source == confirmDialog && action == 1) {
			// Choice 0 uses the stored item on the current player, or triggers death when none is
			// stored, and then closes every menu; any other choice closes only the confirm dialog.
			if (confirmDialog.getSelectedIndex() == 0) {
				if (confirmDialog.userData != null) {
					Unit item2 = (Unit) confirmDialog.userData;
					battle.useItem(item2, new Actor[]{Player.current}, true);
				} else {
					battle.triggerDeath();
				}
				popupMenu.closeAll();
			} else {
				confirmDialog.close();
			}
		}
	}

	private void execute() {
		// A visible overlay takes all input; otherwise the frame steps each HUD part in this
		// order.
		if (this.overlay == null || !this.overlay.visible) {
			this.panelController.update2(GameThread.instance);
			updateTray();
			this.mainPanel.update();
			updateStatus();
			// Phase 2 starts hiding and phase 1 starts showing; any other phase lets the badge
			// process input.
			if (levelBadge.getPhase() == 2) {
				levelBadge.startHide();
			} else if (levelBadge.getPhase() == 1) {
				levelBadge.startShow();
			} else {
				levelBadge.processInput();
			}
			processTextInput();
			tickProgressBar();
			refreshHandSlots();
			fadeMessage();
			updatePopup();
			updateDialog();
			updateMenu();
			return;
		}
		this.overlay.processInput();
	}

	private void render(Graphics g) {
		// Nothing is drawn before login. The draw order sets the stacking, with the setup screen
		// drawn last and on top.
		if (this.overlay == null || !this.overlay.visible) {
			if (Config.session.isLoggedIn()) {
				if (!AudioEngine.instance.drawPending(75, g)) {
					HudPainter.drawDayCounter(75, g);
				}
				rootContainer.draw(g);
				drawPlayerBadges();
				if (this.mainPanel.isVisible()) {
					this.mainPanel.draw(g);
				}
				this.panelController.render(g);
				renderMenus(g);
				this.setupScreen.draw(g);
				return;
			}
			return;
		}
		this.overlay.draw(g);
	}

	private void renderMenus(Graphics g) {
		if (popupMenu != null) {
			popupMenu.draw(g);
		}
		turnBanner.draw(g);
	}

	private ScalableHealthBar[] createToolbar(GameThread context) {
		// Four bars: the first is sectionWidth wide and 35 high, and the rest are sectionGap wide.
		ScalableHealthBar[] buttons = new ScalableHealthBar[4];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new ScalableHealthBar();
			buttons[i].setX(Theme.panelLeft);
			buttons[i].setY(32);
			buttons[i].visible = true;
			buttons[i].setWidth(i == 0 ? ScalableHealthBar.sectionWidth : ScalableHealthBar.sectionGap);
			buttons[i].show();
		}
		buttons[0].setHeight(35);
		buttons[0].setNameStyle(0);
		// Offset set 0 lines the bars up left to right, each x being the sum of earlier widths and
		// each y putting the bottom edge at 34; set 1 stacks all four at (panelLeft, 32).
		handSlots = new KeyframeLayout(2);
		int[] x = new int[4];
		int[] y = new int[4];
		int[] sx = new int[4];
		int[] sy = new int[4];
		int offset = 0;
		for (int i2 = 0; i2 < 4; i2++) {
			x[i2] = offset;
			y[i2] = 35 - (buttons[i2].getHeight() + 1);
			offset += buttons[i2].width;
		}
		for (int i3 = 0; i3 < 4; i3++) {
			sx[i3] = Theme.panelLeft;
			sy[i3] = 32;
		}
		handSlots.setOffsets(0, x, y);
		handSlots.setOffsets(1, sx, sy);
		for (int i4 = 0; i4 < buttons.length; i4++) {
			handSlots.add(buttons[i4]);
		}
		((ScalableHealthBar) handSlots.getChild(0)).setTarget(context.getSecondaryView());
		// The layout starts closed, and show opens it.
		handSlots.close();
		return buttons;
	}

	@Override
	public Object[] buildMenuItems() {
		// Entry 0 is the text label; then each CD-kind unit with flag one adds a BoxPanel of its
		// ConsumableItem and a label, one entry per unit even when types repeat. handleMenuAction
		// depends on this order.
		Object[] items = {new TextLabel(RaidData.isCurrentRaid() ? labels[11][3] : labels[11][0])};
		for (int i = 0; i < PlayerInventory.current.bag.items.size(); i++) {
			Unit u = (Unit) PlayerInventory.current.bag.items.elementAt(i);
			if (u.isCdKind()) {
				ConsumableItem t = u.asCd();
				if (t.hasFlagOne()) {
					Object[] nextItems = new Object[items.length + 1];
					CoreUtil.appendTo(nextItems, items, new BoxPanel(new Object[]{t, labels[11][2]}, null));
					items = nextItems;
				}
			}
		}
		return items;
	}

	@Override
	public void onChildEvent(Element2 source, int event, int param) {
		handleMenuAction(source, event, param);
	}

	@Override
	public void update2(GameThread context) {
		execute();
		// Input and timers run before drawing, so each frame draws the state it has just updated.
		render(context.currentScene);
	}

	@Override
	public void updateActive(GameThread context, InputState input) {
		// The setup screen takes input only when a prompt exists but is idle and the panel is in
		// its active state; an invalid setup screen makes the panel rebuild its commands.
		if (this.promptDialog != null && !this.promptDialog.active && this.mainPanel.isActiveState()) {
			this.setupScreen.handleInput();
		}
		if (!this.setupScreen.isValid()) {
			this.mainPanel.refreshCommands();
		}
		this.statusPopup.layoutChildren();
	}

	@Override
	protected void updateLayout() {
		portraitMode = false;
		if (Game.instance.chatWinLineNum > 0) {
			portraitMode = true;
		}
		// Chat lines shift the badge and notification upward: with GL by the full bar height,
		// otherwise by half of it rounded up, so 81 gives 40 + 1 = 41.
		int yPos = (int) this.mainPanel.getPosition().y;
		if (portraitMode) {
			if (GameThread.glGraphicsEnabled) {
				yPos -= bottomBarHeight;
			} else {
				yPos -= (bottomBarHeight / 2) + (bottomBarHeight % 2);
			}
		}
		levelBadge.posY = (yPos - levelBadge.getHeight()) - 4;
		// The status popup instead sits 10 pixels above the panel top minus the full bar height.
		statusPopup.posY = (int) (this.mainPanel.getPosition().y - bottomBarHeight - statusPopup.getHeight() - 10.0f);
		notificationLabel.posY = yPos - 124;
	}

	@Override
	public void openOverlay() {
		// An active text prompt is cancelled and its text taken. Input pauses and the panel is
		// hidden and disabled, and image group 3 is loaded before the overlay widget is built;
		// dispose unloads it.
		AdManager.ads.setPaused(true);
		if (this.promptDialog.active) {
			this.promptDialog.cancel();
			this.promptDialog.takeText();
		}
		AppSettings.instance.pauseInput = true;
		this.mainPanel.setVisible(false);
		this.mainPanel.setControlEnabled(false);
		GameThread.runGarbageCollection();
		UiImages.loadGroup(3);
		this.overlay = GameThread.getSettings().createBattleWidget(this.battle);
		this.overlay.show();
		GraphicsUtil.storePair("", "");
	}

	@Override
	public boolean isCommandBarActive() {
		return this.mainPanel != null && this.mainPanel.isVisible() && this.mainPanel.isBattleReady();
	}

	public boolean isTapOnMenu() {
		boolean result = false;
		// Only the first pointer slot is checked, and only when nothing else is busy. The press
		// must start on screen above the panel's height, and a release within 10 pixels counts: dx
		// 6 and dy 7 give 85, which is below 100.
		if (!this.mainPanel.isBusy() && !this.panelController.hasPendingInput() && !this.setupScreen.isValid() && this.choiceDialog == null && this.savePrompt == null) {
			PointerSlot[] pointers = PointerSlot.initSlots();
			for (int i = 0; i < 1; i++) {
				PointerSlot slot = pointers[i];
				if (slot.released && slot.prevDownX >= 0 && slot.prevDownX <= Display2.getWidth() && slot.prevDownY >= 0
						&& slot.prevDownY <= Display2.getHeight() - this.mainPanel.getSize().y) {
					float dx = slot.releaseX - slot.prevDownX;
					float dy = slot.releaseY - slot.prevDownY;
					// a release close to where the pointer went down counts as a tap
					if (dy * dy + dx * dx < 100.0f) {
						return true;
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void openPromptDialog() {
		// While the setup screen reports network activity, the prompt is not opened.
		if (!this.setupScreen.isNetworkBusy()) {
			super.openPromptDialog();
		}
	}

	@Override
	public void dispose() {
		AdManager.ads.setPaused(true);
		this.baseLayer.dispose();
		this.windowLayer.dispose();
		this.rootContainer.dispose();
		this.mainPanel.destroy();
		// The action bar is not destroyed here but handed to FieldScene's components.
		FieldScene.instance.components.addComponent((Updatable) this.panelController);
		this.setupScreen.releaseResources();
		UiImages.unloadGroup(2);
		UiImages.unloadGroup(3);
		GameScreen2.instance.mainWindow.scrollToEnd();
		this.popupMenu.dispose();
		this.turnBanner.dispose();
	}

	@Override
	public void onActionSelected(Actor source, Actor target) {
		// Reacts only when filterUnits finds at least one target.
		if (filterUnits(battle.getMembers(), false, true, true, false).length > 0) {
			// resumeRequested resets the turn once instead of starting; while the battle is hidden,
			// turn changes only set startPending.
			if (this.resumeRequested) {
				this.battle.resetTurn();
				this.resumeRequested = false;
			} else if (!this.battleHidden) {
				this.mainPanel.start();
			} else {
				this.startPending = true;
			}
		}
	}

	@Override
	protected void initComponents(GameThread context, Battle2 battle) {
		// Order matters: the panel must exist before the toolbar bars go into it, createFilterList
		// sets itemPanel and bottomBarHeight, and updateLayout needs the panel, badge, status
		// popup and notification label already built.
		AdManager.ads.setPaused(false);
		this.rootContainer = new Listener();
		this.rootContainer.show();
		createMainPanel();
		ScalableHealthBar[] controls = createToolbar(context);
		this.mainPanel.initBoxes(GameThread.instance, this, battle, controls);
		createFilterList();
		createProgressBar();
		createStatusLabel();
		createMessageList();
		this.promptDialog = new TextRequest();
		createInputField();
		updateLayout();
		this.panelController = new ActionButtonBar(this);
		this.panelController.create();
		this.rootContainer.add(this.levelBadge);
		// itemPanel is null when there are no chat lines or the screen is square.
		if (this.itemPanel != null) {
			this.rootContainer.add(this.itemPanel);
		}
		this.rootContainer.add(this.messageBox);
		this.rootContainer.add(this.statusPopup);
		this.rootContainer.add(this.menuPopup);
		this.rootContainer.add(this.handSlots);
		this.rootContainer.add(this.notificationLabel);
		this.setupScreen = new PanelToggler(this);
		this.setupScreen.setSelectedUnit(this);
		// itemPanel may be null here on square screens or when there are no chat lines.
		this.setupScreen.setParentView(this.itemPanel);
		this.setupScreen.show();
		this.turnBanner = new LabelWidget();
		this.turnBanner.visible = false;
		this.popupMenu = new ListPanel(new Object[0], 96, 5, DialogFactory.DEFAULT_STYLE, 200, null);
		this.popupMenu.closeOnCancel = true;
		// The popup starts empty and reports to this screen, so its choices arrive in
		// onChildEvent.
		this.popupMenu.addListener(this);
		this.baseLayer = new Listener();
		this.windowLayer = new Listener();
		this.windowLayer.show();
		this.overlayLayer = new Listener();
		this.baseLayer.show();
	}

	public boolean overlapsFilter(Element2 source) {
		// Returns false without a chat list; otherwise it compares both rectangles in absolute
		// coordinates.
		return this.itemPanel == null ? false : Collision.rectsIntersect(source.getAbsX(), source.getAbsY(), source.width, source.height, this.itemPanel.getAbsX(), this.itemPanel.getAbsY(), this.itemPanel.width, this.itemPanel.height);
	}

	@Override
	public boolean shouldRun() {
		boolean controllable = true;
		// Stays true while the network is busy or a prompt is active without a fixed camera;
		// otherwise overlayOpen is recomputed and returned. overlayOpen keeps its old value in the
		// first case.
		if (!this.setupScreen.isNetworkBusy() && (!this.promptDialog.active || Game.instance.fixedCamera)) {
			if (!this.mainPanel.isControllable() && (this.overlay == null || !this.overlay.focusable)) {
				this.overlayOpen = false;
			} else {
				this.overlayOpen = true;
			}
			controllable = this.overlayOpen;
		}
		return controllable;
	}

	@Override
	public void show() {
		// Clearing battleHidden lets onActionSelected start the panel directly instead of setting
		// startPending.
		this.battleHidden = false;
		this.mainPanel.setVisible(true);
		this.mainPanel.setControlEnabled(true);
		updateLayout();
		AudioEngine.instance.refresh();
		if (this.itemPanel != null) {
			this.itemPanel.show();
		}
		this.handSlots.show();
	}

	@Override
	public void stop() {
		this.mainPanel.stop();
		this.overlayAlpha = 0.0f;
	}
}
