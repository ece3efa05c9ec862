/*
 * Runs the title screen: a fade overlay, the main menu with an info list as its child, a resume
 * dialog, and confirmation dialogs and a file list created on demand. onChildEvent routes every
 * child's events by source and event code. The start path runs confirmSelection, which either
 * shows the resume dialog or calls startGameCheck. The resume dialog sets state 1, so
 * layoutChildren keeps calling tryResume. startGameCheck fills the file list from the party, and
 * then proceedToStart starts the game or opens a dialog whose callbackId decides the follow-up.
 */
package unnamed;

import java.io.DataInputStream;

public class TitleMenuScreen extends Widget2 implements ComponentListener {
	private static final boolean[] enabledMask = {true, false, false, false, false, false};
	private UnitCreateMenu fileList;
	private Dialog2 confirmDialog;
	protected Bitmap2 background;
	/**
	 * Maps a main-menu row to the action id handleMenuChoice expects; addItem appends one id per
	 * call.
	 */
	private int[] itemIndices;
	protected MessageTable titleText;
	protected String[][] messages;
	private int state = 0;
	private TitleScene controller;
	protected FadeOverlay transitionTimer;
	protected ListPanel mainMenu;
	protected SelectableList indicator;
	private Dialog2 resumeDialog;

	public TitleMenuScreen(GameThread gameThread, TitleScene titleScene) {
		this.controller = titleScene;
		loadAssets();
		loadMessages();
		this.transitionTimer = new FadeOverlay(200);
		this.transitionTimer.fadeColor = -1;
		this.transitionTimer.setDuration(0);
		this.transitionTimer.addListener(this);
		add(this.transitionTimer);
		FrameRenderer frame1 = new FrameRenderer();
		frame1.setInsets(6, 6, 28, 28);
		this.mainMenu = createMenuPanel(1, 1, frame1, 3);
		// Rows are added in the order 0, 4, 3, 2, 5, so the third row selects action 3 through
		// itemIndices.
		addItem(this.messages[1][0], 0);
		addItem(this.messages[1][4], 4);
		addItem(this.messages[1][3], 3);
		addItem(this.messages[1][2], 2);
		addItem(this.messages[1][5], 5);
		this.mainMenu.recomputeSize();
		this.mainMenu.silentItems = enabledMask;
		// Centers the menu horizontally and puts it 140 pixels below the top of a 240-high area
		// centered vertically.
		this.mainMenu.setPosition((Display2.getWidth() - this.mainMenu.getWidth()) / 2, ((Display2.getHeight() - 240) / 2) + 140);
		this.mainMenu.setPadding(5, 0, 5, 0);
		this.mainMenu.closeOnCancel = false;
		this.mainMenu.addListener(this);
		this.mainMenu.setDuration(300);
		add(this.mainMenu);
		FrameRenderer frame2 = new FrameRenderer();
		frame2.setInsets(6, 6, 22, 22);
		this.indicator = new SelectableList(32, 17, frame2);
		this.indicator.addListener(this);
		this.indicator.setPosition((Display2.getWidth() - this.indicator.getWidth()) / 2, (Display2.getHeight() - this.indicator.getHeight()) / 2);
		this.indicator.setAlpha(224);
		this.indicator.canDrag = true;
		this.mainMenu.add(this.indicator);
		this.resumeDialog = new Dialog2(0, UiStringTable.getStrings(32)[0][0]);
		this.resumeDialog.setLayout(frame1);
		this.resumeDialog.addListener((ComponentListener) this);
		this.resumeDialog.inputLocked = true;
		this.resumeDialog.indented = true;
		add(this.resumeDialog);
		this.alwaysPaint = true;
		setDuration(500);
		setPadding(6, 0, 6, 0);
		// The screen starts hidden; show also starts the fade overlay, whose events drive the
		// menu's first appearance.
		hide();
	}

	private void applyStartFlags() {
		RenderFlags.allowSpecialOption = true;
		if (MailBaseMenu.isAltMode) {
			NewPostMenu.debugEnabled = true;
		}
		PostMenu.enabled = true;
		GuildMenu.isReady = true;
	}

