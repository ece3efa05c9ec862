package unnamed;

import java.util.Vector;

public class MainMenuScreen extends BattleScreen {
	private static final int screenWidth = Display2.getWidth();
	private static final int screenHeight = Display2.getHeight();
	public static final float buttonWidth = GraphicsUtil.shrink(48.0f);
	public static final float buttonHeight = GraphicsUtil.shrink(48.0f);
	static final float iconWidth = buttonWidth;
	static final float iconHeight = buttonHeight;
	static final float cellWidth = buttonWidth;
	static final float cellHeight = buttonHeight;
	private ActionButtonBar panelController;
	BattleCommandMenu mainPanel;
	protected ArenaSetupScreen overlay;
	private Listener rootContainer;

	public MainMenuScreen(GameThread thread, Battle2 room) {
		super(thread, room);
	}

	public static final MainMenuScreen getInstance() {
		// Returns null when no menu is current; throws ClassCastException if the current menu is
		// another kind.
		return currentMenu != null ? (MainMenuScreen) currentMenu : null;
	}

	public static final boolean isInstance() {
		return currentMenu instanceof MainMenuScreen;
	}

	public static final boolean isActiveMode() {
		// Active only in menu mode 1 while the game load context is not loaded.
		return BattleScreen.menuMode == 1 && !GameThread.instance.getGameLoadContext().isLoaded();
	}

	public static final boolean isPrimaryModeActive() {
		return isActiveMode() && Game.state.getMode() == 1;
	}

	private void createMainPanel() {
		mainPanel = new BattleCommandMenu();
		mainPanel.create();
		mainPanel.setColumns(4);
		mainPanel.addCommand(0);
		mainPanel.addCommand(1);
		mainPanel.addCommand(2);
		mainPanel.addCommand(3);
		mainPanel.addCommand(4);
		mainPanel.setVisible(false);
		// Full screen width; height is one button plus padding above and below.
		mainPanel.setSize(screenWidth, BattleCommandButton.buttonSize + (BattleMainMenu.padding * 2.0f));
		// Centres horizontally and places the panel at the bottom, raised by the hint offset.
		mainPanel.setPosition((screenWidth - mainPanel.getSize().x) / 2.0f, (screenHeight - mainPanel.getSize().y) - BattleMainMenu.hintOffset, 0.0f);
		mainPanel.refresh();
	}

	private void createStatusLabel() {
		numberDisplay = new NumberDisplay(images[6]);
		if (DeviceInfo.hasSecondaryDisplay() && GameThread.instance.getGameLoadContext().isLoaded()) {
			// With a secondary display and a loaded game, also leaves room for the side icon; 8
			// pixels of margin in both cases.
			numberDisplay.posX = Display2.getWidth() - numberDisplay.getWidth() - sideIcon.getWidth() - 8;
		} else {
			numberDisplay.posX = (Display2.getWidth() - numberDisplay.getWidth()) - 8;
		}
		numberDisplay.hide();
	}

	private void createFilterList() {
		// At most 6 rows are shown; fewer when the day count is lower.
		int visibleRows = 6;
		int filterWidth = Game.state.day;
		if (filterWidth > 0) {
			// No filter list is built on square screens, so filterList stays null and later uses
			// check for that.
			if (Display2.getHeight() == Display2.getWidth()) {
				return;
			}
			if (filterWidth <= 6) {
				visibleRows = filterWidth;
			}
			// One font height plus 1 per row, plus 2; e.g. font 12 with 6 rows gives 80.
			rowHeight = ((Theme.defaultFont.getHeight() + 1) * visibleRows) + 2;
			Decorator d = new Decorator(new Bitmap2[]{images[5], null}, false);
			filterList = new WrappedTextBox((Display2.getWidth() - 24) / 6, visibleRows, rowHeight, d, d == null ? Theme.defaultFont : Theme.defaultFont);
			filterList.fastScroll = false;
			filterList.setPosition(0, (int) ((Display2.getHeight() - BattleMainMenu.boxHeight) - filterList.getHeight()));
			AudioEngine.overlays.addView(filterList);
			filterList.setFilter(Game.state.filter);
			filterList.hide();
		}
	}

