/*
 * Drives the title screen on top of TitleMenuScreen in one of two layouts chosen by the static
 * useNewLayout flag. One layout is a stack of animated views that are updated and drawn every
 * frame. The other is a legacy list menu whose entries are placed by the addItem override. Each
 * frame, layoutChildren dispatches on the screen state; in state 0 it calls update, which runs the
 * fade, lets each busy layer reset the views checked after it, then routes at most one input
 * through a fixed priority order. States 2, 3 and 4 are entered right after Application2.setNames
 * calls. setState turns list input off while in them, and layoutChildren returns to state 0 once
 * the matching GameApp2 condition clears. popupStack keeps one task per slot (1 slide-in, 2
 * slide-out, 3 threaded countdown work), and runNext is called at the end of every layoutChildren
 * call.
 */
package unnamed;

public class GameScreen extends TitleMenuScreen {
	public static final Vector2 designSize = new Vector2(1024f, 512f);

	/**
	 * Pixel rectangles on the texture are divided by designSize to give 0–1 fractions; here y
	 * 160/512 = 0.3125 and height 281/512 ≈ 0.549.
	 */
	public static final NinePatchSlice rectBackground	= new NinePatchSlice(0 / designSize.x, 160 / designSize.y, 498 / designSize.x, 281 / designSize.y);
	public static final NinePatchSlice rectCloseIcon	= new NinePatchSlice(760 / designSize.x, 70 / designSize.y, 70 / designSize.x, 90 / designSize.y);
	public static final NinePatchSlice rectPlayButton	= new NinePatchSlice(770 / designSize.x, 260 / designSize.y, 165 / designSize.x, 86 / designSize.y);
	public static final NinePatchSlice rectPlayButtonPressed	= new NinePatchSlice(770 / designSize.x, 260 / designSize.y, 165 / designSize.x, 86 / designSize.y);
	public static final NinePatchSlice rectOptionButton	= new NinePatchSlice(500 / designSize.x, 260 / designSize.y, 144 / designSize.x, 71 / designSize.y);
	public static final NinePatchSlice rectBanner		= new NinePatchSlice(310 / designSize.x,   0 / designSize.y, 441 / designSize.x, 149 / designSize.y);
	public static final NinePatchSlice rectCursor		= new NinePatchSlice(841 / designSize.x, 70 / designSize.y, 9 / designSize.x, 10 / designSize.y);
	public static final NinePatchSlice rectTitle		= new NinePatchSlice(500 / designSize.x, 170 / designSize.y, 357 / designSize.x, 87 / designSize.y);
	public static final NinePatchSlice rectLogo		= new NinePatchSlice(760 / designSize.x,   0 / designSize.y, 236 / designSize.x, 65 / designSize.y);

	/**
	 * Size of each legacy button; with buttonMargin it sets the vertical step of 42 between
	 * stacked buttons.
	 */
	private static final Vector2 buttonSize = new Vector2(150f, 40f);
	/**
	 * Package-visible because TimedPanelTransition uses its y in the panel's end position.
	 */
	static final Vector2 buttonMargin = new Vector2(2f, 2f);

	/**
	 * Fade length in update steps: 21 divided by the frame rate with integer division, floored at
	 * 1. At 10 fps it is 2; at 30 fps 21/30 is 0, so it becomes 1.
	 */
	private static final int fadeFrames = (21 / GameThread.getFps() == 0) ? 1 : (21 / GameThread.getFps());

	/**
	 * Static, so it outlives each screen instance: only the first GameScreen built in the process
	 * opens the intro loading panel.
	 */
	private static boolean introShown = false;
	private static boolean useNewLayout = true;

	/**
	 * Slot-keyed tasks: slot 1 holds a PanelSlideIn, slot 2 a PanelSlideOut, slot 3 the
	 * ThreadedTask from showCountdownPanel; each is queued only while its slot is empty.
	 */
	private TaskScheduler popupStack;
	private boolean allowMenuReturn;
	private Dialog2 commandDialog;
	private ScreenTask countdownPanel;
	private GlassBackground titleView = null;
	private SlideInPanel footerView = null;
	private SlideMenuPanel optionsView = null;
	private TitleBanner hintView = null;
	private MessagePanel loadingView = null;
	private DialogPanel messageDialog = null;

