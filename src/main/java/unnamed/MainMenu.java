/*
 * Builds a menu whose entries are chosen at runtime from text table 7, and drives the screens each
 * entry opens. buildItemList picks which text ids appear. Labels then act as keys: openItem maps a
 * list position back to its text id through indexOfKey and dispatches on that id, while
 * indexOfLabel goes the other way to enable or disable entries. Each opened child reports to
 * onChildEvent, and event 5 from any source ends in closeChild, which detaches the child and
 * clears its field so the next selection builds a new one.
 */
package unnamed;

public class MainMenu extends BaseScreen implements ComponentListener {
	/**
	 * Percent multipliers, one per stat, read by applyScaleProfile. From index 2 on, altScales
	 * mirrors these around 100: each pair sums to 200, so a stat cut 15% here (85) is raised 15%
	 * there (115).
	 */
	public static final byte[] defaultScales = {100, 100, 85, 110, 95, 110, 95, 105, 120};
	public static final byte[] altScales = {100, 100, 115, 90, 105, 90, 105, 95, 80};
	/**
	 * On-screen order, parallel to itemTooltips; each label must equal an entry of menuText[0],
	 * because openItem and indexOfLabel find entries by string comparison.
	 */
	protected String[] itemLabels;
	protected String[] itemTooltips;
	private StatusMenu loadDialog;
	private EquipmentPanel newGameDialog;
	private EquipmentPanel continueDialog;
	private PetSlotActions saveDialog;
	protected PetMenu helpDialog;
	private QuestMenu questMenu;
	private PartyMenu colorPickerDialog;
	private GuildMenu guildMenu;
	private ListPanel difficultyMenu;
	private StringTable rankingDialog;
	private MailMenuWindow tutorialDialog;
	private UpgradeStrip scaleDialog;
	private ShopMenu2 mapDialog;
	/**
	 * Row 0 holds labels and row 1 tooltips, both indexed by text id; rows 2 to 5 supply the
	 * difficulty list's labels, tooltips and its two confirmation messages.
	 */
	protected String[][] menuText;

	public MainMenu(GameThread panelType, CornerFrame theme, Drawable3 bounds) {
		// Runs before initWith because the width passed there is the widest label, which needs
		// itemLabels; an overriding buildItemList therefore runs before its own class's field
		// initializers.
		buildItemList();
		int maxLabelWidth = 0;
		for (int i = 0; i < this.itemLabels.length; i++) {
			int labelWidth = Theme.defaultFont.stringWidth(this.itemLabels[i]);
			if (labelWidth > maxLabelWidth) {
				maxLabelWidth = labelWidth;
			}
		}
		super.initWith(10, maxLabelWidth, theme, new Drawable3(bounds), 0);
		replaceItems(this.itemLabels);
		setHints(this.itemTooltips);
		addListener(this);
		bind(new boolean[]{true, true, false, false});
	}

	/**
	 * Fills scaleDialog.caps with the change each stat would get under a profile: 2 selects
	 * altScales, any other value defaultScales. Integer division truncates, so a value of 40 at 85
	 * gives 40*85/100 = 34 and a cap of -6, and at 115 gives 46 and a cap of +6. caps may hold at
	 * most nine entries, the tables' length.
	 */
	private void applyScaleProfile(int difficulty) {
		// Runs first, so the caps below are computed from whatever it leaves in values.
		ItemSlotUtil.captureCurrentStats(this.scaleDialog.values);
		byte[] scales = difficulty == 2 ? altScales : defaultScales;
		byte[] adjustedScales = new byte[scales.length];
		// Copied so that pinning index 3 below leaves the shared static table unchanged.
		System.arraycopy(scales, 0, adjustedScales, 0, scales.length);
		// For this job, index 3 is pinned to 100, which makes its cap 0.
		if (DifficultyTable.instance.jobStatA[Player.current.jobIndex] == 3) {
			adjustedScales[3] = 100;
		}
		for (int i = 0; i < this.scaleDialog.caps.length; i++) {
			this.scaleDialog.caps[i] = ((this.scaleDialog.values[i] * adjustedScales[i]) / 100) - this.scaleDialog.values[i];
		}
	}

