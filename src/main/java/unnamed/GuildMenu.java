/*
 * Runs a menu whose entries each start a request on the shared RaidData instance, a DataSender
 * packet or the TableSchema worker, behind a wait dialog. onChildEvent reacts to picks in the main
 * menu, the create form, the slot list, the action menu and the prompt dialogs, and stores each
 * request's IntResult in its own field. layoutChildren polls those fields, closes the wait dialog
 * and opens the next dialog chosen by the result code. The popup field holds only the latest
 * prompt, and its callbackId decides what accepting it does. Menu entries and their enabling are
 * recomputed from PlayerProgress and RaidData state.
 */
package unnamed;

public class GuildMenu extends Widget2 implements ComponentListener {
	/**
	 * Index of the main-menu entry that starts the slot check, or -1 when it is not offered.
	 * rebuildMenu rewrites it, and because it is static every GuildMenu instance shares it.
	 */
	private static int lastOptionIndex = 6;
	public static boolean isReady = true;
	private Dialog2 waitDialog;
	/**
	 * Holds the latest prompt only. onChildEvent compares child against it and reads its
	 * callbackId, so opening a new prompt replaces the one whose replies are handled.
	 */
	private Dialog2 popup;
	private IntResult pendingOpen;
	private String[] menuItems;
	private Dialog2 confirmDialog;
	private BbsListWindow progressDialog;
	private GuildStatusWindow subScreen;
	/**
	 * Each pending field holds one outstanding request. layoutChildren polls it, sets it to null
	 * once it is done and reacts to its value, where 0 means success.
	 */
	private IntResult pendingRemove;
	private IntResult pendingCreate;
	private IntResult pendingEnter;
	private IntResult pendingSetting;
	private IntResult pendingStart;
	private IntResult pendingToggle;
	private IntResult pendingDelete;
	/**
	 * True from worker.startSchemaRequest until layoutChildren sees the worker has no schema
	 * request left and opens the list window.
	 */
	private boolean awaitingProgress;
	private IntResult pendingAction;
	private IntResult pendingSession;
	/**
	 * Set when the member popup is accepted, so the next slot pick assigns that slot through
	 * requestRaidStart instead of opening the action menu. Slot-list event 4 clears it.
	 */
	private boolean selectingSlot;
	/**
	 * Carries a start that must wait for the slot check. It is set by accepting the start prompt
	 * as the local player, and consumed either right after the check succeeds or after the
	 * slot-assignment popup is accepted.
	 */
	private boolean startPending;
	/**
	 * Index into the RaidData arrays picked in the slot list; later requests and messages read the
	 * raid id and member name from it.
	 */
	private int selectedSlot;
	/**
	 * Either "ON" or "OFF", the state the toggle request switches to; it appears in the action
	 * menu and in the success message.
	 */
	private String selectedState;
	private int optionCount;
	private LinkLine spacer = new LinkLine(0, 0, 160, 0, Theme.colorDarkOlive, 1);
	private String currentName = null;
	private int lineHeight = Theme.defaultFont.getHeight();
	private int columnCount = 6;
	/**
	 * Text table: row 0 holds menu labels, row 29 their hints, and the other rows hold dialog
	 * texts picked by number in the handlers.
	 */
	private String[][] menuText = GraphicsUtil.readSplitFile("ui/txt/gu_menu.txt", ResourceSource.getInstance());
	private RaidData gameState = RaidData.instance;
	private TableSchema worker = new TableSchema();
	private ListPanel mainMenu = new ListPanel(null, Theme.padding, null, null);
	private int anchorX;
	private int anchorY;
	private TextRequest nameInput;
	private TextRequest descInput;
	private TextLabel nameField;
	private OptionSelector minSlider;
	private OptionSelector maxSlider;
	private OptionSelector amountField;
	private TextLabel nameLabel;
	private ListPanel createMenu;
	private RecordListPanel slotList;
	private TextLabel stateLabel;
	private ListPanel actionMenu;
	private Dialog2 actionDetails;
	private CountdownDialog deleteConfirm;

