/*
 * Lists skills, either the player's owned inventory or a limited list priced by level, and passes
 * the chosen skill to a target selector held in subWindow. Confirming a target queues the action
 * in the battle in crafting mode, or warps the party in view mode. Both constructors set the mode
 * and create subWindow before calling the overridable init. show decides whether the list is stale
 * and sets needsRefresh. draw rebuilds the list once input is allowed, recolours every row each
 * frame, and prints the owned count of the focused skill.
 */
package unnamed;

public class ItemPickerWindow extends ListPanel implements ComponentListener {
	public static int MODE_VIEW = 0;
	public static int MODE_CRAFT = 1;
	
	public static int TYPE_INVENTORY = 0;
	public static int TYPE_LIMITED = 1;
	
	/**
	 * Set only by the battle constructor. confirmCraft uses it in crafting mode.
	 */
	private BattleScreen craftSource = null;
	/**
	 * Waiting dialog shown by show when input is not yet allowed. draw closes it when the deferred
	 * refresh finally runs.
	 */
	private Dialog2 pendingDialog;
	protected Dialog2 confirmDialog;
	
	private boolean needsRefresh;
	private boolean listValid;
	/**
	 * Owned-skill count and ids captured at the last inventory refresh. show compares them with
	 * the current list to decide whether to keep selectedRow.
	 */
	private int cachedCount;
	private int[] cachedIds;

	/**
	 * Row to focus after a refresh. It is updated on message 5 and reset to 0 when the list looks
	 * stale or the row is out of range.
	 */
	protected int selectedRow = 0;
	
	protected int listType;
	protected int mode;
	
	protected String[][] messages;
	protected TargetSelector subWindow;
	
	public ItemPickerWindow(Drawable3 bg) {
		super.initWith(5, 144, new CornerFrame(0, 14), new Drawable3(bg), 2);
		mode = MODE_VIEW;
		subWindow = createSimpleItemWindow(GameThread.instance, FieldScene.instance);
		init();
	}
	
	public ItemPickerWindow(int listType, BattleScreen src, UnitHealthBar[] healthBars) {
		initWith(5, 144, new CornerFrame(0, 14), listType == TYPE_INVENTORY ?
				new Drawable3(UiImages.imageGroups[2][9], 0, 0, 17, 10, 0, 10, 17, 10, 31, 30)
				: new Drawable3(UiImages.imageGroups[2][9], 0, 0, 31, 10, 0, 20, 31, 10, 31, 30), 2);
		this.listType = listType;
		craftSource = src;
		mode = MODE_CRAFT;
		subWindow = createItemWindow(src, healthBars);
		init();
	}
	
	/**
	 * The inventory type skips the energy test. The limited type needs energy of at least level
	 * times 100, so level 3 needs 300. ItemSlotUtil can still refuse and write an alert into the
	 * array.
	 */
	private boolean canPurchase(WazaData waza, String[] alert) {
		return (listType == TYPE_INVENTORY || (listType == TYPE_LIMITED && Battle.energy >= getRequiredLevel(waza) * 100)) && ItemSlotUtil.checkItemUsable(waza, mode, alert);
	}
	
	/**
	 * Linear search by id over the loaded entries. Returns the level byte of the first match, or
	 * -1 when none matches.
	 */
	private int getRequiredLevel(WazaData waza) {
		for (int i = 0; i < SkillList.loadedCount; i++) {
			if (SkillList.defaults.getSkill(SkillList.indexTable[i]).id == waza.id) {
				return SkillList.rawData[i];
			}
		}
		return -1;
	}
	protected TargetSelector createItemWindow(BattleScreen src, UnitHealthBar[] healthBars) {
		return new TargetSelector(GameThread.instance, src.battle, healthBars);
	}
	
	protected TargetSelector createSimpleItemWindow(GameThread surface, FieldScene fieldScene) {
		return new TargetSelector(GameThread.instance, FieldScene.instance);
	}
	