	/**
	 * -1 while the intro panel is open, 0 with the footer shown, 1 while options are open, 2 while
	 * the loading panel opened from option 2 is up and should hand back to the options.
	 */
	private int loadStage = 0;
	private int alpha = 255;
	private int fadeCounter = 0;
	/**
	 * Id from the last showDialog call, read when the message dialog is tapped; -1 matches no case
	 * there.
	 */
	private int pendingDialogId = -1;
	private boolean fadingIn = true;
	/**
	 * Counts down once per update; while positive, update resets the views every frame, so this
	 * gives 20 such updates after construction or confirmSelection.
	 */
	private int holdCounter = 20;

	public GameScreen(GameThread app, TitleScene scene) {
		super(app, scene);
		init();
	}

	private ButtonWidget createLabel(float x, float y, String text) {
		ButtonWidget label = new ButtonWidget();
		label.create();
		label.setText2(text);
		label.setPosition(x, y, 0);
		label.setSize(buttonSize);
		return label;
	}

	/**
	 * Places the network error icon 30 pixels left of the indicator's right edge and 8 above it,
	 * wrapped in an OffsetWidget.
	 */
	private void addHeader() {
		NetworkErrorIcon error = new NetworkErrorIcon();
		error.create();
		error.setPosition(-30 + indicator.width, -8, 0);
		indicator.addWidgetItem(new OffsetWidget(error));
	}

	/**
	 * Builds the command dialog and keeps it in commandDialog, which update lays out every frame
	 * and reopenMainMenu shows again. Registering this screen as listener routes its events
	 * through handleOtherEvent. posY centres it vertically: a height of 512 and a dialog of 200
	 * give 156.
	 */
	private void showMainMenu() {
		Dialog2 dialog = GameThread.getSettings().createDialog();
		dialog.callbackId = 0;
		dialog.setCursorStyle(1);
		dialog.setLayout(DialogFactory.DEFAULT_STYLE);
		dialog.initialDelay = 3;
		dialog.setMessageLines(messages[23]);
		dialog.setType(2);
		dialog.posY = (Display2.getHeight() - dialog.getHeight()) / 2;
		dialog.setDimBackground(true);
		dialog.addListener(this);
		dialog.setListener(this);
		dialog.cancellable = true;
		getListMenu().add(dialog);
		this.commandDialog = dialog;
	}

	private void reopenMainMenu() {
		// Needs showMainMenu to have run first; focus goes back to the first option before
		// showing.
		commandDialog.focusOption(0);
		commandDialog.show();
	}

	private SelectableListMenu getListMenu() {
		return (SelectableListMenu)mainMenu;
	}

	private void refreshCountdownOnly() {
		refreshCountdown();
	}

	/**
	 * State 2 waits here each frame until the engine leaves fullscreen, then queues the countdown
	 * work and returns to state 0.
	 */
	private void handleNoticeState() {
		GameApp2 engine = GameApp2.instance;
		if (!engine.isFullscreen()) {
			showCountdownPanel();
			setState(0);
		}
	}

	/**
	 * State 3 ends on the first frame the engine is not landscape.
	 */
	private void handleWaitState() {
		GameApp2 engine = GameApp2.instance;
		if (!engine.isLandscape()) {
			setState(0);
		}
	}

	/**
	 * State 4 ends on the first frame touch is not enabled.
	 */
	private void handleAltWaitState() {
		GameApp2 engine = GameApp2.instance;
		if (!engine.isTouchEnabled()) {
			setState(0);
		}
	}

	/**
	 * The panel is hidden first on every call. It is shown again only if no countdown task waits
	 * in slot 3, a timer was picked and under a week remains, so any failing check leaves it
	 * hidden.
	 */
	private void refreshCountdown() {
		if (countdownPanel != null && getListMenu().hasFocus()) {
			TimedEntry timer = countdownPanel.callback;
			countdownPanel.config.setVisible(false);
			if (popupStack.getTask(3) == null && timer != null) {
				// Whole seconds since pickNearestTimer stamped startTime are taken off the timer's
				// value; Math.max holds the result at zero once it has passed.
				long now = System.currentTimeMillis();
				long elapsed = (now - countdownPanel.startTime) / 1000L;
				long remaining = Math.max(timer.getTimestamp() - elapsed, 0);
				// The countdown is only shown when less than a week remains.
				if (remaining < 604800L) {
					// Indexed by the timer's type; the two -1 ends match the two types
					// pickNearestTimer skips.
					int[] unitIds = { -1, 5, 6, 7, 8, -1 };
					int labelId;
					// Picks the largest whole unit. 90000 s gives 1 with label 0, and 7200 s gives
					// 2 with label 1. 45 s is rounded up to 1 with label 2, and 0 s gives label 4
					// with chunk 0.
					long chunk = remaining / 86400L;
					if (chunk > 0) {
						labelId = 0;
					} else {
						chunk = remaining / 3600L;
						if (chunk > 0) {
							labelId = 1;
						} else {
							chunk = remaining / 60L;
							if (chunk > 0) {
								labelId = 2;
							} else if (remaining > 0) {
								chunk = 1L;
								labelId = 2;
							} else {
								labelId = 4;
								chunk = remaining;
							}
						}
					}

					countdownPanel.config.setVisible(true);
					int unitId = unitIds[timer.getType()];
					countdownPanel.config.setSecondText(titleText.getText(unitId));
					countdownPanel.config.setFirstText(CoreUtil.replaceAll(titleText.getText(labelId), new String[] { "$1", Long.toString(chunk) }));
					// Queues the slide-in only until it has finished; PanelSlideIn sets
					// state.visible when its tween ends, and setDialogVisible also refuses a
					// second queued one.
					if (!countdownPanel.state.visible) {
						setDialogVisible(true);
					}
				}
			}
		}
	}