	@Override
	public void onChildEvent(Element2 source, int eventType, int data) {
		if (source == this) {
			if (eventType == 1) {
				openItem(data);
			} else if (eventType == 6) {
				// Entry 3 stays enabled only while animationState is 53 or some pet is active.
				if (!(Player.current.animationState == 53 || PetManager.instance.activeCount != 0)) {
					setItemEnabled(indexOfLabel(3), false);
				}
				if (NetworkConfig.soundEnabled && Config.settings.showHint) {
					setItemEnabled(indexOfLabel(11), false);
				}
				// Mirrors the Arena checks openItem makes for ids 2 and 3.
				if (Arena.isCreated()) {
					setItemEnabled(indexOfLabel(3), false);
					setItemEnabled(indexOfLabel(12), false);
					if (ServerRequests.connectionVersion >= 15051900) {
						setItemEnabled(indexOfLabel(2), false);
					}
				}
				if (ServerRequests.connectionVersion >= 15051901) {
					if (Arena.isCreated() || IoUtil.getMidByte() != 0) {
						setItemEnabled(indexOfLabel(19), false);
						setItemEnabled(indexOfLabel(18), false);
					}
				}
				setItemEnabled(indexOfLabel(7), GuildMenu.isReady);
				// Turns input back on; openItem turns it off while the difficulty list is open.
				inputEnabled = true;
			}
		} else if (source == this.difficultyMenu) {
			if (eventType == 1) {
				// Row 0 stores group 1 and any other row group 2, the values openItem reads back
				// to preset focus and caps.
				if (this.difficultyMenu.getSelectedIndex() == 0) {
					Player.current.groupId = 1;
					GameScreen2.instance.showMessageDialog(this.menuText[4]);
				} else {
					Player.current.groupId = 2;
					GameScreen2.instance.showMessageDialog(this.menuText[5]);
				}
				this.difficultyMenu.close();
				this.scaleDialog.close();
			} else if (eventType == 2) {
				if (this.difficultyMenu.getFocusedIndex() == 0) {
					applyScaleProfile(1);
				} else {
					applyScaleProfile(2);
				}
			} else if (eventType == 4) {
				this.scaleDialog.close();
			}
		} else if (source == this.colorPickerDialog || source == this.guildMenu) {
			if (eventType == 1) {
				this.alwaysPaint = false;
			} else if (eventType == 6) {
				// Equivalent to !alwaysPaint && isHidden(): showing restarts only when the menu is
				// hidden and not already forced to paint.
				if (!(this.alwaysPaint || !isHidden())) {
					this.alwaysPaint = true;
					startShow();
				}
			} else if (eventType == 7) {
				notifyListeners(eventType, 0);
				close();
			}
		} else if (source == this.tutorialDialog) {
			if (eventType == 1) {
				this.alwaysPaint = false;
			} else if (eventType == 6) {
				if (this.alwaysPaint && !isHidden()) {
					this.alwaysPaint = false;
				}
			} else if (eventType == 7) {
				notifyListeners(eventType, 0);
				close();
			}
		}
		if (eventType == 5) {
			closeChild(source);
		}
	}

	protected void buildItemList() {
		// Collects text ids in display order: 0 to 3, then 12 when extraSlots is positive, then 4
		// to 10, then 11 when sound is enabled, then on newer connections 19 for tier 3 or 18
		// otherwise. With every option on that makes 14 ids, within the array of 20; with none,
		// 11. slot8 ends as the count actually filled.
		int[] menutexts = new int[20];
		menutexts[0] = 0;
		menutexts[1] = 1;
		menutexts[2] = 2;
		menutexts[3] = 3;
		int slot = 4;
		int menuId = Player.current.extraSlots;
		if (menuId > 0) {
			menutexts[4] = 12;
			slot = 5;
		}
		int slot2 = slot + 1;
		menutexts[slot] = 4;
		int slot3 = slot2 + 1;
		menutexts[slot2] = 5;
		int slot4 = slot3 + 1;
		menutexts[slot3] = 6;
		int slot5 = slot4 + 1;
		menutexts[slot4] = 7;
		int slot6 = slot5 + 1;
		menutexts[slot5] = 8;
		int slot7 = slot6 + 1;
		menutexts[slot6] = 9;
		int slot8 = slot7 + 1;
		menutexts[slot7] = 10;
		if (NetworkConfig.soundEnabled) {
			menutexts[slot8] = 11;
			slot8++;
		}
		if (ServerRequests.connectionVersion >= 15051901) {
			if (Config.settings.tier == 3) {
				menutexts[slot8] = 19;
				slot8++;
			} else {
				menutexts[slot8] = 18;
				slot8++;
			}
		}
		this.menuText = UiStringTable.getStrings(7);
		this.itemLabels = new String[slot8];
		this.itemTooltips = new String[slot8];
		for (int i = 0; i < slot8; i++) {
			menuId = menutexts[i];
			this.itemLabels[i] = this.menuText[0][menuId];
			this.itemTooltips[i] = this.menuText[1][menuId];
		}
	}

