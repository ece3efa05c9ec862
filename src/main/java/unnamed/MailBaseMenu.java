/*
 * Runs a menu that, on each show(), loads image group 5 and builds a centred ChoicePopup of icon
 * entries. Selecting an entry opens a sub-panel, dialog or overlay, which is added as a child with
 * this menu as its listener. When a child sends event type 5, it is detached and its field is
 * nulled, so each field is non-null only while its panel is open. Entry 2 opens a choice panel
 * whose picks go through handleChoice, which a subclass can extend. Exiting hides the menu,
 * notifies listeners with event 5 and then releaseResources drops the list, popup and images.
 */
package unnamed;

public class MailBaseMenu extends Listener implements ComponentListener {

	/**
	 * Chooses which post menu the second choice item opens: NewPostMenu when true, gated by its
	 * debugEnabled, or PostMenu when false, gated by its enabled; the same flags pick that item's
	 * colour.
	 */
	public static boolean isAltMode = false;

	private ItemPickerWindow settingsPanel;
	private RenderFlags mailPanel;

	public ChoicePopup mainList;
	private MainMenu firstPanel;

	/**
	 * Protected so a subclass can supply its own type through createChoicePanel and reach it
	 * later, as MailSpecialMenu does with a StatefulScreen.
	 */
	protected ListPanel choicePanel;

	private PostMenu postMenu;
	private NewPostMenu newPostMenu;
	private OptionsMenu profilePanel;

	private OptionsDialog detailPanel;
	private MiniMapOverlay configPanel;

	/**
	 * Created fresh in init and cleared in releaseResources; passed to the first, choice and
	 * profile panels.
	 */
	private CornerFrame placeholderIcon;

	protected Bitmap2 iconSheet;
	protected Bitmap2 iconSheetSmall;

	/**
	 * Built the first time entry 5 is chosen and reused after that; it is disposed and reset only
	 * in releaseResources.
	 */
	private Dialog2 confirmPopup = null;

	private GameThread owner;
	private GameScreen2 host;

	/**
	 * String table 16: row 1 holds the main entry names, rows 2 and 3 the choice item texts and
	 * labels, row 4 the confirm text, and row 0 the messages given to onMessage and storePair.
	 */
	protected String[][] texts;

	private String[] menuItems; 
	protected String[] itemLabels;
	protected TextLabel[] itemFields;

	/**
	 * Puts the panel at x = 1, centred vertically and then shifted by offset; a 100-high panel on
	 * a 320-high display with offset -8 lands at y = (320 - 100) / 2 - 8 = 102.
	 */
	public static final void centerPanel(ListPanel panel, int offset) {
		panel.setPosition(1, (Display2.getHeight() - panel.getHeight()) / 2 + offset);
	}

	public MailBaseMenu(GameThread owner, GameScreen2 host) {
		this.owner = owner;
		this.host = host;

		texts = UiStringTable.getStrings(16);
		menuItems = texts[1];

		// Maps choice slot i to column indices[i] of rows 2 and 3, here slot 0 to column 0 and
		// slot 1 to column 1.
		int[] indices = new int[3];
		indices[0] = 0;
		indices[1] = 1;

		// Two choice items here; MailSpecialMenu appends a third after this constructor returns.
		itemLabels = new String[2];
		itemFields = new TextLabel[2];

		for (int i = 0; i < itemLabels.length; i++) {
			int index = indices[i];

			itemLabels[i] = texts[3][index];
			itemFields[i] = new TextLabel(texts[2][index]);
		}
	}

	/**
	 * Common path for sub-panels: centre with the given offset, subscribe so its events reach
	 * onChildEvent, attach as a child, then show.
	 */
	private void showPanel(ListPanel panel, int offset) {
		centerPanel(panel, offset);

		panel.addListener(this);
		this.add(panel);
		panel.show();
	}

	/**
	 * Factory for entry 0's panel; MailSpecialMenu returns an ExtendedMainMenu instead.
	 */
	protected MainMenu createPanel(GameThread owner, CornerFrame border, Drawable3 icon) {
		return new MainMenu(owner, border, icon);
	}