	@Override
	public void onChildEvent(Element2 element2, int i, int i2) {
		// Event 4 is handled first, whatever its source.
		if (i == 4) {
			GraphicsUtil.storePair("", this.messages[0][2]);
			return;
		}
		if (element2 == this.mainMenu) {
			if (i == 1) {
				// i2 is the row index, translated to an action id when itemIndices exists.
				handleMenuChoice(this.itemIndices != null ? this.itemIndices[i2] : i2);
				return;
			} else if (i == 9) {
				GameActions.exit();
				return;
			} else if (i == 6) {
				onSelectAction();
				return;
			} else {
				if (i == 15) {
					onCancelAction();
					return;
				}
				return;
			}
		}
		if (element2 == this.fileList) {
			if (i == 7) {
				applyStartFlags();
				close();
				return;
			} else if (i == 5) {
				returnToMenu();
				return;
			} else {
				return;
			}
		}
		if (element2 == this.confirmDialog) {
			if (i == 1) {
				// callbackId 1 comes from proceedToStart's continue dialog and callbackId 3 does
				// not come from any showDialog call in this class. Event 1 keeps the dialog
				// reference, while event 5 discards it below.
				if (this.confirmDialog.callbackId == 1) {
					this.mainMenu.focusable = false;
					return;
				} else {
					if (this.confirmDialog.callbackId == 3) {
						GameActions.exit();
						return;
					}
					return;
				}
			}
			if (i == 5) {
				if (this.confirmDialog.callbackId == 2) {
					startGame();
				} else if (this.confirmDialog.callbackId == 1) {
					// The continue path clears the stored pair, connects to the configured host
					// and port, and closes the screen.
					GraphicsUtil.storePair("", "");
					this.controller.connect(Config.settings.connectPort, Config.settings.connectHost);
					close();
				} else if (this.confirmDialog.callbackId == 4) {
				}
				this.confirmDialog.relayout();
				this.confirmDialog = null;
				return;
			}
			return;
		}
		if (element2 != this.indicator) {
			if (element2 == this.transitionTimer) {
				if (i == 11) {
					// Later fades last 500 ms, up from the initial 0.
					this.transitionTimer.setDuration(500);
					return;
				}
				if (i == 5) {
					this.mainMenu.show();
					loadDataFile(10000);
					GraphicsUtil.storePair("", this.messages[0][2]);
					Config config = Config.settings;
					if (config.hasTitle) {
						this.indicator.addText(config.goldLine1, Theme.colorGold);
						this.indicator.addText(config.goldLine2, Theme.colorGold);
						this.indicator.addText(config.whiteLine, Theme.colorWhite);
						// The hint shows only once: the flag is cleared, the menu is hidden and
						// the info list slides in on its own.
						if (config.showHint) {
							config.showHint = false;
							this.mainMenu.hide();
							this.indicator.setShowDirection(-1);
							this.indicator.setDuration(100);
							this.indicator.show();
							GraphicsUtil.storePair(this.messages[0][1], "");
						}
					}
					return;
				}
				return;
			}
			if (element2 == this.resumeDialog) {
				if (i == 11) {
					this.controller.startLoader();
					return;
				}
				return;
			} else {
				handleOtherEvent(element2, i, i2);
				return;
			}
		}
		if (i == 11) {
			this.indicator.initStyle();
		}
		if (i == 5) {
			this.mainMenu.show();
			loadDataFile(20000);
		}
	}

	@Override
	protected void layoutChildren() {
		// Only state 1, set by showResumeDialog, does any work here, which makes layout passes
		// poll for the party.
		switch (this.state) {
			case 1:
				tryResume();
				return;
			default:
				return;
		}
	}

	protected void loadMessages() {
		this.messages = UiStringTable.getStrings(26);
		this.titleText = GraphicsUtil.loadStyleSheet("ui/txt/title_menu.msg", ResourceSource.getInstance());
	}

	protected void loadAssets() {
		UiImages.loadGroup(4);
		UiImages.loadGroup(1);
		this.background = UiImages.getGroup(4)[0];
	}

	protected void confirmSelection() {
		SaveStore.instance.play("se_submit1");
		// Demo mode blocks starting on every device type except 4.
		if (DeviceInfo.getType() != 4 && Config.settings.demoMode) {
			showDialog(0, this.messages[4]);
			return;
		}
		// When requests were paused, the party is cleared, so the path below rebuilds it even if
		// fileList already exists.
		boolean paused = ServerRequests.isPaused();
		if (paused) {
			ServerRequests.resume();
			this.controller.clearParty();
		}
		if (this.fileList == null || paused) {
			// With no party yet, state 1 makes layoutChildren poll tryResume until one arrives.
			if (!this.controller.hasParty()) {
				showResumeDialog();
				return;
			} else if (!startGameCheck()) {
				return;
			}
		}
		proceedToStart();
	}