	/**
	 * Needs countdownPanel to exist; while this task is queued, refreshCountdown keeps the panel
	 * hidden.
	 */
	private void showCountdownPanel() {
		if (countdownPanel != null && popupStack.getTask(3) == null) {
			popupStack.schedule(new ThreadedTask(this, this), 3);
		}
	}

	/**
	 * The cast holds because showCountdownPanel is the only method here that fills slot 3;
	 * joinWorker runs before the slot is cleared.
	 */
	private void removeCountdownPanel() {
		Task task = popupStack.getTask(3);
		if (task != null) {
			((ThreadedTask)task).joinWorker();
			popupStack.remove(3);
		}
	}

	/**
	 * Among entries whose type maps to a phase of 0 or more (types 1–4), chooses the one with the
	 * smallest timestamp; ties go to the higher phase, so types 1 and 3 both at 500 give the type
	 * 3 entry. With no array or no eligible entry, the callback becomes null and refreshCountdown
	 * keeps the panel hidden. startTime restarts so elapsed time counts from this pick.
	 * countdownPanel must not be null.
	 */
	final void pickNearestTimer() {
		TimedEntry[] timers = PlatformConfig.instance().getExtraButtons();
		TimedEntry nearest = null;
		if (timers != null) {
			int[] phases = { -1, 1, 2, 3, 4, -1 };
			TimedEntry active = null;
			for (int i = 0; i < timers.length; ++i) {
				TimedEntry entry = timers[i];
				if (entry != null && phases[entry.getType()] >= 0) {
					if (active == null) {
						active = entry;
					} else if (active.getTimestamp() > entry.getTimestamp()) {
						active = entry;
					} else if (active.getTimestamp() == entry.getTimestamp() && phases[active.getType()] < phases[entry.getType()]) {
						active = entry;
					}
				}
			}
			nearest = active;
		}
		countdownPanel.callback = nearest;
		countdownPanel.startTime = System.currentTimeMillis();
	}

	/**
	 * Sends the platform title plus buildFlagString and the three session values as event 14, then
	 * enters state 2, where list input is off until handleNoticeState returns to state 0.
	 */
	private void openFirstSite() {
		String params1 = PlatformConfig.instance().getTitle() + buildFlagString();
		Application2.getInstance().setNames(14, new String[] { params1, ServerRequests.loginParams, ServerRequests.sessionCookie, ServerRequests.userId });
		setState(2);
	}

	private void openSecondSite() {
		String params2 = PlatformConfig.instance().getSubtitle() + buildFlagString();
		Application2.getInstance().setNames(14, new String[] { params2, ServerRequests.loginParams, ServerRequests.sessionCookie, ServerRequests.userId });
		setState(2);
	}

	/**
	 * Reached only for events from the command dialog. Item 1 raises event 1 only when the dialog
	 * is in callback 0 with its first option selected; item 5 just plays a click sound.
	 */
	private void onMenuItemClicked(int id, int index) {
		if (id == 1) {
			if (commandDialog.callbackId == 0 && commandDialog.getSelectedIndex() == 0) {
				openCommandDialog(false);
			}
		} else if (id == 5) {
			SaveStore.instance.play("se_clic");
		}
	}

	/**
	 * Sends the platform banner as the first of four names, the rest empty; detailed chooses event
	 * 14 instead of 1.
	 */
	private void openCommandDialog(boolean detailed) {
		String title = PlatformConfig.instance().getBanner();
		String[] params1 = new String[] { title, "", "", "" };
		int eventId = detailed ? 14 : 1;
		Application2.getInstance().setNames(eventId, params1);
	}