	private void createInputField() {
		AudioEngine.overlays.listener = this;
		inputLabel = new TextLabel("", Display2.getWidth() - 8, (Theme.defaultFont.getHeight() + 2) * 2, true, true);
		inputLabel.setColors(-1305, -11973369);
		inputLabel.alignment = 4;
		inputLabel.visible = false;
		SoundManager.music.setTrack(Game.state.day);
	}

	private void createProgressBar() {
		progressBar = new LabelWidget(1, 140, 13, new TabFrameRenderer2());
		progressBar.posX = (Display2.getWidth() / 2) - (progressBar.getWidth() / 2);
		progressBar.setHeight(24);
		progressBar.posY = 37;
		progressBar.visible = false;
		progressBar.insetTop = 6;
		progressBar.insetBottom = 6;
	}

	private void createMessageList() {
		String hexId = "";
		for (int i = 0; i < DifficultyTable.BattleTables.partsA.length; i++) {
			hexId = hexId + DifficultyTable.BattleTables.partsA[i];
		}
		for (int i2 = 0; i2 < DifficultyTable.BattleTables.partsB.length; i2++) {
			hexId = hexId + DifficultyTable.BattleTables.partsB[i2];
		}
		String[] linesA = GraphicsUtil.wrapTextDefault(texts[5][0] + hexId, 180);
		String[] linesB = GraphicsUtil.wrapTextDefault(texts[5][1] + hexId, 180);
		// Two header labels followed by one label per wrapped line of each text, filled in that
		// order through idx.
		TextLabel[] children = new TextLabel[linesA.length + 2 + linesB.length];
		titleLabel = new TextLabel((String) null, 180, Theme.defaultFont.getHeight());
		children[0] = titleLabel;
		subtitleLabel = new TextLabel((String) null, 180, Theme.defaultFont.getHeight());
		children[1] = subtitleLabel;
		lineLabelsA = new TextLabel[linesA.length];
		int idx = 2;
		for (int i3 = 0; i3 < lineLabelsA.length; i3++) {
			lineLabelsA[i3] = new TextLabel((String) null, 180, Theme.defaultFont.getHeight());
			lineLabelsA[i3].setBackground(-3205597);
			children[idx] = lineLabelsA[i3];
			idx++;
		}
		lineLabelsB = new TextLabel[linesB.length];
		for (int i4 = 0; i4 < lineLabelsB.length; i4++) {
			lineLabelsB[i4] = new TextLabel((String) null, 180, Theme.defaultFont.getHeight());
			lineLabelsB[i4].setBackground(-16735767);
			children[idx] = lineLabelsB[i4];
			idx++;
		}
		messageBox = new BoxPanel(children, new int[]{2, 2}, 1, 0);
		messagePanel = DialogFactory.createDialog(0, 0, messageBox, null);
		messagePanel.enabled = false;
		messagePanel.setAlpha(192);
		hintPanel = DialogFactory.createDialog(0, 0, null, null);
		hintPanel.enabled = false;
		hintPanel.setAlpha(192);
		hintPanel.posY = 40;
	}

	final void startTimerDialog() {
		this.timerDialog = new RecordListPanel();
		this.timerDialog.setListener(new DialogListener(this));
		this.timerDialog.start();
		this.dialogHost.add(this.timerDialog);
		this.mainPanel.setStateSource(new DialogCallback(this));
	}

	final void openPopup() {
		this.recruitDialog = new RecruitDialog(new Listener(), 1, false);
		this.recruitDialog.show();
		this.dialogHost.add(this.recruitDialog);
		this.mainPanel.setStateSource(new ProgressCallback(this));
	}

	private void tickProgressBar() {
		// A negative timer means it is idle; it is reset to -1 once it runs out so the fade-out
		// happens only once.
		if (progressTimer >= 0) {
			progressTimer -= GameThread.currentFrameDuration;
			if (progressTimer <= 0) {
				progressBar.fadeOut();
				progressTimer = -1;
			}
		}
	}