	/**
	 * Attaches this menu as listener before adding and showing, so the child's events, including
	 * the event 5 that leads to closeChild, arrive at onChildEvent.
	 */
	protected void addPanel(Widget2 menu) {
		menu.addListener(this);
		add(menu);
		menu.show();
	}

	/**
	 * Each branch removes the child and nulls its field so openItem creates a new one next time.
	 * The side menus also restore the painting and title state openItem changed, and the scale
	 * branch unloads image group 17, which openItem loads for the difficulty list.
	 */
	protected void closeChild(Element2 child) {
		if (child == this.loadDialog) {
			remove(this.loadDialog);
			this.loadDialog = null;
			Display2.getCurrent().onMessage(1, "");
		} else if (child == this.newGameDialog) {
			remove(this.newGameDialog);
			this.newGameDialog = null;
		} else if (child == this.continueDialog) {
			remove(this.continueDialog);
			this.continueDialog = null;
		} else if (child == this.saveDialog) {
			remove(this.saveDialog);
			this.saveDialog = null;
		} else if (child == this.questMenu) {
			remove(this.questMenu);
			this.questMenu = null;
		} else if (child == this.colorPickerDialog) {
			remove(this.colorPickerDialog);
			this.colorPickerDialog = null;
			this.alwaysPaint = false;
			this.titleVisible = true;
		} else if (child == this.guildMenu) {
			remove(this.guildMenu);
			this.guildMenu = null;
			this.alwaysPaint = false;
			this.titleVisible = true;
		} else if (child == this.difficultyMenu) {
			remove(this.difficultyMenu);
			this.difficultyMenu = null;
		} else if (child == this.scaleDialog) {
			remove(this.scaleDialog);
			this.scaleDialog = null;
			UiImages.unloadGroup(17);
		} else if (child == this.rankingDialog) {
			remove(this.rankingDialog);
			this.rankingDialog = null;
		} else if (child == this.tutorialDialog) {
			remove(this.tutorialDialog);
			this.tutorialDialog = null;
			this.titleVisible = true;
		} else if (child == this.mapDialog) {
			remove(this.mapDialog);
			this.mapDialog = null;
		} else if (child == this.helpDialog) {
			remove(this.helpDialog);
			this.helpDialog = null;
		}
	}