	/**
	 * Slides the countdown panel in through slot 1 or out through slot 2, skipping when that
	 * direction is already queued, so calls made every frame do not stack tweens.
	 */
	private void setDialogVisible(boolean visible) {
		if (countdownPanel != null) {
			if (visible) {
				if (popupStack.getTask(1) == null) {
					popupStack.schedule(new PanelSlideIn(this, countdownPanel), 1);
				}
			} else if (popupStack.getTask(2) == null) {
				popupStack.schedule(new PanelSlideOut(this, countdownPanel), 2);
			}
		}
	}

	/**
	 * Runs from the constructor, so every view and the command dialog exist before the first
	 * layoutChildren call.
	 */
	private void init() {
		InputManager.instance.firstInputEnabled = true;
		InputManager.instance.secondInputEnabled = true;
		allowMenuReturn = true;
		if (useNewLayout) {
			GameThread.runGarbageCollection();
			GameThread.runGarbageCollection();
			GameThread.runGarbageCollection();
			Config.instance.newTitleLayout = true;

			popupStack = new TaskScheduler();

			titleView = new GlassBackground();
			titleView.create();

			footerView = new SlideInPanel();
			footerView.create();
			footerView.show();

			optionsView = new SlideMenuPanel();
			optionsView.create();
			optionsView.layoutItems(Display2.getHeight() - 12f);

			hintView = new TitleBanner();
			hintView.create();

			loadingView = new MessagePanel();

			// Only the first screen of the process opens the loading panel and hides the footer;
			// loadStage -1 tells update to show the footer when that panel closes.
			if (!introShown) {
				loadingView.open();
				footerView.hide();
				loadStage = -1;
				introShown = true;
			}

			// update lays the command dialog out every frame without a null check, so it must be
			// built here.
			showMainMenu();
			GameApp2.instance.setMuted(false);
			mainMenu.add(indicator);
			return;
		}

		popupStack = new TaskScheduler();

		addHeader();
		if (PlatformConfig.instance().canSkip()) {
			addItem("", 7);
			showMainMenu();
		}

		if (PlatformConfig.instance().usesLegacyUi()) {
			addItem("", 8);
		}

		if (PlatformConfig.instance().hasPurchaseBanner()) {
			addItem("", 12);
		}

		if (PlatformConfig.instance().isExtra()) {
			addItem("", 11);
		}

		if (PlatformConfig.isSupported2()) {
			addItem(messages[0][2], 9);
		}

		addItem("", 10);

		background.setFilters(0, 1);
		// On the supported platform entry 2 is hidden. Entries 3, 4 and 5 are also hidden under
		// restrictedMenu, and entry 9 on platform 3, whose label loadMessages blanks. Sound is
		// unmuted.
		if (PlatformConfig.isSupported2()) {
			getListMenu().getEntry(2).setVisible(false);
			if (Config.instance.restrictedMenu) {
				getListMenu().getEntry(4).setVisible(false);
				getListMenu().getEntry(3).setVisible(false);
				getListMenu().getEntry(5).setVisible(false);
			}

			if (DeviceInfo.getPlatformId() == 3) {
				getListMenu().getEntry(9).setVisible(false);
			}

			GameApp2.instance.setMuted(false);
		} else {
			GameApp2.instance.setMuted(true);
		}
	}

