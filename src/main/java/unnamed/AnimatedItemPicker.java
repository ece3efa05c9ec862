/*
 * Shows the skill list with two clickable cursor arrows beside the window, used in crafting mode
 * when the main menu's primary mode is active. The parent constructor calls the overridden
 * create*ItemWindow hook and then init. init decides arrowsEnabled from the mode. handleInput then
 * places, hit-tests and updates the arrows each frame before the parent reads input. refreshItems
 * picks one of three list builders by list type and mode. The crafting inventory list gains two
 * extra entries, which are kept in extraSlots so colorItems and relayout can treat them apart.
 * relayout destroys and rebuilds any existing arrows.
 */
package unnamed;

public class AnimatedItemPicker extends ItemPickerWindow {
	/**
	 * Horizontal gap between the window's right edge and both arrows.
	 */
	private static final float arrowGapX = GraphicsUtil.shrink(30);
	/**
	 * Vertical distance between the two arrows, which sit half of it above and below the window's
	 * middle.
	 */
	private static final float arrowGapY = GraphicsUtil.shrink(64);
	
	/**
	 * Ids looked up in SkillList.fallback and appended after the owned skills in the crafting
	 * inventory list.
	 */
	public static final int[] extraItemIds = new int[] { 0x9, 0x08 };
	/**
	 * Same order as extraItemIds. An entry is written only when its lookup finds a skill. This
	 * initializer runs after the parent constructor has already called init.
	 */
	private TextPanel[] extraSlots = new TextPanel[2];
	
	/**
	 * Set when the first pointer's last press point lay on either arrow during the latest
	 * updateArrowHover. isHoverActive reads it.
	 */
	private boolean hovering;
	private boolean arrowsEnabled;
	/**
	 * Has no initializer, so the array that init builds during the parent constructor is not
	 * overwritten afterwards. Index 0 raises input bit 0x20000 and index 1 raises 0x80000.
	 */
	private CursorWidget[] arrows;
	
	public AnimatedItemPicker(Drawable3 bg) {
		super(bg);
	}
	
	public AnimatedItemPicker(int listType, BattleScreen src, UnitHealthBar[] healthBars) {
		super(listType, src, healthBars);
	}

	/**
	 * Builds both arrows hidden. handleInput shows and places them the first time it finds one
	 * invisible while the phase is 0.
	 */
	private void createArrows() {
		arrows = new CursorWidget[2];
		
		for (int i = 0; i < arrows.length; i++) {
			arrows[i] = new CursorWidget();
			arrows[i].create();
			arrows[i].scroll(arrows[i].getSize().x + 2, arrows[i].getSize().y + 2);
			arrows[i].setAlignY(1);
			arrows[i].setAlignX(1);
			arrows[i].setVisible(false);
			arrows[i].layoutCursor();
		}
		// Only the second arrow switches to frame 1, so the two arrows look different.
		arrows[1].setFrame(1);
	}
	