	private boolean startGameCheck() {
		// Returns true only outside demo mode with a non-empty party. It creates and adds fileList
		// once, then refreshes its units on every success.
		boolean ready = false;
		Actor[] party = this.controller.collectParty(true);
		if (Config.settings.demoMode) {
			showDialog(0, this.messages[4]);
		} else if (party == null || party.length <= 0) {
			// An account header that could not be read (status -1) selects the two-line message.
			if (Config.settings.accountStatus == -1) {
				Diagnostics.reportError(this.messages[22][0] + "\n" + this.messages[22][1], Config.settings.accountError);
			} else {
				Diagnostics.reportError(this.messages[11][0], Config.settings.accountError);
			}
			this.controller.clearParty();
		} else {
			if (this.fileList == null) {
				this.fileList = createSaveList(this.controller);
				this.fileList.addListener(this);
				add(this.fileList);
			}
			this.fileList.setUnits(party);
			ready = true;
		}
		return ready;
	}

	private void proceedToStart() {
		// Priority runs demo message, then direct start, then the continue dialog (callbackId 1),
		// then the new-game dialog (callbackId 2).
		if (!Config.settings.demoMode) {
			if (Config.settings.newGameEnabled) {
				startGame();
			} else if (Config.settings.continueEnabled) {
				showDialog(1, this.messages[2]);
			} else {
				showDialog(2, this.messages[3]);
			}
		} else {
			showDialog(0, this.messages[4]);
		}
	}

	protected void startGame() {
		this.mainMenu.close();
		// Each caller in this class reaches here only after startGameCheck has succeeded or
		// fileList already exists, so fileList is set.
		this.fileList.start();
		this.alwaysPaint = false;
	}

	protected void returnToMenu() {
		this.mainMenu.show();
		refreshMenu();
		this.alwaysPaint = true;
	}

	/**
	 * The menu may have been left unfocusable by the callback-1 confirmation; back on show it takes
	 * focus again.
	 */
	private void refreshMenu() {
		this.mainMenu.focusable = true;
		this.mainMenu.requestFocus();
	}