	@Override
	protected void addItem(String text, int id) {
		if (useNewLayout) {
			return;
		}

		switch (id) {
			case 7: {
				if (!PlatformConfig.isSupported2()) {
					id = getItemCount();
					super.addItem(null, 7);
				}
				ServiceUnavailableIcon icon = new ServiceUnavailableIcon();
				icon.create();
				icon.setPosition(Display2.getWidth() - icon.getSize().x - buttonMargin.x, buttonMargin.y, 0);
				getListMenu().addEntry(icon, id);
				break;
			}
			case 8: {
				if (!PlatformConfig.isSupported2()) {
					id = getItemCount();
					super.addItem(null, 8);
				}
				PortraitIcon icon = new PortraitIcon();
				icon.create();
				icon.setPosition(buttonMargin.x, buttonMargin.y, 0);
				getListMenu().addEntry(icon, id);
				break;
			}
			case 9: {
				if (PlatformConfig.isSupported2()) {
					ButtonWidget label = createLabel(buttonMargin.x, Display2.getHeight() - buttonSize.y * 1 - buttonMargin.y * 1, text);
					getListMenu().addEntry(label, 9);
				} else {
					super.addItem(text, 9);
				}
				break;
			}
			case 10: {
				if (!PlatformConfig.isSupported2()) {
					id = getItemCount();
					super.addItem(null, 10);
				}
				TransitionConfig panel = new TransitionConfig();
				panel.create();
				// Starts hidden at display height plus 14, the same y the slide tween starts from,
				// then is wrapped in the ScreenTask the countdown code drives.
				panel.setPosition(0, Display2.getHeight() + 14, 0);
				panel.setVisible(false);
				getListMenu().addEntry(panel, id);
				countdownPanel = new ScreenTask(this, panel);
				showCountdownPanel();
				break;
			}
			case 11: {
				if (!PlatformConfig.isSupported2()) {
					id = getItemCount();
					super.addItem(null, 11);
				}
				AffiliateIcon icon = new AffiliateIcon();
				icon.create();
				// x is 2 + 64 + 2 = 68, one 64-pixel slot plus a margin right of the top-left
				// icon.
				icon.setPosition(buttonMargin.x + 64 + buttonMargin.x * 1, buttonMargin.y, 0);
				getListMenu().addEntry(icon, id);
				break;
			}
			case 12: {
				if (!PlatformConfig.isSupported2()) {
					id = getItemCount();
					super.addItem(null, 12);
				}
				PortraitIconCopy icon2 = new PortraitIconCopy();
				icon2.create();
				icon2.setPosition(buttonMargin.x, buttonMargin.y, 0);
				getListMenu().addEntry(icon2, id);
				break;
			}
			case 0: {
				if (PlatformConfig.isSupported2()) {
					TitleBanner banner = new TitleBanner();
					banner.create();
					banner.setPosition(Display2.getWidth() * 0.5f - banner.getSize().x * 0.5f, Display2.getHeight() * 0.5f, 0);
					getListMenu().addEntry(banner, 0);
				} else {
					super.addItem(text, 0);
				}
				break;
			}
			case 1: {
				if (PlatformConfig.isSupported2()) {
					ButtonWidget label = createLabel(Display2.getWidth() - buttonSize.x - buttonMargin.x, Display2.getHeight() - buttonSize.y * 6 - buttonMargin.y * 6, text);
					getListMenu().addEntry(label, 1);
				} else {
					super.addItem(text, 1);
				}
				break;
			}
			case 2: {
				if (PlatformConfig.isSupported2()) {
					ButtonWidget label = createLabel(Display2.getWidth() - buttonSize.x - buttonMargin.x, Display2.getHeight() - buttonSize.y * 4 - buttonMargin.y * 4, text);
					getListMenu().addEntry(label, 2);
				} else {
					super.addItem(text, 2);
				}
				break;
			}
			case 3: {
				if (PlatformConfig.isSupported2()) {
					ButtonWidget label = createLabel(Display2.getWidth() - buttonSize.x - buttonMargin.x, Display2.getHeight() - buttonSize.y * 3 - buttonMargin.y * 3, text);
					getListMenu().addEntry(label, 3);
				} else {
					super.addItem(text, 3);
				}
				break;
			}
			case 4: {
				if (PlatformConfig.isSupported2()) {
					ButtonWidget label = createLabel(Display2.getWidth() - buttonSize.x - buttonMargin.x, Display2.getHeight() - buttonSize.y * 2 - buttonMargin.y * 2, text);
					getListMenu().addEntry(label, 4);
				} else {
					super.addItem(text, 4);
				}
				break;
			}
			case 5: {
				if (PlatformConfig.isSupported2()) {
					ButtonWidget label = createLabel(Display2.getWidth() - buttonSize.x - buttonMargin.x, Display2.getHeight() - buttonSize.y * 1 - buttonMargin.y * 1, text);
					getListMenu().addEntry(label, 5);
				} else {
					super.addItem(text, 5);
				}
				break;
			}
			case 6: {
				if (PlatformConfig.isSupported2()) {
					ButtonWidget label = createLabel(Display2.getWidth() - buttonSize.x - buttonMargin.x, Display2.getHeight() - buttonSize.y * 5 - buttonMargin.y * 5, text);
					getListMenu().addEntry(label, 6);
				} else {
					super.addItem(text, 6);
				}
				break;
			}
			default: {
				super.addItem(text, id);
			}
		}
	}

	@Override
	protected ListPanel createMenuPanel(int width, int height, BaseDecorator decorator, int scrollPolicy) {
		return new SelectableListMenu(width, height, decorator, scrollPolicy);
	}

