/*
 * Runs a setup screen in one of two variants chosen by the constructor argument. Variant 0 shows a
 * fixed three-entry list from bs_menu.txt. Any other value builds entries through addSetupItem,
 * each with a type, description lines and option lines. In that variant, classMenu, its nested
 * subMenu and confirmMenu open as the player drills in, and ItemMenuScreen dialogs open from them.
 * onChildEvent carries state between these steps in mode (which action started the pick) and
 * selectedIndex (which classMenu row), so a subMenu pick depends on an earlier classMenu pick.
 */
package unnamed;

public class SetupMenu extends Widget2 implements ComponentListener {
	/**
	 * When 0, a classMenu pick opens an ItemMenuScreen in every mode; when nonzero, mode 0 goes
	 * through subMenu first.
	 */
	public static int enabledFlag = 0;
	/**
	 * Variant 0 list position that opens the message box.
	 */
	private static int helpItemIndex = 2;
	
	private int setupType;
	private String[] itemNames;
	/**
	 * Passed to every ItemMenuScreen as altRules; bloodEnabled and vibrationEnabled go into the
	 * two variant 0 dialogs and are read back when those close.
	 */
	public boolean showTips = false;
	public boolean soundEnabled = true;
	public boolean bloodEnabled = false;
	public boolean vibrationEnabled = false;
	/**
	 * Each pending flag makes the first selection of its item also show and focus infoBox, then
	 * clears itself.
	 */
	public boolean pendingFirstRun = false;
	public boolean pendingNotice = false;
	public boolean pendingTutorial = false;
	private ItemPlacementScreen optionsDialog;
	private ShopDialog soundDialog;
	private ItemPlacementScreen upgradeDialog;
	private ItemMenuScreen characterDialog;
	private Dialog2 messageBox;
	private WrappedTextBox infoPanel;
	private HelpListMenu menuList;
	private String[][] itemIcons;
	private String[][] itemDescriptions;
	private String[][] itemOptions;
	private int[] itemTypes;
	private ListPanel classMenu;
	private ListPanel subMenu;
	private ListPanel confirmMenu;
	private SelectableList infoBox;
	/**
	 * Field initializers run in order before the constructor body, so this table is loaded before
	 * menuLabels reads row 0 and before the constructor reads other rows.
	 */
	private String[][] menuText = GraphicsUtil.readSplitFile("ui/txt/bs_menu.txt", ResourceSource.getInstance());
	private String[] menuLabels = menuText[0];
	/**
	 * Indexed by classMenu row, and the constructor builds one row per menuLabels entry, so
	 * menuText[0] may hold at most five entries.
	 */
	private final int[] iconIds = new int[]{CardFilter.colorTextBright, CardFilter.colorTextDark, CardFilter.colorTextWarn, CardFilter.colorTextInfo, CardFilter.colorTextNeutral};
	private int selectedIndex;
	private int mode;