	// Opens a connection to the first reachable server address and closes it again.
	private void loadDataFile(int i) {
		DataInputStream dataInputStream = null;
		try {
			try {
				int index = 0;
				while (true) {
					// Tries each cached URL in order with a query built from i and stops at the
					// first that opens. On failure it advances the index, except when the URL was
					// the last one: then the exception and status -2 are recorded. With 3 URLs,
					// only a failure at index 2 is recorded.
					if (index < ServerRequests.cachedUrls.length) {
						try {
							dataInputStream = new DataInputStream(IoUtil.fetchWithRetry(1, ServerRequests.cachedUrls[index], ServerRequests.buildStartupQuery(i)));
							break;
						} catch (Exception e) {
							if (index > ServerRequests.cachedUrls.length - 2) {
								Config.settings.loadException = e;
								Config.settings.loadStatus = -2;
								break;
							}
							index++;
						}
					} else {
						break;
					}
				}
				if (dataInputStream != null) {
					try {
						dataInputStream.close();
					} catch (Exception ignored) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (dataInputStream != null) {
					try {
						dataInputStream.close();
					} catch (Exception ignored) {
					}
				}
			}
		} catch (Throwable th) {
			if (dataInputStream != null) {
				try {
					dataInputStream.close();
				} catch (Exception ignored) {
				}
			}
			// The outer handler closes the stream before rethrowing anything not caught inside.
			throw th;
		}
	}

	protected void showVersionPage() {
		Application2.getInstance().setNames(1, new String[]{ServerRequests.gameVersion, ServerRequests.sessionCookie, ServerRequests.loginParams, ServerRequests.userId});
	}

	protected void showAccountPage() {
		Application2.getInstance().setNames(1, new String[]{ServerRequests.userName, ServerRequests.loginParams, ServerRequests.sessionCookie, ServerRequests.userId});
	}

	protected void handleMenuChoice(int i) {
		if (i == 0) {
			confirmSelection();
			return;
		}
		if (i == 2) {
			this.indicator.show();
			GraphicsUtil.storePair(this.messages[0][0], "");
			return;
		}
		if (i == 3) {
			showPrefixedMessage(buildFlagString());
			return;
		}
		if (i == 6) {
			showAccountPage();
		} else if (i == 4) {
			showSuffixedMessage(buildFlagString());
		} else if (i == 5) {
			showVersionPage();
		}
	}

	protected void onSelectAction() {
	}

	protected void onCancelAction() {
	}

	protected void showPrefixedMessage(String str) {
		Application2.getInstance().setNames(1, new String[]{ServerRequests.sessionCookie + str, ServerRequests.sessionCookie, ServerRequests.loginParams, ServerRequests.userId});
	}

	protected void showSuffixedMessage(String str) {
		Application2.getInstance().setNames(1, new String[]{ServerRequests.loginParams + str, ServerRequests.sessionCookie, ServerRequests.loginParams, ServerRequests.userId});
	}

	protected String buildFlagString() {
		// Produces titleFilterParam followed by faQueryKey and "1" or "0". Reading clears
		// ServerRequests.enabled, so the next call yields "0".
		String str = new StringBuilder().append(ServerRequests.titleFilterParam).append(ServerRequests.enabled ? ServerRequests.faQueryKey + "1" : ServerRequests.faQueryKey + "0").toString();
		ServerRequests.enabled = false;
		return str;
	}

	protected TitleScene getController() {
		return this.controller;
	}

	private void showResumeDialog() {
		// State 1 and disabled menu input keep the screen waiting until tryResume sees a party.
		setState(1);
		this.mainMenu.inputEnabled = false;
		this.resumeDialog.show();
	}

	protected void tryResume() {
		// Once a party exists, it undoes showResumeDialog and stops the loader, then reruns the
		// same check and start steps as confirmSelection.
		if (this.controller.hasParty()) {
			setState(0);
			this.mainMenu.inputEnabled = true;
			this.resumeDialog.close();
			this.controller.stopLoader();
			this.controller.collectParty(false);
			if (startGameCheck()) {
				proceedToStart();
			}
		}
	}

	@Override
	public void relayout() {
		super.relayout();
		// Releases the background group loaded in loadAssets.
		UiImages.unloadGroup(4);
	}

	protected void showDialog(int i, String[] strArr) {
		this.confirmDialog = new Dialog2(0);
		// callbackId tells onChildEvent which follow-up to run when this dialog reports event 1 or
		// 5.
		this.confirmDialog.callbackId = i;
		this.confirmDialog.setLayout(DialogFactory.DEFAULT_STYLE);
		this.confirmDialog.setMessageLines(strArr);
		this.confirmDialog.addListener((ComponentListener) this);
		this.confirmDialog.setListener((Listener) this);
	}

	protected UnitCreateMenu createSaveList(TitleScene scene) {
		return new UnitCreateMenu(scene);
	}

	protected ListPanel createMenuPanel(int i, int i2, BaseDecorator decorator, int i3) {
		return new ListPanel(i, i2, decorator, i3);
	}

	protected void handleOtherEvent(Element2 element2, int i, int i2) {
	}

	@Override
	protected void paintContent(Graphics graphics) {
		int fadeAlpha = scaleByPhase(255);
		int width = this.background.getWidth();
		int height = this.background.getHeight();
		this.background.setAlpha(fadeAlpha);
		// Stretches the whole background image over the full display, fading it with the screen's
		// phase.
		GraphicsUtil.drawScaledRegion(graphics, this.background, 0, 0, Display2.getWidth(), Display2.getHeight(), 0, 0, width, height, width, height);
	}

	protected int getItemCount() {
		// Counts the ids in itemIndices, which includes calls made with a null label.
		return this.itemIndices.length;
	}

	protected int getState() {
		return this.state;
	}

	protected void setState(int i) {
		this.state = i;
	}

	@Override
	public void show() {
		super.show();
		this.transitionTimer.show();
	}

	protected void addItem(String str, int i) {
		// A null label adds no menu row but still records its action id.
		if (str != null) {
			this.mainMenu.addItem(str);
		}
		if (this.itemIndices == null) {
			this.itemIndices = new int[0];
		}
		int[] iArr = new int[this.itemIndices.length + 1];
		System.arraycopy(this.itemIndices, 0, iArr, 0, this.itemIndices.length);
		iArr[this.itemIndices.length] = i;
		this.itemIndices = iArr;
	}
}