	/**
	 * data is a list position, converted to a text id so the cases below hold however
	 * buildItemList reorders or skips entries. For example, with extraSlots positive, position 4
	 * holds id 12 and opens mapDialog rather than id 4's questMenu. An id with no case, or -1 from
	 * indexOfKey, does nothing.
	 */
	protected void openItem(int data) {
		int itemNumber = indexOfKey(data);
		if (itemNumber == 0) {
			addPanel(this.loadDialog = GameThread.getSettings().createUpgradeDialog(0));
		} else if (itemNumber == 1) {
			addPanel(this.newGameDialog = new EquipmentPanel(0));
		} else if (itemNumber == 2) {
			// Opens unless an arena exists on a connection of 15051900 or later, the same case in
			// which onChildEvent disables this entry.
			if (ServerRequests.connectionVersion < 15051900 || !Arena.isCreated()) {
				addPanel(this.continueDialog = new EquipmentPanel(1));
			}
		} else if (itemNumber == 3) {
			if (!Arena.isCreated()) {
				// At most one dialog opens: the slot menu when the player uses it, otherwise the
				// save dialog only if a pet is active.
				if (Player.current.usesSlotDialog()) {
					PetManager.instance.inEvent = false;
					this.helpDialog = new PetMenu(3);
					addPanel(this.helpDialog);
				} else if (PetManager.instance.activeCount > 0) {
					PetManager.instance.inEvent = false;
					this.saveDialog = new PetSlotActions();
					this.saveDialog.mode = 0;
					this.saveDialog.returnToTitle = true;
					this.saveDialog.init(null, true);
					addPanel(this.saveDialog);
				}
			}
		} else if (itemNumber == 4) {
			addPanel(this.questMenu = new QuestMenu());
		} else if (itemNumber == 5) {
			this.colorPickerDialog = new PartyMenu();
			// Places the picker against the menu's right edge with bottoms aligned: posY 40,
			// height 100 and picker height 60 give y = 80.
			this.colorPickerDialog.setPosition(this.posX + this.width, (this.posY + this.height) - this.colorPickerDialog.getHeight());
			this.colorPickerDialog.bind(new boolean[]{true, true, false, false});
			addPanel(this.colorPickerDialog);
			this.alwaysPaint = true;
			this.titleVisible = false;
		} else if (itemNumber == 6) {
			new RecruitDialog(this, 0, false);
		} else if (itemNumber == 7) {
			this.guildMenu = new GuildMenu(this.posX + this.width, this.posY + this.height);
			addPanel(this.guildMenu);
			this.alwaysPaint = true;
			this.titleVisible = false;
		} else if (itemNumber == 8) {
			new TeamSelectDialog(this);
		} else if (itemNumber == 9) {
			GameThread.runGarbageCollection();
			UiImages.loadGroup(17);
			Object[] items = new Object[]{new TextLabel(this.menuText[2][0], 99, Theme.defaultFont.getHeight()), new TextLabel(this.menuText[2][1], 99, Theme.defaultFont.getHeight())};
			String[] tooltips = this.menuText[3];
			Bitmap2 buttonSprite = UiImages.getGroup(17)[0];
			this.difficultyMenu = new ListPanel(items, new CornerFrame(), new Drawable3(buttonSprite, 0, 0, 38, 10, 0, 0, 38, 10, 38, 10), tooltips);
			this.difficultyMenu.titleMargin = -1;
			// Centres the list vertically and raises it 23 pixels; scaleDialog then sits at a
			// fixed offset of 76, 68 from it.
			this.difficultyMenu.setPosition(1, (Display2.getHeight() - this.difficultyMenu.getHeight()) / 2

					
			- 23);
			this.difficultyMenu.addListener(this);
			this.scaleDialog = new UpgradeStrip(UiImages.getGroup(17)[1]);
			this.scaleDialog.setPosition(this.difficultyMenu.posX + 76, this.difficultyMenu.posY + 68);

			// applyScaleProfile gets groupId directly, so any value other than 2 previews
			// defaultScales, and only group 2 moves focus to row 1.
			if (Player.current.groupId == 2) {
				this.difficultyMenu.setFocusedIndex(1);
			}
			applyScaleProfile(Player.current.groupId);
			add(this.scaleDialog);
			add(this.difficultyMenu);
			this.difficultyMenu.bind(new boolean[]{true, true, false, false});
			this.inputEnabled = false;
			this.scaleDialog.show();
			this.difficultyMenu.show();
		} else if (itemNumber == 10) {
			GameThread.runGarbageCollection();
			UiImages.loadGroup(16);
			this.rankingDialog = new StringTable();
			this.rankingDialog.titleMargin = -1;
			this.rankingDialog.setPosition(1, (Display2.getHeight() - this.rankingDialog.getHeight()) / 2

					
			- 8);
			this.rankingDialog.bind(new boolean[]{true, true, false, false});
			addPanel(this.rankingDialog);
		} else if (itemNumber == 11) {
			this.tutorialDialog = new MailMenuWindow();
			addPanel(this.tutorialDialog);
			this.alwaysPaint = false;
			this.titleVisible = false;
		} else if (itemNumber == 12) {
			this.mapDialog = new ShopMenu2(2, Player.current.shopId);
			addPanel(this.mapDialog);
		} else if (itemNumber == 13) {
			// Clears raidTime before the request, whose argument is 0 on the latest version and 2
			// otherwise.
			RaidData.raidTime = 0;
			GameScreen2.instance.showPromptDialog(RaidData.instance.requestRaidReady(RaidData.isLatestVersion() ? 0 : 2, false));
		} else if (itemNumber == 18) {
			GameScreen2.instance.showPromptDialog(RaidData.instance.requestRaidReady(3, false));
		} else if (itemNumber == 19) {
			GameScreen2.instance.showPromptDialog(RaidData.instance.requestRaidReady(0, false));
		}
	}

	/**
	 * Maps a text id to its current list position by comparing strings; returns -1 when that id
	 * isn't listed, for example 12 when extraSlots is 0.
	 */
	protected int indexOfLabel(int menuTextIndex) {
		for (int i = 0; i < this.itemLabels.length; i++) {
			if (this.itemLabels[i].equals(this.menuText[0][menuTextIndex])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Inverse of indexOfLabel: the first text id whose string equals the label at position i, or
	 * -1. Duplicate strings in row 0 therefore resolve to the lowest id.
	 */
	protected int indexOfKey(int i) {
		for (int j = 0; j < this.menuText[0].length; j++) {
			if (this.menuText[0][j].equals(this.itemLabels[i])) {
				return j;
			}
		}
		return -1;
	}
}