	public SetupMenu(int setMenuType, String menuPrefix) {
		String[][] iconData;
		String menuPrefix2;
		this.setupType = setMenuType;
		// In variant 0, itemTypes, itemDescriptions and itemOptions stay null; the variant 0
		// branch of onChildEvent dispatches on arg and never reads them.
		if (this.setupType == 0) {
			this.itemNames = this.menuText[10];
			menuPrefix2 = "bs";
			iconData = new String[][]{this.menuText[1], this.menuText[2], this.menuText[3], this.menuText[4]};
		} else {
			String[] lines = GraphicsUtil.readTextFile("ui/txt/first_msg.txt", ResourceSource.getInstance());
			// Every parallel array starts empty because addSetupItem copies their current contents
			// and lengths.
			this.itemNames = new String[0];
			this.itemIcons = new String[0][];
			this.itemDescriptions = new String[0][];
			this.itemOptions = new String[0][];
			this.itemTypes = new int[0];
			// The first argument is the item's type, not its position. Type 2 (rank-up) is skipped
			// when rank-up is off in game.ini, so every later item moves up one slot. The handlers
			// therefore dispatch on itemTypes[arg], never on arg.
			addSetupItem(0, this.menuText[11][0], this.menuText[5], this.menuText[8], GraphicsUtil.wrapTextDefault(lines[2], -1, true));
			addSetupItem(1, this.menuText[11][1], this.menuText[6], this.menuText[9], GraphicsUtil.wrapTextDefault(lines[3], -1, true));
			if (DifficultyTable.rankupEnabled) {
				addSetupItem(2, this.menuText[15][0], this.menuText[16], this.menuText[17], GraphicsUtil.wrapTextDefault(lines[4], -1, true));
			}
			addSetupItem(3, this.menuText[18][0], this.menuText[22], new String[0], new String[0]);
			addSetupItem(4, this.menuText[24][0], this.menuText[25], new String[0], new String[0]);
			addSetupItem(5, this.menuText[11][2], this.menuText[7], new String[0], new String[0]);
			menuPrefix2 = "wg";
			iconData = this.itemIcons;
		}
		// Everything loaded here is released in relayout.
		GameThread.runGarbageCollection();
		UiImages.loadGroup(14);
		SpriteCache.loadSpriteSheets();
		SpriteCache.loadSmallSprites();
		// infoPanel is the game screen's left bar, not a child of this widget; it is cleared and
		// refilled on each type 0 to 2 selection.
		this.infoPanel = GameScreen2.instance.leftBar;
		this.menuList = new HelpListMenu(this.itemNames, iconData, menuPrefix2 + "_info.txt", this, this);
		this.menuList.bind(new boolean[]{true, true, false, false});
		MailFrameRenderer mailFrame = new MailFrameRenderer();
		if (this.setupType != 0) {
			TextPanel[] menuEntries = new TextPanel[this.menuLabels.length];
			for (int i = 0; i < menuEntries.length; i++) {
				menuEntries[i] = new TextPanel(SpriteCache.findCellSprite(this.iconIds[i], false), this.menuLabels[i], null, 95);
				menuEntries[i].textGap = 3;
				// The tag equals the row position, which a classMenu pick reads back as
				// selectedIndex to choose icon and label.
				menuEntries[i].tag = i;
				menuEntries[i].setLayout(mailFrame);
				menuEntries[i].posY = i * 18;
				menuEntries[i].selectable = true;
			}
			this.classMenu = new ListPanel(menuEntries);
			this.classMenu.recomputeSize();
			this.classMenu.addListener(this);
			this.classMenu.cursorStyle = -1;
			// x = width - 95 + 6 for the 95-wide rows; y centres a 240-high area and adds 22, so a
			// 320-high display gives 40 + 22 = 62.
			this.classMenu.setPosition(Display2.getWidth() - 95 + 6, ((Display2.getHeight() - 240) / 2) + 22);
			this.classMenu.setPadding(4, 8, 3, 0);
			this.menuList.add(this.classMenu);
			// subMenu becomes a child of classMenu, confirmMenu a child of menuList.
			this.subMenu = buildSubMenu(this.menuText[14], mailFrame);
			this.classMenu.add(this.subMenu);
			this.confirmMenu = buildSubMenu(this.menuText[28], mailFrame);
			this.menuList.add(this.confirmMenu);
			this.classMenu.bind(new boolean[]{true, true, false, false});
			this.subMenu.bind(new boolean[]{true, true, false, false});
			this.confirmMenu.bind(new boolean[]{true, true, false, false});
		}
		FrameRenderer labelInsets = new FrameRenderer();
		labelInsets.setInsets(8, 8, 28, 28);
		this.infoBox = new SelectableList(36, 15, labelInsets);
		// Bottom-aligns the box 1 pixel above the end of the centred 240-high area: display 320
		// and box 60 give 320 - (40 + 60) - 1 = 219.
		this.infoBox.setPosition((Display2.getWidth() - this.infoBox.getWidth()) / 2, (Display2.getHeight() - (((Display2.getHeight() - 240) / 2) + this.infoBox.getHeight())) - 1);
		this.infoBox.setPadding(4, 4, 3, 0);
		this.infoBox.setAlpha(255);
		this.infoBox.addListener(this);
		add(this.infoBox);
	}