	public GuildMenu(int x, int y) {
		mainMenu.addListener(this);
		add(mainMenu);
		anchorX = x;
		anchorY = y;
		rebuildMenu();
		mainMenu.bind(new boolean[] { true, true, false, false });
		nameInput = new TextRequest();
		descInput = new TextRequest();
		nameField = new TextLabel(null, GraphicsUtil.scaleToFont(32, Theme.defaultFont) + 8, 32);
		ScrollBarRenderer2 scrollBar = new ScrollBarRenderer2();
		scrollBar.setInsets(4, 4, 4, 0);
		nameField.setLayout(scrollBar);
		nameField.setAlpha(63);
		nameField.forceOpaque = true;
		nameField.focusable = true;
		// Both level selectors span 1 to PlayerProgress.maxLevel and the amount selector spans 1
		// to 99. onChildEvent tightens the level limits against each other when either one
		// changes.
		minSlider = new OptionSelector(menuText[1][0], 20, 40, 1, 1, PlayerProgress.maxLevel, 1, 0, 3);
		minSlider.showFocusBox = true;
		maxSlider = new OptionSelector(menuText[1][1], 20, 40, 1, 1, PlayerProgress.maxLevel, 1, 0, 3);
		maxSlider.showFocusBox = true;
		amountField = new OptionSelector(menuText[1][2], 20, 40, 1, 1, 99, 1, 0, 3);
		amountField.showFocusBox = true;
		nameField.posX = 4;
		minSlider.posX = 24;
		maxSlider.posX = 24;
		amountField.posX = 24;
		nameField.posY = 32;
		minSlider.posY = 84;
		maxSlider.posY = 97;
		amountField.posY = 110;
		nameLabel = new TextLabel("", nameField.getWidth() + 8, 12);
		nameLabel.alignment = 96;
		Object[] header = { nameLabel, new TextLabel(menuText[1][3]), new TextLabel(menuText[1][4]) };
		BoxPanel headerBox = new BoxPanel(header, new int[] { 4, 40 }, 1, 1);
		createMenu = new ListPanel(new Element2[] { nameField, minSlider, maxSlider, amountField });
		createMenu.addListener(this);
		createMenu.setLayout(new CornerFrame());
		createMenu.setHeader(headerBox);
		createMenu.titleMargin = -83;
		createMenu.cursorStyle = 2;
		createMenu.width = nameField.width + 16;
		createMenu.height = nameField.height + 98;
		// Centres the form: x = (display width - form width) / 2, and likewise for y.
		createMenu.setPosition((Display2.getWidth() - createMenu.getWidth()) / 2, (Display2.getHeight() - createMenu.getHeight()) / 2);
		add(createMenu);
		slotList = new RecordListPanel();
		slotList.addListener(this);
		add(slotList);
		int cellWidth = columnCount * 24;
		stateLabel = new TextLabel("", cellWidth, lineHeight * 2);
		stateLabel.alignment = 96;
		stateLabel.insetTop = lineHeight / 2;
		TextLabel popupLabel = new TextLabel(menuText[1][5], cellWidth, lineHeight * 2);
		popupLabel.alignment = 96;
		popupLabel.insetTop = lineHeight / 2;
		Object[] actionItems = { stateLabel, popupLabel };
		actionMenu = new ListPanel(1, new ScrollBarRenderer2(), 1);
		actionMenu.setPadding(5, 0, 5, 0);
		actionMenu.replaceItems(actionItems);
		actionMenu.addListener(this);
		actionMenu.setAlpha(255);
		// The action menu is a child of slotList, so closing the list also takes it away.
		// actionDetails becomes its footer.
		slotList.add(actionMenu);
		actionDetails = new Dialog2(0);
		actionDetails.setLayout(new ScrollBarRenderer2());
		actionDetails.showMessage(menuText[32]);
		actionDetails.setAlpha(255);
		actionDetails.show();
		actionMenu.footer = actionDetails;
		deleteConfirm = new CountdownDialog(10000, DialogFactory.DEFAULT_STYLE);
		deleteConfirm.addListener(this);
		deleteConfirm.setAlpha(255);
		// Stays hidden until the second delete prompt is accepted; its event 7 then raises the
		// final delete prompt.
		deleteConfirm.hide();
		add(deleteConfirm);
	}

	private Dialog2 openDialog(int code, int kind, Object body) {
		// The dialog is hosted by this menu with this as its listener, so its events come back
		// through onChildEvent.
		return DialogFactory.createHostedDialog(code, kind, body, this, this);
	}