	private void fadeMessage() {
		if (statusTimer > 0) {
			// Fades in over the last 500 ms; sin of 0..90 maps the time onto alpha 0..255.
			if (statusTimer <= 500) {
				int a = (int) (MathUtil.sin((statusTimer * 90) / 500) * 255.0f);
				inputLabel.setAlpha(a);
			}
			// Also fades during the first 500 ms of the 5000 ms span.
			int t = 5000 - statusTimer;
			if (t < 500) {
				int a2 = (int) (MathUtil.sin((t * 90) / 500) * 255.0f);
				inputLabel.setAlpha(a2);
			}
			statusTimer -= GameThread.currentFrameDuration;
			if (AppSettings.instance.isEnabled()) {
				inputLabel.visible = true;
			}else{
				inputLabel.visible = false;
			}
		}else{
			inputLabel.visible = false;
		}
	}

	private void updateDialog() {
		if (timerDialog != null) {
			timerDialog.update();
			// Removed only after it is disabled and has left state 0.
			if (!timerDialog.enabled && timerDialog.getState() != 0) {
				dialogHost.remove(timerDialog);
				timerDialog = null;
			}
		}
	}

	private void updatePopup() {
		if (recruitDialog != null) {
			recruitDialog.update();
			// A null result means the dialog closed; a non-zero selectedId is taken as a chosen
			// player before the dialog is disposed.
			if (recruitDialog.result == null) {
				if (recruitDialog.selectedId != 0) {
					Config.session.playerId = recruitDialog.selectedId;
					Config.session.playerName = recruitDialog.selectedName;
					// The "XX" placeholder is added only for Japanese and then replaced with the
					// player name, so the name goes between the two text parts.
					AudioEngine.instance.addLine(CoreUtil.replace(texts[4][0] + (GraphicsUtil.isJapanese() ? "XX" : "") + texts[4][1], "XX", Config.session.playerName), 8);
					requestBattle();
				}
				recruitDialog.dispose();
				recruitDialog = null;
			}
		}
	}

	private int processTextInput() {
		if (textRequest.active && textRequest.done) {
			String text = textRequest.takeText();
			if (text != null && text.length() > 0) {
				Analytics.instance.send(Config.session.playerId, text, getUnitLevel());
			}
			// Overlays are flushed whenever a finished request is handled, even when the text is
			// empty.
			AudioEngine.overlays.flush();
		}
		return 0;
	}

	private void updateStatus() {
		difficulty = battle.difficulty;
		int m = Battle.currentBattle.getDifficulty();
		// Difficulty 2 or more shows the counter and starts 500 ms before it fades out again.
		if (difficulty >= 2) {
			numberDisplay.setValue(difficulty, m);
			counterTimer = 500;
			if (numberDisplay.isHidden()) {
				numberDisplay.fadeIn();
			}
		}
		if (counterTimer > 0) {
			counterTimer -= GameThread.currentFrameDuration;
			if (counterTimer <= 0) {
				numberDisplay.fadeOut();
			}
		}
	}

	private void updateTray() {
		overlay.updateScreen();
	}

	private void updateMenu() {
		// menuRequested has to be set again every frame; it is cleared at the end so the menu
		// closes once requests stop.
		if (menuRequested) {
			this.menuOpen = true;
			if (unitList == null || !unitList.visible) {
				Display2.getCurrent().onMessage(0, "メニュー");
			} else {
				// The unit list reacts to input only when no dialog or pending panel input
				// competes with it.
				if (recruitDialog == null && timerDialog == null && !panelController.hasPendingInput()) {
					unitList.update();
				}
				Display2.getCurrent().setText(0, texts[0][1]);
			}
		} else {
			if (this.menuOpen) {
				this.menuOpen = false;
				this.toastPanel.fadeOut();
			}
			if (unitList != null && unitList.visible) {
				unitList.close();
			}
			this.toastPanel.update();
		}
		this.menuRequested = false;
	}