	/**
	 * Sizes every row to the widest label plus 22 and aligns the panel to the right like
	 * classMenu: a widest label of 50 gives rows of 72 and x = width - 66. Each row's tag equals
	 * its position.
	 */
	private ListPanel buildSubMenu(String[] itemLabels, MailFrameRenderer mailFrame) {
		int menuWidth = 0;
		int j = 0;
		while (j < itemLabels.length) {
			int itemWidth = Theme.defaultFont.stringWidth(itemLabels[j]) + 22;
			if (itemWidth > menuWidth) {
				menuWidth = itemWidth;
			}
			j++;
		}
		TextPanel[] menuEntries = new TextPanel[itemLabels.length];
		for (j = 0; j < menuEntries.length; j++) {
			menuEntries[j] = new TextPanel(null, itemLabels[j], null, menuWidth);
			menuEntries[j].textGap = 3;
			menuEntries[j].tag = j;
			menuEntries[j].setLayout(mailFrame);
			menuEntries[j].posY = j * 18;
			menuEntries[j].selectable = true;
		}
		ListPanel subMenuScreen = new ListPanel(menuEntries);
		subMenuScreen.recomputeSize();
		subMenuScreen.addListener(this);
		subMenuScreen.cursorStyle = -1;
		subMenuScreen.setPosition(Display2.getWidth() - (menuWidth - 6), ((Display2.getHeight() - 240) / 2) + 22);
		subMenuScreen.setPadding(4, 8, 3, 0);
		return subMenuScreen;
	}

	/**
	 * Appends one entry to five parallel arrays by copying each into an array one longer, so a
	 * given list position indexes the same item in all of them.
	 */
	private void addSetupItem(int type, String name, String[] iconRows, String[] textRows, String[] optionRows) {
		int[] newTypes = new int[this.itemTypes.length + 1];
		System.arraycopy(this.itemTypes, 0, newTypes, 0, this.itemTypes.length);
		newTypes[this.itemTypes.length] = type;
		this.itemTypes = newTypes;
		String[] newItemNames = new String[this.itemNames.length + 1];
		System.arraycopy(this.itemNames, 0, newItemNames, 0, this.itemNames.length);
		newItemNames[this.itemNames.length] = name;
		this.itemNames = newItemNames;
		String[][] newIconRows = new String[this.itemIcons.length + 1][];
		System.arraycopy(this.itemIcons, 0, newIconRows, 0, this.itemIcons.length);
		newIconRows[this.itemIcons.length] = iconRows;
		this.itemIcons = newIconRows;
		String[][] newTextRows = new String[this.itemDescriptions.length + 1][];
		System.arraycopy(this.itemDescriptions, 0, newTextRows, 0, this.itemDescriptions.length);
		newTextRows[this.itemDescriptions.length] = textRows;
		this.itemDescriptions = newTextRows;
		String[][] newOptionRows = new String[this.itemOptions.length + 1][];
		System.arraycopy(this.itemOptions, 0, newOptionRows, 0, this.itemOptions.length);
		newOptionRows[this.itemOptions.length] = optionRows;
		this.itemOptions = newOptionRows;
	}