	@Override
	public void onChildEvent(Element2 sender, int message, int color) {
		if (sender == this) {
			if (message == 1) {
				if (!Player.current.healthBar.isActive()) {
					// A one-element array lets canPurchase hand back an alert text through its
					// argument.
					String[] errorString = new String[1];
					WazaData waza = (WazaData)((TextPanel)getSelectedItem()).userData2;
					resetPicked();
					if (canPurchase(waza, errorString)) {
						subWindow.applyEntryFilter(waza);
						subWindow.target = waza;
						if (subWindow.countSelectable() > 0) {
							SaveStore.instance.play("se_submit2");
							subWindow.show();
							Display2.getCurrent().onMessage(0, this.messages[0][1]);
						} else {
							errorString[0] = this.messages[3][0];
						}
					}
					if (errorString[0] != null) {
						alwaysPaint = true;
						confirmDialog.setSingleMessage(errorString[0]);
						confirmDialog.setListener(this);
					}
				}
			} else if (message == 2) {
				setTitleText(((WazaData)((TextPanel)getFocusedItem()).userData2).iconName);
			} else if (message == 4) {
				close();
			} else if (message == 5) {
				selectedRow = getFocusedIndex();
			}
		} else if (sender == subWindow) {
			if (message == 1) {
				confirmCraft();
			} else if (message == 4) {
				subWindow.close();
				Display2.getCurrent().onMessage(0, this.messages[0][0]);
			}
		} else if (sender == confirmDialog) {
			if (message == 1) {
				alwaysPaint = false;
			}
		}
	}
	
	/**
	 * Inventory rows come from the owned slots, with null slots left empty. Limited rows come from
	 * the loaded table with a level label and tag.
	 */
	protected void refreshItems() {
		TextPanel[] objs;
		
		if (listType == TYPE_INVENTORY) {
			Drawable3 icon;
			objs = new TextPanel[SkillList.none.size];
			
			for (int i = 0; i < objs.length; i++) {
				WazaData status = SkillList.none.skills[i];
				if (status != null) {
					icon = SpriteCache.getSmallSprite(status);
					TextPanel panel = new TextPanel(icon, status.name, new Object[] { String.valueOf(GameActions.scaleByPercent(status, Player.current)) }, 132);
					panel.userData2 = status;
					objs[i] = panel;
				}
			}
		} else {
			objs = new TextPanel[SkillList.loadedCount];
			for (int i = 0; i < objs.length; i++) {
				WazaData waza = SkillList.defaults.getSkill(SkillList.indexTable[i]);
				byte level = SkillList.rawData[i];
				TextPanel panel = new TextPanel(null, waza.name, new Object[] { MessageUtils.getText(466) + (int)level } , 132);
				panel.userData2 = waza;
				panel.tag = level;
				objs[i] = panel;
			}
		}
		
		replaceItems(objs);
		if (getItemCount() > 0) {
			// Clamps a row left over from a longer list. For example, row 5 after the list shrinks
			// to 4 rows becomes 0.
			if (selectedRow >= objs.length || selectedRow < 0) selectedRow = 0;
			this.setFocusedIndex(selectedRow);
			setTitleText(((WazaData)((TextPanel)getFocusedItem()).userData2).iconName);
		} else {
			this.setFocusedIndex(-1);
			setTitleText(this.messages[2][0]);
		}
		
	}
	
	/**
	 * In the inventory type a row is greyed when the player lacks the skill's bit or level,
	 * progress is locked, or the mode's flag is missing: view mode needs flag2 and crafting needs
	 * flag1. A row is also greyed when none is owned. A row turns 0xFF848000 when the skill cannot
	 * be used. Otherwise it gets colour -1.
	 */
	protected void colorItems() {
		TextPanel indicator;
		for (int i = 0; i < getItemCount(); i++) {
			indicator = (TextPanel) getItem(i);
			WazaData status = (WazaData)indicator.userData2;
			if (listType == TYPE_INVENTORY) {
				if (!status.hasBit(Player.current)) {
					indicator.setTextColor(0xFF898989);
				} else {
					if (Player.current.baseLevel < status.rarity) {
						indicator.setTextColor(0xFF898989);
					} else {
						if (!PlayerProgress.instance.isLocked && !(mode == MODE_VIEW && !status.hasFlag2()) && !(mode == MODE_CRAFT && !status.hasFlag1())) {
							if (!GameActions.canUseObject(status, Player.current)) {
								indicator.setTextColor(0xFF848000);
							} else if (ItemSlotUtil.countOwnedItem(status) == 0) {
								indicator.setTextColor(0xFF898989);
							} else {
								indicator.setTextColor(-1);
							}
						} else {
							indicator.setTextColor(0xFF898989);
						}
					}
				}

				int amount = GameActions.scaleByPercent(status, Player.current);
				// An empty amount is left alone, which also keeps parseInt from seeing an empty
				// string.
				if (!((String)indicator.rightItems[0]).equals("") && amount != Integer.parseInt((String)indicator.rightItems[0])) {
					indicator.rightItems[0] = String.valueOf(amount);
				}
			} else {
				int waza = indicator.tag;
				if (Battle.energy < waza * 100) {
					indicator.setTextColor(0xFF898989);
				} else {
					indicator.setTextColor(-1);
				}
			}
		}
		
	}
	