	@Override
	protected UnitCreateMenu createSaveList(TitleScene scene) {
		return new CharaMakeMenu(scene);
	}

	/**
	 * Later views paint over earlier ones, so the message dialog ends up on top; the null checks
	 * let this run after relayout has destroyed the views.
	 */
	public void drawOverlays(Renderer renderer) {
		if (visible) {
			if (titleView != null) {
				titleView.render(renderer);
			}
			if (footerView != null) {
				footerView.render(renderer);
			}
			if (hintView != null) {
				hintView.render(renderer);
			}
			if (optionsView != null) {
				optionsView.render(renderer);
			}
			if (loadingView != null) {
				loadingView.render(renderer);
			}
			if (commandDialog != null) {
				commandDialog.draw((Graphics)renderer);
			}
			if (this.messageDialog != null) {
				messageDialog.render((Graphics)renderer);
			}
		}
	}

	@Override
	protected void layoutChildren() {
		if (useNewLayout) {
			int state = getState();
			switch (state) {
				case 0: {
					update();
					refreshCountdown();
					break;
				}
				case 2: {
					handleNoticeState();
					break;
				}
				case 3: {
					handleWaitState();
					break;
				}
				case 4: {
					handleAltWaitState();
					break;
				}
				default: {
					super.layoutChildren();
				}
			}
			popupStack.runNext();
			return;
		}

		int state2 = getState();
		switch (state2) {
			case 0: {
				refreshCountdownOnly();
				break;
			}
			case 2: {
				handleNoticeState();
				break;
			}
			case 3: {
				handleWaitState();
				break;
			}
			default: {
				super.layoutChildren();
				break;
			}
		}
		popupStack.runNext();
	}

	@Override
	protected void loadMessages() {
		super.loadMessages();
		messages[1][3] = messages[1][7];
		if (DeviceInfo.getPlatformId() == 3) {
			messages[0][2] = "";
		}
	}

	@Override
	protected void loadAssets() {
		if (useNewLayout) {
			UiImages.loadGroup(1);
			return;
		}

		if (GameThread.instance.getGameLoadContext().isEnabled()) {
			UiImages.groupIds[4][0] = 10000;
		}
		super.loadAssets();
	}

	@Override
	protected void confirmSelection() {
		// Restarts the 20-update hold so update resets the views again right after a selection.
		holdCounter = 20;
		super.confirmSelection();
	}

	@Override
	protected void startGame() {
		fadingIn = false;
		if (useNewLayout) {
			fadeCounter = fadeFrames - fadeCounter;
			hintView.hide();
			footerView.hide();
		}
		super.startGame();
	}

	@Override
	protected void returnToMenu() {
		// Same counter mirroring as startGame, then the banner and footer come back.
		fadingIn = true;
		if (useNewLayout) {
			fadeCounter = fadeFrames - fadeCounter;
			hintView.show();
			footerView.show();
		}
		super.returnToMenu();
	}

	@Override
	protected void showVersionPage() {
		Application2.getInstance().setNames(14, new String[] {
			ServerRequests.gameVersion,
			ServerRequests.loginParams,
			ServerRequests.sessionCookie,
			ServerRequests.userId
		});
		setState(2);
	}

	@Override
	protected void showAccountPage() {
		Application2.getInstance().setNames(14, new String[] {
			ServerRequests.userName,
			ServerRequests.loginParams,
			ServerRequests.sessionCookie,
			ServerRequests.userId
		});
		setState(2);
	}

	@Override
	protected void onSelectAction() {
		if (PlatformConfig.isSupported2()) {
			getListMenu().alwaysPaint = true;
		}
	}

	@Override
	protected void onCancelAction() {
		if (PlatformConfig.isSupported2()) {
			getListMenu().alwaysPaint = false;
		}
	}

	@Override
	public void relayout() {
		removeCountdownPanel();
		if (useNewLayout) {
			if (titleView != null) {
				titleView.destroy();
				titleView = null;
			}
			if (optionsView != null) {
				optionsView.destroy();
				optionsView = null;
			}
			if (footerView != null) {
				footerView.destroy();
				footerView = null;
			}
			if (hintView != null) {
				hintView.destroy();
				hintView = null;
			}
			if (messageDialog != null) {
				messageDialog.dispose();
				messageDialog = null;
			}
			if (loadingView != null) {
				loadingView.destroy();
				loadingView = null;
			}
		}
		super.relayout();
		if (PlatformConfig.isSupported2()) {
			GameApp2.instance.setMuted(true);
		}
	}