	@Override // unnamed.ComponentListener
	public void onChildEvent(Element2 child, int eventType, int arg) {
		if (child == this.menuList) {
			// Event 1 carries the chosen list position in arg. enabled, set through setChecked,
			// gates every action.
			if (eventType == 5) {
				close();
			} else if (eventType == 1) {
				boolean viewItem = ((TextPanel) this.menuList.getItem(arg)).enabled;
				if (this.setupType == 0) {
					// Variant 0 acts on the position itself: 0 opens ItemPlacementScreen carrying
					// bloodEnabled, 1 opens ShopDialog carrying vibrationEnabled, and
					// helpItemIndex opens a message box.
					if (arg == 0 && viewItem) {
						this.optionsDialog = new ItemPlacementScreen(Player.current.playerId, 0);
						this.optionsDialog.pendingShowIntro = this.bloodEnabled;
						this.optionsDialog.addListener(this);
						this.menuList.add(this.optionsDialog);
						this.optionsDialog.show();
					} else if (arg == 1 && viewItem) {
						this.soundDialog = new ShopDialog(CardFilter.colorTextBright);
						this.soundDialog.canAct = this.soundEnabled;
						this.soundDialog.introPending = this.vibrationEnabled;
						this.soundDialog.addListener(this);
						this.menuList.add(this.soundDialog);
						this.soundDialog.show();
					} else if (arg == helpItemIndex && viewItem) {
						this.messageBox = DialogFactory.createHostedDialog(0, 1, this.menuText[12], this, this);
					}
				} else if (this.itemTypes[arg] == 0 && viewItem) {
					this.mode = 0;
					this.classMenu.show();
					this.infoPanel.clearText();
					this.infoPanel.appendLines(this.itemDescriptions[arg], Theme.colorWhite);
					this.infoBox.clearItems();
					int j = 0;
					while (j < this.itemOptions[arg].length) {
						this.infoBox.addText(this.itemOptions[arg][j], Theme.colorWhite);
						j++;
					}
					// On the first visit only, infoBox is shown and focused while classMenu keeps
					// painting behind it; infoBox's event 5 clears that painting flag.
					if (this.pendingFirstRun) {
						this.classMenu.alwaysPaint = true;
						this.pendingFirstRun = false;
						this.infoBox.show();
						requestChildFocus(this.infoBox);
					}
				} else if (this.itemTypes[arg] == 1 && viewItem) {
					this.mode = 1;
					this.classMenu.show();
					this.infoPanel.clearText();
					this.infoPanel.appendLines(this.itemDescriptions[arg], Theme.colorWhite);
					this.infoBox.clearItems();
					int k = 0;
					while (k < this.itemOptions[arg].length) {
						this.infoBox.addText(this.itemOptions[arg][k], Theme.colorWhite);
						k++;
					}
					if (this.pendingNotice) {
						this.pendingNotice = false;
						this.classMenu.alwaysPaint = true;
						this.infoBox.show();
						requestChildFocus(this.infoBox);
					}
				} else if (this.itemTypes[arg] == 2 && viewItem) {
					this.mode = 2;
					this.classMenu.show();
					this.infoPanel.clearText();
					this.infoPanel.appendLines(this.itemDescriptions[arg], Theme.colorWhite);
					this.infoBox.clearItems();
					for (int j2 = 0; j2 < this.itemOptions[arg].length; j2++) {
						this.infoBox.addText(this.itemOptions[arg][j2], Theme.colorWhite);
					}
					if (this.pendingTutorial) {
						this.pendingTutorial = false;
						this.classMenu.alwaysPaint = true;
						this.infoBox.show();
						requestChildFocus(this.infoBox);
					}
				} else if (this.itemTypes[arg] == 3 && viewItem) {
					this.confirmMenu.show();
				} else if (this.itemTypes[arg] == 4 && viewItem) {
					// Type 4 leaves mode unchanged and opens its own ItemMenuScreen in mode 4, or
					// a message when hasGrindMaterials is false.
					if (ItemMenuScreen.hasGrindMaterials()) {
						this.characterDialog = new ItemMenuScreen(4, this.iconIds[CardFilter.colorTextBright], this.menuLabels[CardFilter.colorTextBright]);
						this.characterDialog.altRules = this.showTips;
						this.characterDialog.addListener(this);
						add(this.characterDialog);
						this.characterDialog.show();
					} else {
						this.messageBox = DialogFactory.createHostedDialog(0, 0, this.menuText[26], this, this);
					}
				}
			}
		} else if (child == this.classMenu) {
			if (eventType == 1) {
				this.selectedIndex = ((TextPanel) this.classMenu.getSelectedItem()).tag;
				// mode is only ever set to 0, 1, 2, 3 or 5 here, so with enabledFlag nonzero every
				// mode except 0 still opens an ItemMenuScreen directly.
				if (this.mode == 1 || enabledFlag == 0) {
					this.characterDialog = new ItemMenuScreen(this.mode, this.iconIds[this.selectedIndex], this.menuLabels[this.selectedIndex]);
					this.characterDialog.altRules = this.showTips;
					this.characterDialog.addListener(this);
					this.classMenu.add(this.characterDialog);
					this.characterDialog.show();
				} else if (this.mode == 0) {
					this.subMenu.show();
				} else if (this.mode == 2) {
					this.characterDialog = new ItemMenuScreen(this.mode, this.iconIds[this.selectedIndex], this.menuLabels[this.selectedIndex]);
					this.characterDialog.altRules = this.showTips;
					this.characterDialog.addListener(this);
					this.classMenu.add(this.characterDialog);
					this.characterDialog.show();
				} else if (this.mode == 3 || this.mode == 5) {
					this.characterDialog = new ItemMenuScreen(this.mode, this.iconIds[this.selectedIndex], this.menuLabels[this.selectedIndex]);
					this.characterDialog.altRules = this.showTips;
					this.characterDialog.addListener(this);
					this.classMenu.add(this.characterDialog);
					this.characterDialog.show();
				}
			}
		} else if (child == this.subMenu) {
			if (eventType == 1) {
				// Uses mode and selectedIndex from the preceding classMenu pick; the chosen
				// sub-row is passed as subType.
				int itemIndex = this.subMenu.getSelectedIndex();
				this.characterDialog = new ItemMenuScreen(this.mode, this.iconIds[this.selectedIndex], this.menuLabels[this.selectedIndex]);
				this.characterDialog.subType = itemIndex;
				this.characterDialog.altRules = this.showTips;
				this.characterDialog.addListener(this);
				this.subMenu.add(this.characterDialog);
				this.characterDialog.show();
			}
		} else if (child == this.confirmMenu) {
			if (eventType == 1) {
				// Row 0 leads to mode 3 after the fuse check. Any other row leads to mode 5 after
				// two checks, and each failing check shows its own message.
				if (this.confirmMenu.getSelectedIndex() == 0) {
					if (ItemMenuScreen.hasFuseMaterials()) {
						this.mode = 3;
						this.classMenu.show();
					} else {
						this.messageBox = DialogFactory.createHostedDialog(0, 0, this.menuText[23], this, this);
					}
				} else if (!ItemMenuScreen.hasRankupMaterials()) {
					// The message's XX placeholder is replaced by rankupItemCount.
					this.messageBox = DialogFactory.createHostedDialog(0, 0, CoreUtil.replaceAll(this.menuText[29], new String[]{"XX", String.valueOf(ItemMenuScreen.rankupItemCount)}), this, this);
				} else if (!ItemMenuScreen.hasTrainableItem()) {
					this.messageBox = DialogFactory.createHostedDialog(0, 0, this.menuText[30], this, this);
				} else {
					this.mode = 5;
					this.classMenu.show();
				}
			}
		} else if (child == this.messageBox) {
			// messageBox is reused for every message dialog. Only one with callbackId 1 closing
			// goes further: it opens the upgrade screen when the bag holds at least one item of
			// type 14930, otherwise it shows another message.
			if (this.messageBox.callbackId == 1 && eventType == 5) {
				if (PlayerInventory.current.bag.totalCountOfType(14930) > 0) {
					this.upgradeDialog = new ItemPlacementScreen(Player.current.playerId, 1);
					this.upgradeDialog.addListener(this);
					this.menuList.add(this.upgradeDialog);
					this.upgradeDialog.show();
				} else {
					this.messageBox = DialogFactory.createHostedDialog(0, 0, this.menuText[13], this, this);
				}
			}
		} else if (child == this.infoBox) {
			if (eventType == 5) {
				this.classMenu.alwaysPaint = false;
			}
		} else if (eventType == 5) {
			if (child == this.optionsDialog) {
				this.bloodEnabled = this.optionsDialog.pendingShowIntro;
				this.menuList.remove(this.optionsDialog);
				this.optionsDialog = null;
			} else if (child == this.soundDialog) {
				this.vibrationEnabled = this.soundDialog.introPending;
				this.menuList.remove(this.soundDialog);
				this.soundDialog = null;
			} else if (child == this.upgradeDialog) {
				this.menuList.remove(this.upgradeDialog);
				this.upgradeDialog = null;
			} else if (child == this.characterDialog) {
				// characterDialog may hang from this widget, classMenu or subMenu, so it is
				// removed from whichever parent holds it.
				this.characterDialog.parent.remove(this.characterDialog);
				this.characterDialog = null;
			}
		}
	}