	/**
	 * The result is read before the selector closes. A null result ends without action.
	 * canPurchase is checked again because energy may have changed since selection.
	 */
	protected void confirmCraft() {
		Actor[] targets = subWindow.getResult();
		subWindow.close();
		if (targets != null) {
			WazaData status = (WazaData)subWindow.target;
			if (canPurchase(status, null)) {
				if (mode == MODE_CRAFT) {
					craftSource.battle.queueAction(status.id, targets);
					if (listType == TYPE_LIMITED) {
						// Limited skills record their price, level times 100, on the battle.
						craftSource.battle.pendingItemCount = getRequiredLevel(status) * 100;
					}
					notifyListeners(7, 0);
					close();
				} else {
					GameActions.warpParty(status.id, targets);
				}
			}
		}
	}
	
	@Override
	public void relayout() {
		super.relayout();
		// Small sprites loaded in init are released on every layout pass, followed by a garbage
		// collection.
		SpriteCache.releaseSmallSprites();
		GameThread.runGarbageCollection();
	}
	
	@Override
	public void close() {
		// The selector is closed first so it does not stay visible after the list closes.
		if (subWindow.visible)
			subWindow.close();
		super.close();
	}
	
	@Override
	public void draw(Graphics g) {
		// The refresh waits until input is allowed. It then closes the waiting dialog and takes a
		// new snapshot of owned ids, leaving null slots as 0.
		if (needsRefresh && Config.focus.isInputAllowed()) {
			needsRefresh = false;
			if (pendingDialog != null) pendingDialog.close();
			alwaysPaint = false;
			refreshItems();
			listValid = true;
			if (listType == TYPE_INVENTORY) {
				cachedCount = SkillList.none.size;
				cachedIds = new int[cachedCount];
				for (int i = 0; i < cachedCount; i++) {
					if (SkillList.none.skills[i] != null) cachedIds[i] = SkillList.none.skills[i].id;
				}
			}
		}
		colorItems();
		super.draw(g);
		TextPanel pm = (TextPanel)getFocusedItem();
		if (pm != null) {
			int result = ItemSlotUtil.countOwnedItem((WazaData)pm.userData2);
			if (result >= 0) {
				// Owned count of the focused skill, built by replacing $1 in text 471 and drawn
				// just below the window. Negative counts are not drawn.
				g.drawString(CoreUtil.replace(MessageUtils.getText(471), "$1", result), posX + 2, posY + height + 1 + Theme.defaultFont.getHeight());
			}
		}
	}
	
	/**
	 * Listeners and the selector child are registered before hiding, so events reach this window
	 * as soon as it is shown.
	 */
	protected void init() {
		messages = UiStringTable.getStrings(24);
		titleOffsetY = 16;
		silentSubmit = true;
		this.addListener(this);
		subWindow.addListener(this);
		add(subWindow);
		SpriteCache.loadSmallSprites();
		hide();
		confirmDialog = new Dialog2(0);
		confirmDialog.addListener(this);
		pageScroll = true;
		bind(new boolean[] { true, true, false, false });
	}

	@Override
	public void show() {
		super.show();
		if (listType == TYPE_INVENTORY) {
			if (cachedIds == null) {
				listValid = false;
			} else {
				SkillList list = SkillList.none;
				boolean flag = false;
				if (list.size != cachedCount) {
					flag = true;
				}
				if (!flag) {
					for (int i = 0; i < cachedCount; i++) {
						if (list.findSkill(cachedIds[i]) == null) {
							flag = true;
							break;
						}
					}
				}
				if (flag) listValid = false;
			}
		} else {
			if (SkillList.loadedCount != getItemCount()) {
				listValid = false;
			}
		}
		
		if (!listValid) {
			selectedRow = 0;
		}
		
		if (listType == TYPE_INVENTORY) {
			listValid = false;
		}

		if (!listValid) {
			needsRefresh = true;
			if (!Config.focus.isInputAllowed()) {
				alwaysPaint = true;
				pendingDialog = DialogFactory.createHostedDialog(0, 0, messages[1][0], this, null);
				pendingDialog.inputLocked = true;
				pendingDialog.indented = true;
			}
		}
	}
	
}