	@Override
	public void draw(Graphics graphics) {
		if (useNewLayout) {
			super.draw(graphics);
			drawOverlays(graphics);
			return;
		}
		super.draw(graphics);
	}

	@Override
	protected void showDialog(int dialogId, String[] lines) {
		if (useNewLayout) {
			if (messageDialog != null) {
				messageDialog.dispose();
			}
			messageDialog = new DialogPanel();
			messageDialog.setLines(lines);
			messageDialog.open();
			pendingDialogId = dialogId;
			return;
		}
		super.showDialog(dialogId, lines);
	}

	@Override
	protected void handleOtherEvent(Element2 e, int itemId, int eventType) {
		if (e == commandDialog) {
			onMenuItemClicked(itemId, eventType);
		}
	}

	@Override
	protected void paintContent(Graphics g) {
		if (useNewLayout) {
			return;
		}
		super.paintContent(g);
	}

	@Override
	protected void showPrefixedMessage(String message) {
		String params1 = ServerRequests.sessionCookie + message;
		Application2.getInstance().setNames(14, new String[] { params1, ServerRequests.loginParams, ServerRequests.sessionCookie, ServerRequests.userId });
		setState(2);
	}

	@Override
	protected void showSuffixedMessage(String message) {
		String params1 = ServerRequests.loginParams + message;
		Application2.getInstance().setNames(14, new String[] { params1, ServerRequests.loginParams, ServerRequests.sessionCookie, ServerRequests.userId });
		setState(2);
	}

	@Override
	protected void setState(int state) {
		int before = getState();
		switch (before) {
			case 2: {
				getListMenu().inputEnabled = true;
				break;
			}
			case 3: {
				getListMenu().inputEnabled = true;
				break;
			}
			case 4: {
				getListMenu().inputEnabled = true;
				break;
			}
		}
		super.setState(state);
		int after = getState();
		switch (after) {
			case 2: {
				getListMenu().inputEnabled = false;
				setDialogVisible(false);
				break;
			}
			case 3: {
				getListMenu().inputEnabled = false;
				break;
			}
			case 4: {
				getListMenu().inputEnabled = false;
				break;
			}
		}
	}