	/**
	 * Packs the five booleans into bits: blood 1, vibration 2, first run 4, notice 8, tutorial 16,
	 * so blood plus notice gives 9. The pending flags clear once used, so their bits stay set only
	 * until their item has been selected.
	 */
	public int packFlags() {
		int flags = 0;
		if (this.bloodEnabled) {
			flags = 0 | 1;
		}
		if (this.vibrationEnabled) {
			flags |= 2;
		}
		if (this.pendingFirstRun) {
			flags |= 4;
		}
		if (this.pendingNotice) {
			flags |= 8;
		}
		if (this.pendingTutorial) {
			return flags | 16;
		}
		return flags;
	}

	@Override
	public void relayout() {
		super.relayout();
		UiImages.unloadGroup(14);
		SpriteCache.releaseSpriteSheets();
		SpriteCache.releaseSmallSprites();
		GameThread.runGarbageCollection();
	}

	/**
	 * Sets enabled on menuList rows from position 0 upward, one flag per row; onChildEvent ignores
	 * a selection whose row is disabled.
	 */
	public void setChecked(boolean[] flags) {
		for (int i = 0; i < flags.length; i++) {
			((TextPanel) this.menuList.getItem(i)).enabled = flags[i];
		}
	}

	@Override
	public void show() {
		super.show();
		this.menuList.show();
	}
}