	public static BoxPanel buildSummary(String name, String desc, int level, int rate, int count,
			String extra) {
		// desc is wrapped at width 192 and only its first two lines are kept, with empty strings
		// filling any gap. A one-line text gives {"text", ""}, and a four-line text drops its last
		// two lines.
		String[] wrapped = GraphicsUtil.wrapTextDefault(desc, 192);
		String[] lines = { "", "" };
		int min = Math.min(wrapped.length, lines.length);
		for (int j = 0; j < min; j++)
			lines[j] = wrapped[j];
		String[] texts = { name, "", MessageUtils.getText(392), lines[0], lines[1], "",
				"\u30fb" + MessageUtils.getText(466) + "\u3000" + level + Theme.separatorChar + rate, "",
				CoreUtil.replace(MessageUtils.getText(393), "$Num", "" + count), "", extra };
		TextLabel label = new TextLabel(texts);
		label.alignment = 96;
		LinkLine link = new LinkLine(0, 0, 160, 0, Theme.colorDarkOlive, 1);
		Object[] body = { MessageUtils.getText(394), link, label, link };
		return new BoxPanel(body, new int[] { 3, 5, 3, 5 }, 1, 1);
	}

	private void showWaitDialog() {
		// A visible wait dialog is reused, so chained requests such as the slot check followed by
		// start share one dialog. A new one is made only when none exists or the last one was
		// closed.
		if (waitDialog == null || waitDialog.isHidden()) {
			waitDialog = openDialog(0, 0, menuText[1][6]);
			waitDialog.inputLocked = true;
			waitDialog.indented = true;
		}
	}

	private boolean hasExtraOptions() {
		return DebugFlags.showFieldInfo || RaidData.instance.raidGeneration == 1;
	}

	private int countOptions() {
		// Counts 5 base entries, 6 when the extra entry is shown, plus one for the local player.
		// For example, extra entry plus local player gives 7.
		int count = 5;
		if (hasExtraOptions()) {
			count = 6;
		}
		return PlayerProgress.instance.xpRate == Player.current.hudIndex ? count + 1 : count;
	}

	private void rebuildMenu() {
		// index is the next free slot after the fixed entries: 6 when the extra entry fills slot
		// 5, else 5. Example: no extra entry but local player puts the last entry at menuItems[5]
		// and sets lastOptionIndex to 5.
		int index = 6;
		String[] hints = new String[0];
		optionCount = countOptions();
		menuItems = new String[optionCount];
		menuItems[0] = menuText[0][0];
		menuItems[1] = menuText[0][4];
		menuItems[2] = menuText[0][1];
		menuItems[3] = menuText[0][2];
		menuItems[4] = menuText[0][5];
		hints = CoreUtil.append(hints, menuText[29][0]);
		hints = CoreUtil.append(hints, menuText[29][4]);
		hints = CoreUtil.append(hints, menuText[29][1]);
		hints = CoreUtil.append(hints, menuText[29][2]);
		hints = CoreUtil.append(hints, menuText[29][5]);
		if (hasExtraOptions()) {
			// The extra entry's label and hint follow RaidData.isLatestVersion; its action in
			// onChildEvent picks the request kind from the same check.
			if (!RaidData.isLatestVersion()) {
				menuItems[5] = menuText[0][6];
				hints = CoreUtil.append(hints, menuText[29][6]);
			} else {
				menuItems[5] = menuText[0][7];
				hints = CoreUtil.append(hints, menuText[29][7]);
			}
		} else {
			index = 5;
		}
		// the last entry is only offered to the local player; -1 disables it
		if (PlayerProgress.instance.xpRate == Player.current.hudIndex) {
			menuItems[index++] = menuText[0][3];
			hints = CoreUtil.append(hints, menuText[29][3]);
			lastOptionIndex = optionCount - 1;
		} else {
			lastOptionIndex = -1;
		}
		mainMenu.replaceItems(menuItems);
		mainMenu.setHints(hints);
		// Places the menu so its bottom edge sits at anchorY. Rebuilding changes the item count
		// and so the height, which is why the position is recomputed here.
		mainMenu.setPosition(anchorX, anchorY - mainMenu.getHeight());
	}

	private void requestStart() {
		// Like every request helper here, it shows the wait dialog and cancels DataSender's
		// running task before issuing the request.
		showWaitDialog();
		DataSender.instance.cancelTask();
		pendingStart = gameState.requestRaidStart(0);
	}