	public void update() {
		// Animated-layout frame step, called from layoutChildren in state 0.
		if (useNewLayout) {
			int maxFade = fadeFrames;
			// The counter rises by one and stops at fadeFrames; its ratio from 0 to 1 drives alpha
			// up when fading in and down otherwise.
			fadeCounter++;
			if (fadeCounter > maxFade) {
				fadeCounter = maxFade;
			}
			--holdCounter;
			float ratio = (float)fadeCounter / (float)maxFade;
			if (fadingIn) {
				alpha = (int)(ratio * 255.0f);
			} else {
				alpha = (int)((1.0f - ratio) * 255.0f);
			}
			// While the fade runs or the hold is positive, the views are reset every frame. The
			// same calls follow each busy layer below, so each layer resets the views checked
			// after it: command dialog, message dialog, loading panel, options, then footer over
			// the banner.
			if (fadeCounter < maxFade || holdCounter > 0) {
				optionsView.clearSelection();
				hintView.markClicked();
				footerView.requestClose();
				loadingView.requestClose();
			}
			titleView.setAlpha(alpha);
			optionsView.setAlpha(alpha);
			footerView.setAlpha(alpha);
			hintView.setAlpha(alpha);
			commandDialog.layoutChildren();
			if (!commandDialog.isHidden()) {
				optionsView.clearSelection();
				hintView.markClicked();
				footerView.requestClose();
			}
			if (this.messageDialog != null) {
				messageDialog.update();
				if (messageDialog.isVisible()) {
					optionsView.clearSelection();
					hintView.markClicked();
					footerView.requestClose();
				}
			}
			loadingView.update();
			if (loadingView.isAnimating()) {
				optionsView.clearSelection();
				hintView.markClicked();
				footerView.requestClose();
			}
			titleView.update();
			optionsView.update();
			if (optionsView.isFinished()) {
				footerView.requestClose();
				hintView.markClicked();
			}
			footerView.update();
			if (footerView.isAnimating()) {
				hintView.markClicked();
			}
			hintView.update();
			// Input is acted on only while fading in; the branches are tried in priority order and
			// each returns, so at most one fires per frame.
			if (fadingIn) {
				// A tapped message dialog closes and acts on pendingDialogId: 1 connects to the
				// configured host and port, 2 starts the game, and 3 exits when the result is 2.
				if (this.messageDialog != null && messageDialog.isTapped()) {
					messageDialog.setOptions(0);
					messageDialog.close();
					switch (pendingDialogId) {
						case 1:
							GraphicsUtil.storePair("", "");
							NowLoadingScreen.loadingScreen.startSkipping(1);
							getController().connect(Config.instance.connectPort, Config.instance.connectHost);
							break;

						case 3:
							if (messageDialog.getResult() == 2) {
								GameActions.exit();
								return;
							}
							break;

						case 2:
							startGame();
							break;
					}
					return;
				}
				// Closing the loading panel finishes what opened it: loadStage -1 (intro) shows
				// the footer, and 2 (option 2) reopens the options.
				if (loadingView.isCloseRequested()) {
					if (loadingView.isOpened()) {
						loadingView.close();
						if (loadStage == -1) {
							footerView.show();
							loadStage = 0;
						}
						if (loadStage == 2) {
							optionsView.open();
							loadStage = 1;
						}
					}
					return;
				} else if (optionsView.hasActiveItem()) {
					int selection = optionsView.getActiveId();
					optionsView.clearSelection();
					switch (selection) {
						case 2:
							SaveStore.instance.play("se_submit2");
							loadingView.resetScroll();
							loadingView.open();
							optionsView.setItemsEnabled(false);
							optionsView.close();
							loadStage = 2;
							return;

						case 7:
							SaveStore.instance.play("se_submit2");
							if (allowMenuReturn) {
								reopenMainMenu();
								return;
							}
							openCommandDialog(false);
							return;

						case 8:
							SaveStore.instance.play("se_submit2");
							Application2.getInstance().setNames(16, null);
							setState(3);
							return;

						case 9:
							SaveStore.instance.play("se_submit2");
							showDialog(3, new String[] { Messages.getText(90) });
							// setOptions comes after showDialog because showDialog builds a new
							// DialogPanel each time.
							messageDialog.setOptions(1);
							return;

						case 10:
							SaveStore.instance.play("se_submit2");
							openFirstSite();
							return;

						case 11:
							SaveStore.instance.play("se_submit2");
							openSecondSite();
							return;

						case 12:
							SaveStore.instance.play("se_submit2");
							Application2.getInstance().setNames(19, null);
							setState(4);
							return;

						case 13:
							SaveStore.instance.play("se_submit2");
							footerView.show();
							optionsView.close();
							hintView.show();
							titleView.setFlipped(false);
							loadStage = 0;
							return;

						default:
							SaveStore.instance.play("se_submit2");
							super.handleMenuChoice(selection);
							return;
					}
				} else if (footerView.isCloseRequested()) {
					if (optionsView.isOpening()) {
						footerView.show();
						optionsView.close();
						hintView.show();
						titleView.setFlipped(false);
						loadStage = 0;
					} else {
						SaveStore.instance.play("se_submit2");
						hintView.hide();
						footerView.hide();
						optionsView.open();
						titleView.setFlipped(true);
						loadStage = 1;
					}
					return;
				} else if (hintView.isReady()) {
					if (!optionsView.isOpening() && !optionsView.isFinished()) {
						confirmSelection();
						hintView.resetTick();
					}
					return;
				}
				return;
			}
		}
	}

	@Override
	protected void handleMenuChoice(int id) {
		if (id == 7) {
			SaveStore.instance.play("se_submit2");
			if (allowMenuReturn) {
				reopenMainMenu();
				return;
			}
			openCommandDialog(false);
			return;
		}

		if (id == 8) {
			SaveStore.instance.play("se_submit2");
			Application2.getInstance().setNames(16, null);
			setState(3);
			return;
		}

		if (id == 9) {
			SaveStore.instance.play("se_submit2");
			Diagnostics.shutdownHost();
			return;
		}

		if (id == 10) {
			SaveStore.instance.play("se_submit2");
			openFirstSite();
			return;
		}

		if (id == 11) {
			SaveStore.instance.play("se_submit2");
			openSecondSite();
			return;
		}

		if (id == 12) {
			SaveStore.instance.play("se_submit2");
			Application2.getInstance().setNames(19, null);
			setState(4);
			return;
		}

		if (PlatformConfig.isSupported2()) {
			if (id != 0) {
				SaveStore.instance.play("se_submit2");
			}
			if (id == 2) {
				getListMenu().alwaysPaint = false;
			}
		}
		super.handleMenuChoice(id);
	}
}