	/**
	 * Returns false as soon as one arrow is hidden. handleInput treats that as the cue to show and
	 * reposition both.
	 */
	private boolean allArrowsVisible() {
		for (CursorWidget arrow : arrows) {
			if (!arrow.isVisible()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The loop bound t is 1, so only pointer slot 0 is tested. For each arrow under the last press
	 * point, a nonzero result from the arrow's own handleInput sets that arrow's bit in
	 * pressedNext while the slot is still pressed. On release, a result of 2 with a press count of
	 * at least 0 sets the bit in pendingClicks instead.
	 */
	private void updateArrowHover() {
		PointerSlot[] slots;
		CursorWidget arrow;
		this.hovering = false;
		
		slots = PointerSlot.initSlots();
		for (int i = 0, t = 1; i < t; i++) {
			PointerSlot slot = slots[i];
			arrow = arrows[0];
			
			// Page scrolling is switched off before the tests and switched back on only when
			// neither arrow was hit, so a tap on an arrow does not also scroll the list.
			this.pageScroll = false;
			// The press point is passed as both corners of the tested area.
			if (arrow.intersect(slot.prevDownX, slot.prevDownY, slot.prevDownX, slot.prevDownY)) {
				this.hovering = true;
				int r = arrow.handleInput(slot);
				if (r != 0) {
					if (slot.pressed) {
						InputState.instance.pressedNext |= 0x20000;
					} else if (r == 2) {
						if (arrow.getPressCount() >= 0) {
							InputState.instance.pendingClicks |= 0x20000;
						}
					}
				}
			}

			arrow = arrows[1];

			if (arrow.intersect(slot.prevDownX, slot.prevDownY, slot.prevDownX, slot.prevDownY)) {
				this.hovering = true;
				int r = arrow.handleInput(slot);
				if (r != 0) {
					if (slot.pressed) {
						InputState.instance.pressedNext |= 0x80000;
					} else if (r == 2) {
						if (arrow.getPressCount() >= 0) {
							InputState.instance.pendingClicks |= 0x80000;
						}
					}
				}
			}
			if (this.hovering) {
				if (this.mode != MODE_CRAFT) {
					this.addFlags(0x1);
				}
			} else {
				this.pageScroll = true;
				if (this.mode != MODE_CRAFT) {
					this.clearFlags(0x1);
				}
			}
			
		}
		
		if (itemCount <= 0) {
			
		}
	}
	
	/**
	 * The array holds the owned count plus two. For example, with 5 owned slots the skills fill
	 * indexes 0 to 4, the extras go to 5 and 6, and empty owned slots stay null.
	 */
	private void refreshWithExtraSlots() {
		TextPanel[] objs = new TextPanel[SkillList.none.size + extraItemIds.length];
		
		for (int i = 0; i < SkillList.none.size; i++) {
			WazaData status = SkillList.none.skills[i];
			if (status != null) {
				Drawable3 icon = SpriteCache.getSmallSprite(status);
				TextPanel panel = new TextPanel(icon, status.name, new Object[] { String.valueOf(GameActions.scaleByPercent(status, Player.current)) }, 132);
				panel.userData2 = status;
				objs[i] = panel;
			}
		}

		for (int i = 0; i < extraItemIds.length; i ++) {
			WazaData waza = SkillList.fallback.getSkill(extraItemIds[i]);
			if (waza != null) {
				Drawable3 icon = SpriteCache.getSmallSprite(waza);
				int a = GameActions.scaleByPercent(waza, Player.current);
				// A scaled amount of 0 becomes an empty string. The parent's colorItems skips any
				// empty amount, so it is never parsed or rewritten.
				TextPanel panel = new TextPanel(icon, waza.name, new Object[] { a != 0 ? String.valueOf(a) : "" }, 132);
				panel.userData2 = waza;
				objs[SkillList.none.size + i] = panel;
				this.extraSlots[i] = panel;
			}
		}
		
		replaceItems(objs);
	}
	
	/**
	 * Builds one row per loaded entry, labelled with text 466 plus the level. The tag keeps the
	 * level so colorItems can grey the row when energy is below level times 100.
	 */
	private void refreshUsedList() {
		TextPanel[] objs = new TextPanel[SkillList.loadedCount];
		for (int i = 0; i < objs.length; i++) {
			WazaData waza = SkillList.defaults.getSkill(SkillList.indexTable[i]);
			byte level = SkillList.rawData[i];
			TextPanel panel = new TextPanel(null, waza.name, new Object[] { MessageUtils.getText(466) + (int)level } , 132);
			panel.userData2 = waza;
			panel.tag = level;
			objs[i] = panel;
		}
		replaceItems(objs);
	}
	
	/**
	 * Same rows as the parent's inventory branch, without the extra entries.
	 */
	private void refreshOwnedList() {
		Drawable3 icon;
		TextPanel[] objs = new TextPanel[SkillList.none.size];
		for (int i = 0; i < objs.length; i++) {
			WazaData status = SkillList.none.skills[i];
			if (status != null) {
				icon = SpriteCache.getSmallSprite(status);
				TextPanel panel = new TextPanel(icon, status.name, new Object[] { String.valueOf(GameActions.scaleByPercent(status, Player.current)) }, 132);
				panel.userData2 = status;
				objs[i] = panel;
			}
		}
		replaceItems(objs);
	}
	
	public boolean isCraftReady() {
		return this.subWindow.submit();
	}
	
	/**
	 * True when the target selector reports a triggered action, or when an arrow was under the
	 * press point during the last hover check.
	 */
	public boolean isHoverActive() {
		if (this.subWindow instanceof ActionTargetSelector) {
			if (((ActionTargetSelector)this.subWindow).isActionTriggered()) {
				return true;
			}
		}
		return this.hovering;
	}
	
	@Override
	protected TargetSelector createItemWindow(BattleScreen src, UnitHealthBar[] healthBars) {
		if (MainMenuScreen.isPrimaryModeActive()) {
			return new ActionTargetSelector(GameThread.instance, src.battle, healthBars);
		} else {
			return new TargetSelector(GameThread.instance, src.battle, healthBars);
		}
	}
	
	@Override
	protected TargetSelector createSimpleItemWindow(GameThread surface, FieldScene fieldScene) {
		if (MainMenuScreen.isPrimaryModeActive()) {
			return new ActionTargetSelector(surface, fieldScene);
		} else {
			return new TargetSelector(surface, fieldScene);
		}
	}
	
	@Override
	public void onChildEvent(Element2 sender, int message, int color) {
		super.onChildEvent(sender, message, color);
		if (sender == this) {
			if (message == 14 && this.mode == ItemPickerWindow.MODE_CRAFT) {
				MainMenuScreen mainMenuScreen = MainMenuScreen.getInstance();
				if (mainMenuScreen != null && mainMenuScreen.overlapsFilter(this.title)) {
					this.title.setAlpha(255);
				}
			}
		}
	}
	
	@Override
	protected void handleInput() {
		if (arrowsEnabled) {
			// The arrows are placed once, when first shown with no animation running. Both sit right of the
			// window, half the gap above and below its vertical middle.
			if (!this.allArrowsVisible() && getPhase() == 0) {
				for (CursorWidget arrow : arrows) {
					arrow.setVisible(true);
				}

				arrows[0].setPosition(posX + getWidth() + arrowGapX, posY + getHeight() / 2 - arrowGapY / 2, 0);
				arrows[1].setPosition(posX + getWidth() + arrowGapX, posY + getHeight() / 2 + arrowGapY / 2, 0);
			}
			// Hit-testing runs before each arrow's update and before the parent reads input, so
			// the bits set here are already in InputState for this frame.
			this.updateArrowHover();
			for (Widget widget : this.arrows) {
				if (widget != null) widget.update();
			}
		}
		super.handleInput();
	}		
	
	@Override
	protected void refreshItems() {
		if (listType == TYPE_INVENTORY) {
			if (mode == MODE_CRAFT) {
				refreshWithExtraSlots();
			} else {
				refreshOwnedList();
			}
		} else {
			refreshUsedList();
		}
		if (getItemCount() > 0) {
			this.setFocusedIndex(selectedRow);
			setTitleText(((WazaData)((TextPanel)getFocusedItem()).userData2).iconName);
		} else {
			this.setFocusedIndex(-1);
			setTitleText(this.messages[2][0]);
		}
	}
	
	public void cancelCraft() {
		this.subWindow.cancel();
		this.subWindow.close();
	}
	
	@Override
	protected void colorItems() {
		super.colorItems();
		if (listType == TYPE_INVENTORY) {
			for (int i = 0; i < this.extraSlots.length; i++) {
				if (extraSlots[i] != null) {
					this.extraSlots[i].setTextColor(-1);
				}
			}
		}
	}
	
	/**
	 * Casts without a check, so it needs a subWindow created while the primary mode was active.
	 */
	public void reloadSelection() {
		((ActionTargetSelector)this.subWindow).setLabelText(((ActionTargetSelector)this.subWindow).getTargetName());
	}
	
	/**
	 * Needs a focused row. The result is the id of the skill stored in that row.
	 */
	public int getSelectedItemId() {
		return ((WazaData)((TextPanel)this.getFocusedItem()).userData2).id;
	}
	
	@Override
	public void relayout() {
		super.relayout();
		if (this.extraSlots != null) {
			for (TextPanel itemSlot : this.extraSlots) {
				if (itemSlot != null) {
					itemSlot.relayout();
				}
			}
		}
		if (this.arrows != null) {
			for (CursorWidget arrow : this.arrows) {
				if (arrow != null) {
					// Arrows are destroyed and rebuilt on every layout refresh.
					arrow.destroy();
				}
			}
			this.createArrows();
		}
	}
	
	@Override
	public void close() {
		if (this.arrows != null) {
			for (CursorWidget arrow : this.arrows) {
				arrow.setVisible(false);
			}
		}
		super.close();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		if (arrowsEnabled) {
			for (CursorWidget arrow : this.arrows) {
				arrow.draw(g);
			}
		}
	}
		
	/**
	 * 1 while the target selector has focus, 0 while this list has it, and -1 otherwise.
	 */
	public int getState() {
		return (this.subWindow.hasFocus() ? 1 : (this.hasFocus() ? 0 : -1));
	}
	
	@Override
	protected void init() {
		messages = UiStringTable.getStrings(24);
		titleOffsetY = 16;
		silentSubmit = true;
		addListener(this);
		subWindow.addListener(this);
		add(subWindow);
		SpriteCache.loadSmallSprites();
		hide();
		confirmDialog = new Dialog2(0);
		confirmDialog.addListener(this);
		pageScroll = true;
		
		// Arrows need both the primary mode and crafting mode. Without arrows, the same four-flag
		// binding as the parent is applied.
		arrowsEnabled = MainMenuScreen.isPrimaryModeActive() && this.mode == ItemPickerWindow.MODE_CRAFT;
		if (arrowsEnabled) {
			this.createArrows();
		} else {
			bind(new boolean[] { true, true, false, false });
		}
		if (this.mode == ItemPickerWindow.MODE_VIEW) {
			
		} else if (this.mode == ItemPickerWindow.MODE_CRAFT) {
			if (this.subWindow instanceof ActionTargetSelector) {
				((ActionTargetSelector)this.subWindow).addFlags(0x1);
				((ActionTargetSelector)this.subWindow).addFlags(0x2);
			}
			// Crafting mode uses a wider frame and moves the title down to 30 instead of the 16
			// set above.
			setLayout(new CornerFrame(14, 28));
			titleOffsetY = 30;
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
    
}