	private void showCreateDialog() {
		// Resets the form to an empty description, the first level selector at maxLevel, the
		// second selector and the amount at 1, and focus on the description field.
		nameLabel.setText(currentName);
		nameField.setText("");
		minSlider.setIntValue(PlayerProgress.maxLevel);
		maxSlider.setIntValue(1);
		amountField.setIntValue(1);
		createMenu.selectIndex(0);
		createMenu.show();
	}

	private void requestSlotEnter() {
		showWaitDialog();
		DataSender.instance.cancelTask();
		pendingEnter = gameState.requestRaidRefresh();
	}

	private void showResultMessage(int code, String[] lines, int value) {
		// Given lines are used as they are, with ":code" added to the last line in debug mode.
		// Otherwise codes 11, 15, 200 and 201 each have their own text, and any other code gets
		// the generic text. Code 15 names the member at selectedSlot.
		if (lines != null) {
			if (DebugFlags.showFieldInfo) {
				int last = lines.length - 1;
				lines[last] = lines[last] + ":" + value;
			}
		} else if (code == 11)
			lines = menuText[2];
		else if (code == 15)
			lines = CoreUtil.replaceAll(new String[] { CoreUtil.tagXX + menuText[3][0], menuText[3][1] },
					new String[] { "XX", gameState.raidMemberNames[selectedSlot] });
		else if (code == 200)
			lines = menuText[4];
		else if (code == 201)
			lines = menuText[33];
		else
			lines = menuText[5];
		openDialog(0, 0, lines);
	}