	private void drawPlayerBadges() {
		if (battle.isFinished()) {
			Vector items = battle.getMembers();
			for (int i = 0; i < items.size(); i++) {
				Actor playerbadge = (Actor) items.elementAt(i);
				// The bar is drawn only for stunned corpses that are not dying, and only for shown
				// actors while the hint panel is visible.
				if (!playerbadge.dying && playerbadge.corpse && playerbadge.isStunned() && (hintPanel.isHidden() || (!hintPanel.isHidden() && playerbadge.visualState.active))) {
					int barX = playerbadge.screenX - 18;
					int barY = playerbadge.screenY;
					if (GameThread.glGraphicsEnabled) {
						barY -= rowHeight;
					}
					// Always true here because the outer check requires corpse, so the bar always
					// goes 26 below the actor.
					if (playerbadge.corpse) {
						barY += 26;
					} else {
						barY -= playerbadge.labelOffset;
					}
					GameThread.instance.currentScene.setColor(Theme.colorBackdrop);
					GameThread.instance.currentScene.fillRect(barX, barY, 36, 4);
					int fill = playerbadge.getCurrentHp();
					int maxHp = playerbadge.maxHp;
					// 34x2 fill inside a 36x4 background, leaving a 1-pixel border.
					GraphicsUtil.drawBevelBar(fill, maxHp, barX + 1, barY + 1, 34, 2, 192, 128, 32, GameThread.instance.currentScene);
				}
			}
		}
	}

	private void handleMenuAction(Element2 source, int action, int which) {
		if (source == unitList) {
			if (action == 1) {
				// Row 0 is the header entry; rows from 1 hold an item type in the first slot of
				// their BoxPanel.
				if (unitList.getSelectedIndex() == 0) {
					itemDialog.setMessage(RaidData.isCurrentRaid() ? texts[14] : texts[12]);
					itemDialog.selectedUnit = null;
					itemDialog.show();
				} else if (unitList.getSelectedIndex() >= 1) {
					ConsumableItem type = (ConsumableItem) ((BoxPanel) unitList.getSelectedItem()).items[0];
					if (PlayerInventory.current.bag.totalCountOfType(type.typeCode) > 0) {
						Unit item = PlayerInventory.current.bag.findItemOfType(type.typeCode);
						itemDialog.selectedUnit = item;
						itemDialog.setMessage(CoreUtil.replaceAll(texts[13], new String[]{"$1", item.name()}));
						itemDialog.show();
					}
				} else {
					unitList.close();
				}
			}
		} else if (source == itemDialog && action == 1) {
			if (itemDialog.getSelectedIndex() == 0) {
				if (itemDialog.selectedUnit != null) {
					Unit item2 = (Unit) itemDialog.selectedUnit;
					battle.startAction(item2, new Actor[]{Player.current}, true);
				} else {
					battle.cancelSelection();
				}
				unitList.resetBoxGroup();
			} else {
				itemDialog.close();
			}
		}
	}

	private void execute() {
		// While a pending screen is visible it takes all updates and the main menu logic pauses.
		if (this.pendingScreen == null || !this.pendingScreen.visible) {
			this.panelController.update(GameThread.instance);
			updateTray();
			this.mainPanel.update();
			updateStatus();
			if (numberDisplay.getState() == 2) {
				numberDisplay.fadeOut();
			} else if (numberDisplay.getState() == 1) {
				numberDisplay.fadeIn();
			} else {
				numberDisplay.update();
			}
			processTextInput();
			tickProgressBar();
			updateSidePanel();
			fadeMessage();
			updatePopup();
			updateDialog();
			updateMenu();
			return;
		}
		this.pendingScreen.update();
	}

	private void render(Graphics g) {
		if (this.pendingScreen == null || !this.pendingScreen.visible) {
			// Nothing is drawn while logged out.
			if (Config.session.isLoggedIn()) {
				// The day counter is drawn only when the overlay did not draw at layer 75.
				if (!AudioEngine.overlays.drawOverlay(75, g)) {
					HudPainter.drawDayCounter(75, g);
				}
				rootContainer.draw(g);
				drawPlayerBadges();
				if (this.mainPanel.isVisible()) {
					this.mainPanel.draw(g);
				}
				this.panelController.render(g);
				renderMenus(g);
				this.overlay.draw(g);
				return;
			}
			return;
		}
		this.pendingScreen.draw(g);
	}