	@Override
	public void onChildEvent(Element2 component, int type, int param) {
		// Main list events: type 4 only hides this menu, type 5 notifies listeners and frees
		// everything, and type 1 opens the part for entry param.
		if (component == mainList) {
			if (type == 4) {
				close();
			} else if (type == 5) {
				notifyListeners(5, param);
				releaseResources();
			} else if (type == 1) {
				if (param == 0) {
					firstPanel = createPanel(owner, placeholderIcon, mainList.getCell(0));
					firstPanel.titleMargin = -1;

					showPanel(firstPanel, -8);
				} else if (param == 1) {
					settingsPanel = GameThread.getSettings().createTimerWidget(mainList.getCell(1));
					settingsPanel.titleMargin = -1;
					showPanel(settingsPanel, -12);
				} else if (param == 2) {
					choicePanel = createChoicePanel();

					Drawable3 icon = new Drawable3(mainList.getCell(2));

					// Item 1 is white only when the post menu that handleChoice would open is
					// enabled, and grey otherwise, in which case handleChoice opens nothing.
					if (isAltMode && NewPostMenu.debugEnabled) {
						itemFields[1].setTextColor(0xffffffff);
					} else if (!isAltMode && PostMenu.enabled) {
						itemFields[1].setTextColor(0xffffffff);
					} else {
						itemFields[1].setTextColor(0xff898989);
					}

					choicePanel.initItems(itemFields, placeholderIcon, icon, itemLabels);
					choicePanel.titleMargin = -1;
					choicePanel.bind(new boolean[]{ true, true, false, false });
					showPanel(choicePanel, -8);
				} else if (param == 3) {
					profilePanel = GameThread.getSettings().createOptionsMenu(owner, null, host, placeholderIcon, 0);
					profilePanel.titleMargin = -1;
					showPanel(profilePanel, -8);
				} else if (param == 4) {
					// Added directly rather than through showPanel, so centerPanel does not move
					// it.
					detailPanel = createDetailPanel(mainList.getCell(4));
					detailPanel.addListener(this);

					add(detailPanel);
					detailPanel.show();
				} else if (param == 5) {
					if (confirmPopup == null) {
						confirmPopup = new Dialog2(2);
						confirmPopup.setLayout(DialogFactory.DEFAULT_STYLE);
						confirmPopup.insetTop = 6;
						confirmPopup.insetBottom = 6;
						confirmPopup.setText(texts[4][0]);
						confirmPopup.addListener(this);
					}

					confirmPopup.setListener(this);
				} else if (param == 6) {
					configPanel = (MiniMapOverlay) host.clockPanel.clone();
					configPanel.setMode(1);
					configPanel.addListener(this);
					configPanel.sticky = false;
					configPanel.hide();

					add(configPanel);
					configPanel.show();
				}
				//Switch titles
				if(param == 5) {
					// Entry 5 clears the message and every other entry shows texts[0][1]; the type
					// 5 branch below puts texts[0][0] back once a child closes.
					Display2.getCurrent().onMessage(0, "");
				} else {
					Display2.getCurrent().onMessage(0, texts[0][1]);
				}
			}
		} else {
			if (component == confirmPopup) {
				if (type == 1) {
					// Only selection index 0 acts: resume the game thread, log out and play the
					// submit sound.
					if (confirmPopup.getSelectedIndex() == 0) {
						GameThread.instance.onResume();

						ServerRequests.logout();
						SaveStore.instance.play("se_submit1");
					}
				}
			} else if (component == choicePanel) {
				if (type == 1) {
					handleChoice(choicePanel.getSelectedIndex());
				}
			}

			// Type 7 from any child closes the main list and hides this menu, but releases
			// nothing.
			if (type == 7) {
				mainList.close();

				close();
			}

			if (type == 5) {
				// Type 5 means a child closed: detach it and null its field, so the next selection
				// builds a new one and hasDetailPanel turns false.
				if (component == firstPanel || component == settingsPanel || component == choicePanel || component == mailPanel || component == postMenu || component == newPostMenu || component == profilePanel || component == detailPanel || component == configPanel) {
					remove(component);
				}

				if (component == firstPanel) {
					firstPanel = null;
				}

				if (component == settingsPanel) {
					settingsPanel = null;
				}

				if (component == choicePanel) {
					choicePanel = null;
				}

				if (component == mailPanel) {
					mailPanel = null;
				}

				if (component == postMenu) {
					postMenu = null;
				}

				if (component == newPostMenu) {
					newPostMenu = null;
				}
				
				if (component == profilePanel) {
					profilePanel = null;
				}

				if (component == detailPanel) {
					detailPanel = null;
				}
				
				if (component == configPanel) {
					configPanel = null;
				}

				// Restores the main message only while the list is still on screen.
				if (mainList != null && !mainList.isHidden()) {
					Display2.getCurrent().onMessage(0, texts[0][0]);
				}
			}
		}
	}

	/**
	 * Same steps as event 5 from the main list, but listeners get param 0.
	 */
	public void exitMenu() {
		close();

		notifyListeners(5, 0);
		releaseResources();
	}

	public boolean hasDetailPanel() {
		return detailPanel != null;
	}

	protected ListPanel createChoicePanel() {
		return new ListPanel();
	}