	@Override
	public void onChildEvent(Element2 child, int event, int value) {
		boolean no = false;
		boolean yes = true;
		// Dispatches on which child fired. Event 1 is a pick or an accept and event 5 a close;
		// other events are noted where they are used.
		if (child == subScreen) {
			if (event == 5) {
				remove(subScreen);
				subScreen = null;
			}
		} else if (child == mainMenu) {
			if (event == 1) {
				if (value == 0) {
					// With pendingCount 0 the player is asked for a name first. Otherwise the data
					// is refreshed and the form opens under gameState.raidName.
					if (PlayerProgress.instance.pendingCount == 0) {
						popup = openDialog(0, 2, menuText[22]);
						popup.closeOnAccept = false;
						popup.cancellable = true;
					} else {
						showWaitDialog();
						DataSender.instance.cancelTask();
						pendingCreate = gameState.requestRaidRefresh();
					}
				} else if (value == 2) {
					showWaitDialog();
					DataSender.instance.cancelTask();
					pendingOpen = gameState.requestRaidRefresh();
				} else if (value == 3) {
					// Builds a prompt from the lines of row 23 plus a spacer. Spans run 0, 1, …
					// per line, the last text line gets 5 and the spacer 3. With 2 lines: items
					// {l0, l1, spacer}, spans {0, 5, 3}.
					int optCount = menuText[23].length + 1;
					Object[] items = new Object[optCount + 1];
					int[] spans = new int[optCount + 1];
					for (int j = 0; j < menuText[23].length; j++) {
						items[j] = menuText[23][j];
						spans[j] = j;
					}
					items[optCount] = spacer;
					spans[optCount - 1] = 5;
					spans[optCount] = 3;
					popup = openDialog(2, 4, new BoxPanel(items, spans, 1, 1));
					popup.cancellable = true;
				} else if (value == lastOptionIndex) {
					startPending = false;
					requestSlotEnter();
				} else if (value == 1) {
					showWaitDialog();
					DataSender.instance.cancelTask();
					worker.writeMode = 1;
					worker.startSchemaRequest();
					awaitingProgress = true;
				} else if (value == 4) {
					showWaitDialog();
					DataSender.instance.cancelTask();
					DataSender.instance.add(new GamePacket(123, pendingAction = new IntResult()));
				} else if (value == 5) {
					showWaitDialog();
					int kind = RaidData.isLatestVersion() ? 0 : 2;
					pendingSession = RaidData.instance.requestRaidReady(kind, false);
				}
				// After any pick the menu drops focus and listeners receive event 1.
				mainMenu.clearFocus();
				notifyListeners(1, 0);
			} else if (event == 5) {
				notifyListeners(5, 0);
				AppSettings.instance.inMenu = true;
			} else if (event == 6) {
				notifyListeners(6, 0);
			}
		} else if (child == confirmDialog) {
			if (event == 1) {
				// Only the first button confirms. The name prompt is then closed and the name is
				// submitted.
				if (confirmDialog.getSelectedIndex() == 0) {
					popup.close();
					showWaitDialog();
					DataSender.instance.cancelTask();
					pendingRemove = gameState.requestRaidByName(currentName);
				}
			}
		} else if (child == createMenu) {
			if (event == 1) {
				// Focus 0 is the description field, which opens text entry of up to 64 characters.
				// Any other focused item opens the summary for acceptance.
				if (createMenu.getFocusedIndex() >= 0) {
					if (createMenu.getFocusedIndex() == 0) {
						descInput.startDefault(2, 64);
					} else {
						popup = openDialog(2, 5,
								buildSummary(currentName, nameField.getText(), maxSlider.getIntValue(),
										minSlider.getIntValue(), amountField.getIntValue(), menuText[24][0]));
					}
				}
			} else if (event == 2) {
				// Keeps the pair ordered. The first selector cannot drop below the second's value,
				// and the second cannot exceed the first's. With the first at 30 and the second at
				// 10, changing the first sets its min to 10.
				Object focused = createMenu.getFocusedItem();
				if (focused == minSlider) {
					minSlider.min = maxSlider.getIntValue();
				}
				if (focused == maxSlider) {
					maxSlider.max = minSlider.getIntValue();
				}
			}
		} else if (child == slotList) {
			if (event == 1) {
				// Only the local player acts on slots, and a slot whose id equals the player's own
				// hudIndex is ignored.
				if (PlayerProgress.instance.xpRate == Player.current.hudIndex) {
					selectedSlot = slotList.getSelectedIndex2();
					if (gameState.raidIds[selectedSlot] != Player.current.hudIndex) {
						if (selectingSlot) {
							selectingSlot = false;
							showWaitDialog();
							DataSender.instance.cancelTask();
							pendingSetting = gameState.requestRaidStart(gameState.raidIds[selectedSlot]);
							slotList.close();
						} else {
							selectedState = "ON";
							// Bit 0 of the slot's flags picks the state offered: set gives "OFF",
							// clear gives "ON".
							if ((gameState.raidFlagsB[selectedSlot] & 1) != 0) {
								selectedState = "OFF";
							}
							actionDetails.showMessage(new String[] {
									CoreUtil.replace(menuText[32][0], "$1", gameState.raidMemberNames[selectedSlot]),
									menuText[32][1] });
							stateLabel.setText(menuText[25][0] + selectedState);
							actionMenu.alignX(96, 0);
							actionMenu.alignY(96, 0);
							actionDetails.alignX(96, 0);
							// Puts the detail box directly above the action menu with a one-pixel
							// gap.
							actionDetails.setY(actionMenu.getAbsY() - actionDetails.getHeight() - 1);
							actionMenu.show();
							// The second action is disabled while RaidData.isCurrentRaid is true.
							actionMenu.setItemEnabled(1, !RaidData.isCurrentRaid() ? true : no);
						}
					}
				}
			} else if (event == 4) {
				selectingSlot = false;
			}
		} else if (child == actionMenu) {
			if (event == 1) {
				if (value == 0) {
					actionMenu.close();
					showWaitDialog();
					DataSender.instance.cancelTask();
					// Sends true when bit 0 is clear and false when it is set, matching
					// selectedState.
					pendingToggle = gameState
							.requestRaidSwitch(
									gameState.raidIds[selectedSlot],
									(gameState.raidFlagsB[selectedSlot] & 1) != 0 ? false : yes);
				} else if (value == 1) {
					// The second action takes three steps: this prompt, the countdown dialog, and
					// the final prompt raised by the countdown's event 7.
					String[] parts = CoreUtil.replaceAll(
							new String[] { CoreUtil.tagXX + menuText[26][0], menuText[26][1] },
							new String[] { "XX", gameState.raidMemberNames[selectedSlot] });
					Object[] items = { parts[0], parts[1], spacer };
					popup = openDialog(2, 8, new BoxPanel(items, new int[] { 1, 5, 3 }, 1, 1));
					popup.cancellable = true;
				}
			}
		} else if (child == deleteConfirm) {
			if (event == 7) {
				String[] parts = CoreUtil.replaceAll(
						new String[] { menuText[27][0], CoreUtil.tagXX + menuText[27][1], menuText[27][2] },
						new String[] { "XX", gameState.raidMemberNames[selectedSlot] });
				Object[] items = { parts[0], spacer, parts[1], parts[2], spacer };
				popup = openDialog(2, 9,
						new BoxPanel(items, new int[] { 5, 4, 1, 5, 3 }, 1, 1));
				popup.cancellable = true;
			}
		} else if (child == popup) {
			if (event == 1) {
				// These branch numbers line up with the kind passed to openDialog where each
				// prompt was opened.
				if (popup.callbackId == 2) {
					nameInput.startDefault(2, 14);
				} else if (popup.callbackId == 3) {
					showCreateDialog();
				} else if (popup.callbackId == 5) {
					if (popup.getSelectedIndex() == 0) {
						PlayerProgress.instance.logEvent(maxSlider.getIntValue(), minSlider.getIntValue(),
								-1L, amountField.getIntValue(), nameField.getText());
						createMenu.close();
						// Marks this popup so that its close (event 5 below) reports event 7 and
						// shows the main menu again.
						popup.callbackId = 1;
					}
				} else if (popup.callbackId == 4) {
					if (popup.getSelectedIndex() == 0) {
						// The local player goes through the slot check first; any other player
						// starts directly.
						if (PlayerProgress.instance.xpRate == Player.current.hudIndex) {
							startPending = true;
							requestSlotEnter();
						} else {
							requestStart();
						}
					}
				} else if (popup.callbackId == 6) {
					selectingSlot = true;
					slotList.setRecordData(gameState);
				} else if (popup.callbackId == 7) {
					// Resumes a start that was waiting for the slot assignment to succeed.
					if (startPending) {
						startPending = false;
						requestStart();
					}
				} else if (popup.callbackId == 8) {
					if (popup.getSelectedIndex() == 0) {
						String[] parts = CoreUtil.replaceAll(
								new String[] { CoreUtil.tagXX + menuText[28][0], menuText[28][1] },
								new String[] { "XX", gameState.raidMemberNames[selectedSlot] });
						deleteConfirm.setLines(parts);
						deleteConfirm.setPosition((Display2.getWidth() - deleteConfirm.getWidth()) / 2,
								(Display2.getHeight() - deleteConfirm.getHeight()) / 2);
						deleteConfirm.show();
					}
				} else if (popup.callbackId == 9) {
					if (popup.getSelectedIndex() == 0) {
						showWaitDialog();
						DataSender.instance.cancelTask();
						pendingDelete = gameState.requestRaidAction(gameState.raidIds[selectedSlot],
								PlayerProgress.instance.pendingCount);
					}
				}
			} else if (event == 5) {
				// Only a popup marked with callbackId 1 returns to the main menu when it closes.
				if (popup.callbackId == 1) {
					notifyListeners(7, 0);
					mainMenu.show();
				}
			}
		} else if (child == progressDialog) {
			if (event == 5) {
				remove(progressDialog);
				progressDialog = null;
			}
		}
	}