	private void renderMenus(Graphics g) {
		if (unitList != null) {
			unitList.draw(g);
		}
		toastPanel.draw(g);
	}

	private ScalableHealthBar[] createToolbar(GameThread context) {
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
		handSlots = new KeyframeLayout(2);
		int[] x = new int[4];
		int[] y = new int[4];
		int[] sx = new int[4];
		int[] sy = new int[4];
		int offset = 0;
		for (int i2 = 0; i2 < 4; i2++) {
			x[i2] = offset;
			// Bottom-aligns each button on the 35-pixel baseline with a 1-pixel gap; x values
			// accumulate the button widths.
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
		handSlots.close();
		return buttons;
	}

	@Override
	public Object[] getMenuItems() {
		// The header row always comes first; each usable bag item adds one row by growing the
		// array.
		Object[] items = {new TextLabel(RaidData.isCurrentRaid() ? texts[11][3] : texts[11][0])};
		for (int i = 0; i < PlayerInventory.current.bag.items.size(); i++) {
			Unit u = (Unit) PlayerInventory.current.bag.items.elementAt(i);
			if (u.isCdKind()) {
				ConsumableItem t = u.asCd();
				if (t.hasFlagOne()) {
					Object[] nextItems = new Object[items.length + 1];
					CoreUtil.appendTo(nextItems, items, new BoxPanel(new Object[]{t, texts[11][2]}, null));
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
	public void update(GameThread context) {
		execute();
		render(context.currentScene);
	}

	@Override
	public void updateActive(GameThread context, InputState input) {
		if (this.textRequest != null && !this.textRequest.active && this.mainPanel.isActiveState()) {
			this.overlay.handleInput();
		}
		if (!this.overlay.isValid()) {
			this.mainPanel.refreshCommands();
		}
		this.messagePanel.update();
	}

	@Override
	protected void updateLayout() {
		dayRowVisible = false;
		if (Game.state.day > 0) {
			dayRowVisible = true;
		}
		int yPos = (int) this.mainPanel.getPosition().y;
		if (dayRowVisible) {
			if (GameThread.glGraphicsEnabled) {
				yPos -= rowHeight;
			} else {
				// Without GL the offset is half the row height rounded up; e.g. 81 gives 41.
				yPos -= (rowHeight / 2) + (rowHeight % 2);
			}
		}
		numberDisplay.posY = (yPos - numberDisplay.getHeight()) - 4;
		messagePanel.posY = (int) (this.mainPanel.getPosition().y - rowHeight - messagePanel.getHeight() - 10.0f);
		inputLabel.scrollOffset = yPos - 124;
	}

	@Override
	public void enterScreen() {
		AdManager.ads.setPaused(true);
		// An active text request is cancelled and its text thrown away before the other screen
		// opens.
		if (this.textRequest.active) {
			this.textRequest.cancel();
			this.textRequest.takeText();
		}
		AppSettings.instance.pauseInput = true;
		this.mainPanel.setVisible(false);
		this.mainPanel.setControlEnabled(false);
		GameThread.runGarbageCollection();
		Haptics.vibrate(3);
		this.pendingScreen = GameThread.getSettings().createScreen(this.battle);
		this.pendingScreen.show();
		GraphicsUtil.storePair("", "");
	}

	@Override
	public boolean isReady() {
		return this.mainPanel != null && this.mainPanel.isVisible() && this.mainPanel.isBattleReady();
	}

	public boolean isTapOnMenu() {
		boolean result = false;
		if (!this.mainPanel.isBusy() && !this.panelController.hasPendingInput() && !this.overlay.isValid() && this.recruitDialog == null && this.timerDialog == null) {
			PointerSlot[] pointers = PointerSlot.initSlots();
			// Only the first pointer slot is checked.
			for (int i = 0; i < 1; i++) {
				PointerSlot slot = pointers[i];
				// The release must start on screen and above the main panel's height.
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
	public void requestBattle() {
		if (!this.overlay.isNetworkBusy()) {
			super.requestBattle();
		}
	}

	@Override
	public void dispose() {
		AdManager.ads.setPaused(true);
		this.sceneHost.dispose();
		this.dialogHost.dispose();
		this.rootContainer.dispose();
		this.mainPanel.destroy();
		// The panel controller is handed over to the field scene's components instead of being
		// disposed.
		FieldScene.instance.components.addComponent((Updatable) this.panelController);
		this.overlay.releaseResources();
		Haptics.stop(2);
		Haptics.stop(3);
		SoundManager.music.end();
		this.unitList.dispose();
		this.toastPanel.dispose();
	}

	@Override
	public void onTurnChanged(Actor source, Actor target) {
		// Reacts only when collectTargets finds at least one target.
		if (collectTargets(battle.getMembers(), false, true, true, false).length > 0) {
			// suppressStart queues an item once instead of starting; after a start, later turn
			// changes only set pendingStart.
			if (this.suppressStart) {
				this.battle.queueItem();
				this.suppressStart = false;
			} else if (!this.started) {
				this.mainPanel.start();
			} else {
				this.pendingStart = true;
			}
		}
	}

	@Override
	protected void enter(GameThread context, Battle2 battle) {
		AdManager.ads.setPaused(false);
		this.rootContainer = new Listener();
		this.rootContainer.show();
		// Order matters: the main panel comes before initBoxes, which uses the toolbar controls,
		// and layout runs after the labels and panel it positions exist.
		createMainPanel();
		ScalableHealthBar[] controls = createToolbar(context);
		this.mainPanel.initBoxes(GameThread.instance, this, battle, controls);
		createFilterList();
		createProgressBar();
		createStatusLabel();
		createMessageList();
		this.textRequest = new TextRequest();
		createInputField();
		updateLayout();
		this.panelController = new ActionButtonBar(this);
		this.panelController.create();
		this.rootContainer.add(this.numberDisplay);
		// filterList is null when the day count is zero or the screen is square.
		if (this.filterList != null) {
			this.rootContainer.add(this.filterList);
		}
		this.rootContainer.add(this.progressBar);
		this.rootContainer.add(this.messagePanel);
		this.rootContainer.add(this.hintPanel);
		this.rootContainer.add(this.handSlots);
		this.rootContainer.add(this.inputLabel);
		this.overlay = new PanelToggler(this);
		this.overlay.setSelectedUnit(this);
		// May receive null when no filter list was built.
		this.overlay.setParentView(this.filterList);
		this.overlay.show();
		this.toastPanel = new LabelWidget();
		this.toastPanel.visible = false;
		this.unitList = new ListPanel(new Object[0], 96, 5, DialogFactory.DEFAULT_STYLE, 200, null);
		this.unitList.scrollable = false;
		this.unitList.setListener(this);
		this.sceneHost = new Listener();
		this.dialogHost = new Listener();
		this.dialogHost.show();
		this.extraHost = new Listener();
		this.sceneHost.show();
	}

	public boolean overlapsFilter(Element2 source) {
		return this.filterList == null ? false : Collision.rectsIntersect(source.getAbsX(), source.getAbsY(), source.width, source.height, this.filterList.getX(), this.filterList.getY(), this.filterList.width, this.filterList.height);
	}

	@Override
	public boolean shouldRun() {
		boolean controllable = true;
		// When the network is busy, or a text request is active without allowInput, this returns
		// true and the cached flag is left unchanged.
		if (!this.overlay.isNetworkBusy() && (!this.textRequest.active || Game.state.allowInput)) {
			if (!this.mainPanel.isControllable() && (this.pendingScreen == null || !this.pendingScreen.enabled)) {
				this.controllable = false;
			} else {
				this.controllable = true;
			}
			controllable = this.controllable;
		}
		return controllable;
	}

	@Override
	public void show() {
		this.started = false;
		this.mainPanel.setVisible(true);
		this.mainPanel.setControlEnabled(true);
		updateLayout();
		AudioEngine.overlays.resume();
		if (this.filterList != null) {
			this.filterList.show();
		}
		this.handSlots.show();
	}

	@Override
	public void stop() {
		this.mainPanel.stop();
		this.elapsedTime = 0.0f;
	}
}