	/**
	 * Opens the dialog with the load context's settings; MailSpecialMenu returns a
	 * MouseOptionsDialog instead.
	 */
	protected OptionsDialog createDetailPanel(Drawable3 iconSheet) {
		OptionsDialog panel = new OptionsDialog();
		panel.open(iconSheet, GameThread.instance.getGameLoadContext().getSettings());
		return panel;
	}

	/**
	 * Only hides, drops focus and stops the player; children and images stay until
	 * releaseResources.
	 */
	@Override
	public void close() {
		visible = false;

		clearFocus();

		Player.current.stopMoving();
	}

	/**
	 * Undoes init: mainList, placeholderIcon and both sheets end up null, so show() has to run
	 * init again before the list is used.
	 */
	public void releaseResources() {
		super.dispose();

		if (confirmPopup != null) {
			confirmPopup.dispose();
			confirmPopup = null;
		}

		placeholderIcon = null;

		remove(mainList);
		mainList = null;

		iconSheet = null;
		iconSheetSmall = null;

		UiImages.unloadGroup(5);
		GameThread.runGarbageCollection();
	}

	/**
	 * Called by every show(), so each show reloads image group 5 and rebuilds the list, after a
	 * garbage collection.
	 */
	protected void init() {
		GameThread.runGarbageCollection();
		UiImages.loadGroup(5);

		iconSheet = UiImages.getGroup(5)[0];
		this.iconSheetSmall = UiImages.getGroup(5)[1];

		int len = menuItems.length;

		Drawable3[] menuIcons = new Drawable3[len];

		// Cell i starts at x = i * 21, so entry 3 begins at 63; the 168 by 21 sheet holds eight
		// such cells.
		for (int i = 0; i < len; i++) {
			menuIcons[i] = new Drawable3(this.iconSheet, 0, 0, GraphicsUtil.scaleInt(21), GraphicsUtil.scaleInt(21), i * 21, 0, 21, 21, 168, 21);
		}

		// One width per small label; each label is 10 high and read at y = i * 10 from a 39 by 80
		// sheet, so more than eight menu items would run past this array.
		int[] iconWidths = new int[]{ 39, 17, 18, 27, 36, 28, 17, 23 };

		Drawable3[] smallIcons = new Drawable3[menuIcons.length];

		for (int i = 0; i < smallIcons.length; i++) {
			smallIcons[i] = new Drawable3(iconSheetSmall, 0, 0, iconWidths[i], 10, 0, i * 10, iconWidths[i], 10, 39, 80);
		}

		mainList = new ChoicePopup(menuIcons, 7, smallIcons, menuItems);
		mainList.setPosition((Display2.getWidth() - mainList.getWidth()) / 2,
			(Display2.getHeight() - mainList.getHeight()) / 2);

		mainList.addListener(this);
		this.add(mainList);

		placeholderIcon = new CornerFrame();
	}

	/**
	 * init has to build mainList before its selection is checked and it is shown.
	 */
	@Override
	public void show() {
		init();
		
		this.visible = true;
		super.show();

		// A selection left at index 7 is moved back to 0 before the list shows.
		if (mainList.getSelectedIndex() == 7) {
		    mainList.setSelectedIndex(0);
		}

		this.mainList.show();

		GraphicsUtil.storePair(texts[0][0], "");
	}

	/**
	 * The bag list, when it is open, is built anew: an item picked from it was used up (the HUD's
	 * WarpMenu).
	 */
	public void refresh() {
		if (mailPanel != null) {
			mailPanel.refreshList(mailPanel.filterIndex);
		}
	}

	/**
	 * Matches the item by its text, not its position, so items a subclass appends keep working;
	 * column 0's text opens the bag list and column 1's the post menu for the current mode.
	 */
	protected void handleChoice(int choice) {
		if (itemFields[choice].getText().equals(texts[2][0])) {
			mailPanel = GameThread.getSettings().createRenderFlags(0, PlayerInventory.current.bag, owner);

			showPanel(mailPanel, -8);
		} else if (itemFields[choice] .getText().equals(texts[2][1])) {
			if (isAltMode) {
				if (NewPostMenu.debugEnabled) {
					newPostMenu = new NewPostMenu(0);

					// Moves the panel up by half the screen, then down by 114 or 153 depending on
					// isLandscape().
					int offset = -Display2.getHeight() / 2 + (GameThread.instance.getGameLoadContext().isLandscape() ? 114 : 153);

					// On a 480-high landscape display the offset is -240 + 114 = -126, applied on
					// top of centerPanel's centring.
					showPanel(newPostMenu, offset);
				}
			} else {
				// Nothing opens while the matching flag is off, the same case in which item 1 is
				// drawn grey.
				if (PostMenu.enabled) {
					postMenu = new PostMenu();

					showPanel(postMenu, -8);
				}
			}
		}
	}
}