	// polls text input and pending requests each frame, also while a dialog of its own has the focus
	@Override
	protected void layoutChildren() {
		boolean yes = true;
		// The entered name is normalized, censored and sanitized. It is accepted only if
		// sanitizing changed nothing and isValid passes. It is then cut to 14 by truncateText, and
		// a note line is added when that shortened it.
		if (nameInput.active && nameInput.done) {
			String input = nameInput.takeText();
			if (input != null) {
				String decoded = NameUtil.instance.normalize(input);
				String normalized = NameUtil.instance.censor(decoded);
				currentName = NameUtil.sanitize(normalized);
				if (currentName.equals(normalized) && NameUtil.isValid(normalized)) {
					String previous = currentName;
					currentName = GraphicsUtil.truncateText(previous, 14);
					if (currentName != null && currentName.length() > 0) {
						String[] parts = !currentName.equals(previous) ? new String[] {
								"", menuText[7][0], "" } : new String[] { "" };
						TextLabel note = new TextLabel(parts);
						note.alignment = 96;
						confirmDialog = openDialog(2, 0, new BoxPanel(new Object[] {
								currentName, note, menuText[8][0], spacer }, new int[] {
								0, 0, 6, 3 }, 1, 1));
					}
				} else {
					openDialog(0, 0, menuText[6]);
				}
			}
		}
		if (descInput.active && descInput.done) {
			String input = descInput.takeText();
			if (input != null) {
				// The description is normalized, sanitized and cut to 64 by truncateText before it
				// fills nameField.
				String wrapped = GraphicsUtil.truncateText(NameUtil.sanitize(NameUtil.instance.normalize(input)), 64);
				nameField.setText(wrapped);
			}
		}
		// At most one finished request is handled per call, in the order of this chain; the others
		// wait for a later call.
		if (pendingRemove != null && pendingRemove.isDone()) {
			int value = pendingRemove.value();
			pendingRemove = null;
			waitDialog.close();
			if (value == 0) {
				// Success opens the kind 3 prompt, whose accept opens the create form.
				popup = openDialog(
						0,
						3,
						new String[] { currentName + menuText[9][0],
								menuText[9][1] });
			} else if (value == 200) {
				showResultMessage(value, null, value);
			} else if (value == 201) {
				showResultMessage(value, null, value);
			} else {
				showResultMessage(value, menuText[10], value);
			}
		} else if (pendingCreate != null && pendingCreate.isDone()) {
			int value = pendingCreate.value();
			pendingCreate = null;
			waitDialog.close();
			if (value == 0) {
				currentName = gameState.raidName;
				showCreateDialog();
			} else {
				showResultMessage(value, null, value);
			}
		} else if (pendingOpen != null && pendingOpen.isDone()) {
			int value = pendingOpen.value();
			pendingOpen = null;
			waitDialog.close();
			if (value == 0) {
				slotList.setRecordData(gameState);
			} else {
				showResultMessage(value, null, value);
			}
		} else if (pendingEnter != null && pendingEnter.isDone()) {
			int value = pendingEnter.value();
			pendingEnter = null;
			// On the startPending path the wait dialog is left open, so requestStart reuses it
			// through showWaitDialog.
			if (value == 0) {
				// With more than one member the player picks a slot first. With a single member
				// the code starts directly when startPending is set, and otherwise shows a
				// message.
				if (gameState.memberCount > 1) {
					waitDialog.close();
					popup = openDialog(0, 6,
							menuText[11]);
					popup.cancellable = true;
				} else if (startPending) {
					startPending = false;
					requestStart();
				} else {
					waitDialog.close();
					openDialog(0, 0, menuText[12]);
				}
			} else {
				waitDialog.close();
				showResultMessage(value, null, value);
			}
		} else if (pendingSetting != null && pendingSetting.isDone()) {
			int value = pendingSetting.value();
			pendingSetting = null;
			waitDialog.close();
			if (value == 0) {
				popup = openDialog(
						0,
						7,
						CoreUtil.replaceAll(new String[] { menuText[13][0],
								CoreUtil.tagXX + menuText[13][1], menuText[13][2] },
								new String[] { "XX", gameState.raidMemberNames[selectedSlot] }));
				// rebuildMenu recomputes the entries and lastOptionIndex from the current
				// PlayerProgress and RaidData values.
				rebuildMenu();
			} else if (value == 15) {
				showResultMessage(value, null, value);
			} else {
				showResultMessage(value, menuText[14], value);
			}
		} else if (pendingStart != null && pendingStart.isDone()) {
			int value = pendingStart.value();
			pendingStart = null;
			waitDialog.close();
			if (value == 0) {
				// On the latest version the message is queued on the game screen and the menu
				// comes back at once; otherwise it is shown here.
				if (RaidData.isLatestVersion()) {
					GameScreen2.instance.addPendingMessage(menuText[15]);
					notifyListeners(7, 0);
					mainMenu.show();
				} else {
					openDialog(0, 0, menuText[15]);
				}
				rebuildMenu();
			} else if (value == 11) {
				showResultMessage(value, null, value);
			} else {
				showResultMessage(value, menuText[16], value);
			}
		} else if (pendingToggle != null && pendingToggle.isDone()) {
			int value = pendingToggle.value();
			pendingToggle = null;
			waitDialog.close();
			if (value == 0) {
				openDialog(0, 0,
						new String[] {
								CoreUtil.replace(CoreUtil.tagXX + menuText[17][0], "XX",
										gameState.raidMemberNames[selectedSlot]),
								menuText[17][1],
								CoreUtil.replace(CoreUtil.tagXX + menuText[17][2], "XX", selectedState) });
				// Mirrors the switch locally: a flag byte of 0 becomes 1, and any nonzero byte
				// becomes 0.
				gameState.raidFlagsB[selectedSlot] = (byte) (gameState.raidFlagsB[selectedSlot] == 0 ? 1 : 0);
			} else if (value == 15) {
				showResultMessage(value, null, value);
			} else {
				showResultMessage(value, menuText[18], value);
			}
		} else if (pendingDelete != null && pendingDelete.isDone()) {
			int value = pendingDelete.value();
			pendingDelete = null;
			waitDialog.close();
			if (value == 0) {
				actionMenu.close();
				slotList.close();
				String[] parts = CoreUtil.replaceAll(new String[] {
						CoreUtil.tagXX + menuText[19][0], menuText[19][1], menuText[19][2] },
						new String[] { "XX", gameState.raidMemberNames[selectedSlot] });
				TextLabel first = new TextLabel(parts);
				first.alignment = 96;
				TextLabel second = new TextLabel(menuText[20]);
				second.alignment = 96;
				second.setTextColor(-3205597);
				openDialog(0, 0, new BoxPanel(
						new Object[] { first, second }, new int[] { 8 }, 1, 1));
			} else if (value == 15) {
				showResultMessage(value, null, value);
			} else if (value == 150) {
				openDialog(0, 0, menuText[31]);
			} else {
				showResultMessage(
						value,
						CoreUtil.replaceAll(new String[] { CoreUtil.tagXX + menuText[21][0], menuText[21][1] },
								new String[] { "XX", gameState.raidMemberNames[selectedSlot] }), value);
			}
		} else if (awaitingProgress && !worker.hasSchemaRequest()) {
			awaitingProgress = false;
			waitDialog.close();
			progressDialog = new BbsListWindow(worker);
			progressDialog.addListener(this);
			add(progressDialog);
			progressDialog.show();
		} else if (pendingAction != null && pendingAction.isDone()) {
			subScreen = new GuildStatusWindow();
			subScreen.addListener(this);
			add(subScreen);
			subScreen.show();
			waitDialog.close();
			pendingAction = null;
		} else if (pendingSession != null && pendingSession.isDone()) {
			pendingSession = null;
			waitDialog.close();
			notifyListeners(7, 0);
			mainMenu.show();
		}
		// Enabling is recomputed on every call from pendingCount, the local-player check, bit 0 of
		// pendingBonus and the music setting.
		boolean pending;
		if (PlayerProgress.instance.pendingCount != 0) {
			pending = true;
		} else {
			pending = false;
		}
		int isLocal = PlayerProgress.instance.xpRate == Player.current.hudIndex ? 1 : 0;
		int bonus = (PlayerProgress.instance.pendingBonus & 1) != 0 ? 1 : 0;
		boolean musicOn = Config.settings.musicOn;
		// Rebuilds whenever the entry count no longer matches, for example when the local-player
		// check changes between calls.
		if (mainMenu.getItemCount() != countOptions()) {
			rebuildMenu();
		}
		// Entry 0 needs isLatestVersion to be false and one of these: pendingCount zero, the local
		// player, or the bonus bit set.
		mainMenu.setItemEnabled(0,
				(!pending || isLocal != 0 || bonus != 0) && !RaidData.isLatestVersion());
		mainMenu.setItemEnabled(2, pending);
		mainMenu.setItemEnabled(3, pending && !RaidData.isCurrentRaid());
		mainMenu.setItemEnabled(1, pending && !musicOn);
		mainMenu.setItemEnabled(4, pending);
		if (hasExtraOptions()) {
			// The extra entry is enabled only when pendingCount is nonzero, no arena exists and
			// getMidByte returns 0.
			mainMenu.setItemEnabled(5, !pending || Arena.isCreated() || IoUtil.getMidByte() != 0 ? false : yes);
		}
	}

	@Override
	public void close() {
		super.close();
		AppSettings.instance.inMenu = true;
	}

	// No base class calls this hook; it closes the menu like Widget2.close.
	public void onEscape() {
		// Ignored while either text entry is active, so escape does not close the menu during text
		// entry.
		if (!nameInput.active && !descInput.active) {
			close();
		}
	}

	@Override
	public void show() {
		super.show();
		mainMenu.show();
		// inMenu stays true in debug mode. close always sets it back to true.
		if (!DebugFlags.showFieldInfo) {
			AppSettings.instance.inMenu = false;
		}
	}
}
