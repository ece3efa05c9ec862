/*
 * Runs the battle HUD: the constructor loads the screen's images and strings and calls
 * initComponents, which builds three Listener layers (baseLayer, overlayLayer, windowLayer), four
 * unit health-bar slots, the command bar, popups and an optional battle log, then starts hidden.
 * Each frame update2 lays out, handles the prompt key and dialogs, ticks the message, notification
 * and combo-badge timers, consumes the menuRequested flag and draws the base layer, while
 * updateActive routes input to the base layer and drawOverlays draws the upper layers. Child
 * widgets report back through onChildEvent, which queues actions, uses items or ends the battle.
 * shouldRun recomputes overlayOpen, which update2 reads before it tries to open the action menu.
 * dispose releases the layers and the image groups 2 and 3 loaded here and by openOverlay.
 */
package unnamed;

import java.util.Vector;

public class BattleScreen extends GatedComponent implements ComponentListener {
	public static int openCount;
	/**
	 * Set by every constructor call, so it refers to the most recently built screen.
	 */
	public static BattleScreen instance;
	protected TextRequest promptDialog;
	protected boolean overlayOpen;
	protected int comboCount;
	private LabelWidget cooldownPopup;
	protected boolean startPending;
	protected boolean battleHidden;
	protected boolean resumeRequested;
	/**
	 * Only 1 while the command bar has focus, else 0; passed to the command bar as its fade level
	 * each frame.
	 */
	protected float overlayAlpha;
	/**
	 * Chosen by cycleStage; picks what a short press of key 22 opens in update2 and the channel
	 * used by getStageLevel.
	 */
	public int stageIndex;
	protected Dialog2 statusPopup;
	protected BoxPanel statusPanel;
	protected TextLabel hpLabel;
	protected TextLabel mpLabel;
	protected TextLabel[] primaryLines;
	protected TextLabel[] secondaryLines;
	protected Dialog2 menuPopup;
	protected Listener baseLayer;
	protected Listener overlayLayer;
	protected Listener windowLayer;
	public TurnPanel commandBar;
	protected SubmitDialog actionMenu;
	protected KeyframeLayout handSlots;
	protected Widget2 iconBar;
	protected LabelWidget messageBox;
	protected LabelWidget turnBanner;
	protected boolean menuRequested;
	protected boolean menuWasOpen;
	protected Dialog2 confirmDialog;
	protected TextLabel notificationLabel;
	/**
	 * Milliseconds left on the notification label, set to 5000 by showNotification and decreased
	 * each frame by update2.
	 */
	protected int turnCount;
	public int bottomBarHeight;
	protected WrappedTextBox itemPanel;
	protected boolean portraitMode;
	private boolean landscapeLayout;
	protected NumberDisplay levelBadge;
	protected RecruitDialog choiceDialog;
	protected RecordListPanel savePrompt;
	/**
	 * Milliseconds left on the message box; -1 means no countdown is running.
	 */
	protected int messageTimer;
	protected ListPanel popupMenu;
	/**
	 * Starts at 0, which matches neither layout mode, so the first updateLayout call always
	 * positions everything.
	 */
	private int lastLayoutMode;
	protected int levelBadgeTimer;
	private int cooldownTicks;
	public BattleResultPanel overlay;
	public Battle2 battle;
	protected Bitmap2[] sprites;
	protected String[][] labels;

	/**
	 * The timers start at -1 so update2 does nothing with them until a duration is set.
	 */
	public BattleScreen(GameThread game, Battle2 item) {
		this.overlay = null;
		this.messageTimer = -1;
		this.choiceDialog = null;
		this.popupMenu = null;
		this.savePrompt = null;
		this.lastLayoutMode = 0;
		this.levelBadgeTimer = -1;
		this.cooldownTicks = -1;
		instance = this;
		this.battle = item;
		// Group 2 is loaded before it is read, and before initComponents, which uses its entries 5
		// and 6.
		UiImages.loadGroup(2);
		this.sprites = UiImages.getGroup(2);
		this.labels = UiStringTable.getStrings(1);
		this.initComponents(game, item);
	}

	/**
	 * Picks a random usable action for an actor, appends its targets to actionTargets and returns
	 * its id, or -1 when candidateTargets holds no unit passing filterUnits(…, false, true, true,
	 * false). For the player, entry 0 is always offered and the others only when checkItemUsable
	 * accepts them; for an active pet an action needs a rarity no higher than the pet's base
	 * level, flag 1 and canUseObject.
	 */
	public static int pickEnemyAction(Vector actionTargets, Vector candidateTargets, Actor actor,
			WazaData[] candidateActions, boolean allowAllTargets) {
		int index = -1;
		if(filterUnits(candidateTargets, false, true, true, false).length > 0) {
			Vector actions = new Vector();
			if(actor == Player.current) {
				actions.addElement(candidateActions[0]);
				for(int v = 1; v < candidateActions.length; ++v) {
					if(ItemSlotUtil.checkItemUsable(candidateActions[v], ItemPickerWindow.MODE_CRAFT, null)) {
						actions.addElement(candidateActions[v]);
					}
				}
			}
			else if(CoreUtil.indexOf(PetManager.instance.activePets, actor) != -1) {
				for(int v1 = 0; v1 < candidateActions.length; ++v1) {
					if((actor.getBaseLevel() >= candidateActions[v1].rarity) && (candidateActions[v1].hasFlag1())
							&& (GameActions.canUseObject(candidateActions[v1], actor))) {
						actions.addElement(candidateActions[v1]);
					}
				}
			}

			WazaData pick = (WazaData)actions.elementAt(GraphicsUtil.nextInt(actions.size()));
			Actor[] targetList;
			// Targets depend on the chosen action: with target flag 1, either a random subset,
			// every filtered unit, or one filtered side picked by coin flip; damage-only actions
			// target the actor itself; anything else picks one random candidate.
			if(pick.hasTarget1()) {
				if(pick.isPhaseFour()) {
					targetList = TargetSelector.pickRandomSubset(filterUnits(candidateTargets, true, true, true, true), true);
				}
				else if(pick.isStatusType() && pick.isFieldType()) {
					targetList = filterUnits(candidateTargets, true, true, true, true);
				}
				else {
					// Randomly targets either side
					boolean pickCorpses = GraphicsUtil.nextInt(2) == 0;
					targetList = filterUnits(candidateTargets, !pickCorpses, pickCorpses, true, true);
				}
			}
			else if(pick.isDamageType() && !pick.isStatusType() && !pick.isFieldType()) {
				targetList = new Actor[] {actor,};
			}
			else {
				targetList = new Actor[] {(Actor)candidateTargets.elementAt(GraphicsUtil.nextInt(candidateTargets.size())),};
			}

			int v = 0;
			while(v < targetList.length) {
				actionTargets.addElement(targetList[v]);
				++v;
			}

			index = pick.id;
		}

		return index;
	}

	/**
	 * Concatenates the labels of the entries holding the lowest value, skipping entries whose bit
	 * is set in disabledMask and those whose label equals either string in row 6 of the table. It
	 * returns an empty string unless the remaining values differ: values {2,2} give "", values
	 * {3,1,1} with labels {"A","B","C"} give "BC". labels must be at least as long as values.
	 */
	private String joinLowestGroup(int[] values, int disabledMask, String[] labels) {
		int lowest = 0;
		boolean variesByValue = false;
		String result = "";
		boolean valueEachActor = false;
		for(int i = 0; i < values.length; i++) {
			if((labels[i].equals(this.labels[6][0])) || (labels[i].equals(this.labels[6][1]))) {
				continue;
			}

			if((1 << i & disabledMask) != 0) {
				continue;
			}

			// The first kept value seeds the minimum; later equal values are skipped so
			// variesByValue only turns true when some value differs.
			if(!valueEachActor) {
				lowest = values[i];
				valueEachActor = true;
			}
			else {
				if(values[i] == lowest) {
					continue;
				}
				if(values[i] < lowest) {
					lowest = values[i];
				}
				variesByValue = true;
			}
		}

		if(variesByValue) {
			for(int i = 0; i < values.length; i++) {
				if((labels[i].equals(this.labels[6][0])) || (labels[i].equals(this.labels[6][1]))) {
					continue;
				}

				if((1 << i & disabledMask) != 0) {
					continue;
				}

				if(values[i] == lowest) {
					result = result + labels[i];
				}
			}
		}

		return result;
	}

	/**
	 * Returns the units, in source order, that are not inWater, match one of the requested corpse
	 * states and one of the requested dying states. For example (false, true, true, false) keeps
	 * only units with corpse set and dying clear; passing false for both flags of a pair yields an
	 * empty array.
	 */
	public static Actor[] filterUnits(Vector source, boolean includeLiving, boolean includeCorpse, boolean includeNonDying, boolean includeDying) {
		Vector unfilteredTargets = new Vector();
		for(int v1 = 0; v1 < source.size(); ++v1) {
			Actor unit = (Actor)source.elementAt(v1);
			if(!unit.inWater && (includeCorpse && unit.corpse || includeLiving && !unit.corpse)
					&& (includeNonDying && !unit.dying || includeDying && unit.dying)) {
				unfilteredTargets.addElement(unit);
			}
		}

		Actor[] dest = new Actor[unfilteredTargets.size()];
		unfilteredTargets.copyInto(dest);
		return dest;
	}

	private void drawUnitBars() {
		// Bars are drawn only while battle.isFinished() returns true.
		if(!this.battle.isFinished()) {
			return;
		}

		Vector units = this.battle.getMembers();
		int index = 0;

		while(index < units.size()) {
			Actor unit = (Actor)units.elementAt(index);
			// A unit also needs corpse, stun and no dying flag; while the status popup is shown,
			// only units whose visual state is active get a bar.
			if((!unit.dying) && (unit.corpse) && (unit.isStunned())
					&& (this.statusPopup.isHidden() || !this.statusPopup.isHidden() && unit.visualState.active)) {
				// The 36-pixel bar is centred on the unit's screen x; with GL graphics it is
				// lifted by the bottom bar height.
				int barX = unit.screenX - 18;
				int barY = (GameThread.glGraphicsEnabled ? -this.bottomBarHeight : 0) + unit.screenY;
				if(unit.corpse) {
					barY += 26;
				}
				else {
					barY -= unit.labelOffset;
				}

				GameThread.instance.currentScene.setColor(Theme.colorDark);
				GameThread.instance.currentScene.fillRect(barX, barY, 36, 4);
				int current = unit.getCurrentHp();
				int max = unit.maxHp;
				// The value bar sits one pixel inside the 36x4 dark frame, so at 34x2 it leaves a
				// one-pixel border all round.
				barX++;
				barY++;
				GraphicsUtil.drawBevelBar(current, max, barX, barY, 34, 2, 192, 128, 32, GameThread.instance.currentScene);
			}

			++index;
		}

	}

	/**
	 * Returns true only when it actually showed the action menu: key flag 21 must be pressed, the
	 * battle shown and not in auto mode, and no menu request, visible overlay, open action menu,
	 * recruit dialog or save prompt may be active.
	 */
	private boolean tryOpenMenu() {
		boolean opened = true;
		if((!InputState.instance.isPressedFlag21()) || (this.battleHidden)
				|| (PlayerProgress.instance.isHidden)) {
			opened = false;
		}
		else if((this.menuRequested) || ((this.overlay != null) && (this.overlay.visible)) || (!this.actionMenu.isHidden())
				|| (this.choiceDialog != null) || (this.savePrompt != null)) {
			opened = false;
		}
		else {
			this.actionMenu.show();
			Display2.getCurrent().onMessage(0, this.labels[0][1]);
			SaveStore.instance.playSound("se_open");
		}

		return opened;
	}

	// Picks a random action for the player and stops the command input;
	// returns true if it did.
	private boolean handleAutoBattle() {
		boolean handled = false;
		// Auto mode: the command input is stopped and true returned every frame this flag is set,
		// whether or not an action was queued.
		if(PlayerProgress.instance.isHidden) {
			this.actionMenu.stop();
			if(this.commandBar.isMenuOpen()) {
				// Entry 0 is the default skill for nextId and the rest are the skills in
				// SkillList.none; since the actor is Player.current, pickEnemyAction always offers
				// entry 0.
				WazaData[] actions = new WazaData[SkillList.none.size + 1];
				actions[0] = SkillList.defaults.getSkill(SkillList.nextId);
				for(int i = 0; i < SkillList.none.size; i++) {
					actions[i + 1] = SkillList.none.skills[i];
				}

				Vector actionTargets = new Vector();
				int actionId = BattleScreen.pickEnemyAction(actionTargets, this.battle.getMembers(), Player.current,
						actions, PlayerProgress.instance.isLocked);
				if(actionId >= 0) {
					Actor[] targetArray = new Actor[actionTargets.size()];
					actionTargets.copyInto(targetArray);
					this.battle.queueAction(actionId, targetArray);
				}
			}

			this.stop();
			handled = true;
		}

		return handled;
	}

	/**
	 * Concatenates labels whose bit is set in selectedMask, skipping the two row-6 strings; mask
	 * 0b101 with labels {"A","B","C"} gives "AC".
	 */
	private String joinSelectedGroup(int selectedMask, String[] labels) {
		String result = "";
		for(int i = 0; i < labels.length; i++) {
			if((labels[i].equals(this.labels[6][0])) || (labels[i].equals(this.labels[6][1]))) {
				continue;
			}

			if((1 << i & selectedMask) != 0) {
				result = result + labels[i];
			}
		}

		return result;
	}

	/**
	 * Fills the menu popup with the unit's name, a heading from row 7, then one line per entry
	 * label, or the row-8 text when the unit has no entries. An already shown popup only has its
	 * lines replaced.
	 */
	public void showUnitDetails(Unit actor) {
		String name = actor.item.name;
		String[] entryLabels;
		if(actor.entries != null && actor.entries.length > 0) {
			entryLabels = new String[actor.entries.length];
			int i = 0;

			while(i < actor.entries.length) {
				entryLabels[i] = actor.entries[i].label;
				++i;
			}
		}
		else {
			entryLabels = new String[] {this.labels[8][0],};
		}

		String[] lines = new String[entryLabels.length + 2];
		lines[0] = name;
		lines[1] = this.labels[7][0];
		int i = 0;

		while(i < entryLabels.length) {
			lines[i + 2] = entryLabels[i];
			++i;
		}

		this.menuPopup.setMessageLines(lines);
		if(this.menuPopup.isHidden()) {
			this.menuPopup.startShow();
		}
	}

	/**
	 * The first text joins the lowest-valued status and option labels, the second the labels
	 * selected by the masks; both are wrapped to the HP label's width.
	 */
	public void updateStatusLabels(Actor unit) {
		int index = 0;
		String hp = this.labels[5][0] + this
				.joinLowestGroup(unit.statusValues, unit.statusMask, DifficultyTable.instance.statusLabelsA);
		String[] lines1 = GraphicsUtil.wrapTextDefault(hp + this
				.joinLowestGroup(unit.optionValues, unit.optionMask, DifficultyTable.instance.optionLabels), this.hpLabel.width);
		String[] lines2 = GraphicsUtil.wrapTextDefault(
				this.labels[5][1] + this.joinSelectedGroup(unit.statusMask, DifficultyTable.instance.statusLabelsA)
					+ this.joinSelectedGroup(unit.optionMask, DifficultyTable.instance.optionLabels),
				this.hpLabel.width);
		// A levelBonus of exactly 1 replaces both HP and MP values with message 214; units with
		// corpse set show message 214 as MP.
		if(unit.levelBonus != 1) {
			this.hpLabel.setText(
					"HP " + unit.getCurrentHp() + "/" + unit.maxHp);
			this.mpLabel.setText("MP " + (!unit.corpse
					? (unit.currentMana + "/" + unit.maxMana)
					: MessageUtils.getText(214)));
		}
		else {
			this.hpLabel.setText("HP " + MessageUtils.getText(214));
			this.mpLabel.setText(
					"MP " + MessageUtils.getText(214));
		}

		// Wrapped lines beyond the label count are dropped and unused labels are blanked;
		// initComponents sized the arrays from the longest possible text.
		int line = 0;
		while(line < this.primaryLines.length) {
			this.primaryLines[line].setText(line < lines1.length ? lines1[line] : "");
			++line;
		}

		while(index < this.secondaryLines.length) {
			this.secondaryLines[index].setText(index < lines2.length ? lines2[index] : "");
			++index;
		}

		if(this.statusPopup.isHidden()) {
			this.statusPopup.startShow();
		}
	}

	/**
	 * Index 0 is the end or retreat entry (raid label when in a raid) and index 1 a plain entry,
	 * then one BoxPanel per flagged cd-kind bag item; onChildEvent relies on this order, reading
	 * items[0] of any index from 2 up as a ConsumableItem.
	 */
	public Object[] buildMenuItems() {
		Object[] items = null;
		String label = RaidData.isCurrentRaid() ? this.labels[11][3] : this.labels[11][0];
		items = new Object[] {new TextLabel(label), new TextLabel(this.labels[11][1]),};

		for(int i = 0; i < PlayerInventory.current.bag.items.size(); i++) {
			Unit item = (Unit)PlayerInventory.current.bag.items.elementAt(i);
			if(item.isCdKind()) {
				ConsumableItem entry = item.asCd();
				if(entry.hasFlagOne()) {
					// The array grows by one for each qualifying item.
					Object[] expanded = new Object[items.length + 1];
					CoreUtil.appendTo(expanded, items, new BoxPanel(new Object[] {entry, this.labels[11][2],}, null));
					items = expanded;
				}
			}
		}

		return items;
	}

	/**
	 * The text stays until update2 has counted duration milliseconds down to zero.
	 */
	public void showMessage(Actor owner, String text, int textColor, int duration) {
		this.messageBox.setText(text);
		this.messageBox.show();
		this.messageTimer = duration;
		this.messageBox.setAlpha(160);
		this.messageBox.setColor(textColor);
	}

	@Override
	public void onChildEvent(Element2 source, int eventType, int arg) {
		if(source == this.commandBar) {
			if(eventType == 5) {
				this.stop();
			}
		}
		else if(source == this.actionMenu) {
			// Event 1 with argument 0 from the action menu marks a resume so the next
			// onActionSelected queues an item instead of starting the command bar.
			if(eventType == 1) {
				if(arg == 0) {
					this.resumeRequested = true;
					this.stop();
				}
			}
			else if(eventType == 5) {
				Display2.getCurrent().onMessage(0, this.labels[0][0]);
			}
		}
		else if(source == this.popupMenu) {
			if(eventType == 1) {
				if(this.popupMenu.getSelectedIndex() == 0) {
					// Selection 0 leaves userData null, which the confirm handler treats as ending
					// the battle through triggerDeath.
					this.confirmDialog.showMessage(RaidData.isCurrentRaid() ? this.labels[14] : this.labels[12]);
					this.confirmDialog.userData = null;
					this.confirmDialog.show();
				}
				else if(this.popupMenu.getSelectedIndex() >= 2) {
					ConsumableItem entry = (ConsumableItem)((BoxPanel)this.popupMenu.getSelectedItem()).items[0];
					// The item is only offered for confirmation while the bag still holds one of
					// its type; the unit found is kept in userData for the confirm handler.
					if(PlayerInventory.current.bag.totalCountOfType(entry.typeCode) > 0) {
						Unit unit = PlayerInventory.current.bag.getItemOfType(entry.typeCode);
						this.confirmDialog.userData = unit;
						this.confirmDialog
								.showMessage(CoreUtil.replaceAll(this.labels[13], new String[] {"$1", unit.name(),}));
						this.confirmDialog.show();
					}
				}
				else {
					// Index 1 just closes the menu.
					this.popupMenu.close();
				}
			}
		}
		else if(source == this.confirmDialog) {
			if(eventType == 1) {
				// Confirming closes the whole popup menu after acting; any other choice closes
				// only the confirm dialog.
				if(this.confirmDialog.getSelectedIndex() == 0) {
					if(this.confirmDialog.userData != null) {
						Unit unit = (Unit)this.confirmDialog.userData;
						this.battle.useItem(unit, new Actor[] {Player.current,}, true);
					}
					else {
						this.battle.triggerDeath();
					}

					this.popupMenu.closeAll();
				}
				else {
					this.confirmDialog.close();
				}
			}
		}
		else if(source == this.savePrompt) {
			if(eventType == 1) {
				int choice = this.savePrompt.chooseSelected();
				if(choice == 0) {
					String text = CoreUtil
							.replace(this.labels[4][0] + CoreUtil.tagXX + this.labels[4][1],
									"XX", ChatSession.instance.selectedName);
					AudioEngine.instance.addLine(text, 8);
					this.savePrompt.close();
				}
				else if(choice == 1) {
					DialogFactory.addDialog(0, this.savePrompt, MessageUtils.getText(356));
				}
			}
			else if(eventType == 5) {
				// Event 5 detaches the save prompt and clears the field, which unblocks
				// tryOpenMenu, cycleStage and lets update2 create a new one.
				this.windowLayer.remove(this.savePrompt);
				this.savePrompt = null;
			}
		}

	}

	@Override
	public void update2(GameThread game) {
		String text;
		// Layout runs first so every widget has its position before input and drawing this frame.
		this.updateLayout();
		this.windowLayer.processInput();
		if(this.promptDialog.active) {
			// A finished prompt hands over its text once; non-empty text is sent with the current
			// stage's channel.
			if(this.promptDialog.done) {
				text = this.promptDialog.takeText();
				if(text != null && text.length() > 0) {
					Analytics.instance.send(ChatSession.instance.selectedId, text, this.getStageLevel());
				}

				AudioEngine.instance.refresh();
			}
		}
		else if(!DeviceInfo.isTablet() && ((this.overlay == null) || (!this.overlay.visible))
				&& GameActions.hasFlag(InputState.instance.getHoldTime(22), 1_000)) {
			Game.instance.fixedCamera = !Game.instance.fixedCamera;
			AudioEngine.instance.refresh();
		}
		else if((!InputState.instance.isReleased(22))
				|| (InputState.instance.getPrevHoldTime(22) >= 1_000) || (this.promptDialog.active)
				|| ((this.overlay != null) && (this.overlay.visible)) || (this.commandBar.isHidden())
				|| (this.choiceDialog != null) || (this.savePrompt != null)) {
			if(!this.overlayOpen) {
				this.tryOpenMenu();
			}
		}
		else if(this.stageIndex == 4 && (ChatSession.instance.selectedId == 0)) {
			this.choiceDialog = new RecruitDialog(this.windowLayer, 1, false);
			this.windowLayer.show();
		}
		else if(this.stageIndex == 5 && (ChatSession.instance.selectedId == 0)) {
			this.savePrompt = new RecordListPanel();
			this.savePrompt.addListener(this);
			this.windowLayer.add(this.savePrompt);
			this.windowLayer.show();
			this.savePrompt.start();
		}
		else {
			this.openPromptDialog();
		}

		// Once the recruit dialog has no parent, a non-zero selection becomes the chat target and
		// is announced, then the dialog is released.
		if(this.choiceDialog != null && this.choiceDialog.parent == null) {
			if(this.choiceDialog.selectedId != 0) {
				ChatSession.instance.selectedId = this.choiceDialog.selectedId;
				ChatSession.instance.selectedName = this.choiceDialog.selectedName;
				text = CoreUtil.replace(this.labels[4][0] + CoreUtil.tagXX + this.labels[4][1], "XX",
						ChatSession.instance.selectedName);
				AudioEngine.instance.addLine(text, 8);
			}

			this.choiceDialog.dispose();
			this.choiceDialog = null;
		}

		if(this.cooldownTicks >= 0) {
			this.cooldownTicks -= GameThread.currentFrameDuration;
			if(this.cooldownTicks <= 0) {
				this.cooldownPopup.close();
				this.cooldownTicks = -1;
			}
		}

		if(this.messageTimer >= 0) {
			this.messageTimer -= GameThread.currentFrameDuration;
			if(this.messageTimer <= 0) {
				this.messageBox.close();
				this.messageTimer = -1;
			}
		}

		// menuRequested is set by showTurnNumber and cleared at the end of this block every frame,
		// so the popup menu only stays open while showTurnNumber is called each frame.
		if(this.menuRequested) {
			this.menuWasOpen = true;
			if((this.popupMenu == null) || (!this.popupMenu.visible)) {
				Display2.getCurrent().onMessage(0, "メニュー");
			}
			else {
				if((this.choiceDialog == null) && (this.savePrompt == null)) {
					this.popupMenu.processInput();
				}

				Display2.getCurrent().onMessage(0, this.labels[0][1]);
			}
		}
		else {
			// menuWasOpen makes the turn banner close once, on the first frame after the requests
			// stop.
			if(this.menuWasOpen) {
				this.menuWasOpen = false;
				this.turnBanner.close();
			}

			if((this.popupMenu != null) && (this.popupMenu.visible)) {
				this.popupMenu.close();
			}
		}

		this.menuRequested = false;
		if(this.popupMenu != null) {
			this.popupMenu.draw(game.currentScene);
		}

		if((this.turnCount > 0) && (!this.portraitMode)) {
			// Fade in and out over the first and last 500 ms
			if(this.turnCount <= 500) {
				int alpha = (int)(255f * MathUtil.sin(this.turnCount * 90 / 500));
				this.notificationLabel.setAlpha(alpha);
			}

			// elapsed is measured from the 5000 set by showNotification, so the same curve fades
			// the label in over its first 500 ms.
			int elapsed = 5_000 - this.turnCount;
			if(elapsed < 500) {
				int alpha = (int)(MathUtil.sin(elapsed * 90 / 500) * 255f);
				this.notificationLabel.setAlpha(alpha);
			}

			this.turnCount -= GameThread.currentFrameDuration;
			if(AppSettings.instance.isEnabled()) {
				this.notificationLabel.visible = true;
			}
			else {
				this.notificationLabel.visible = false;
			}
		}
		else {
			this.notificationLabel.visible = false;
			// With the landscape log, the log is hidden while the command bar's focused child is
			// an item picker or RenderFlags.
			if(this.landscapeLayout) {
				this.itemPanel.visible = this.commandBar.focusRecursive() instanceof ItemPickerWindow
						|| this.commandBar.focusRecursive() instanceof RenderFlags ? false : true;
			}
		}

		this.comboCount = this.battle.comboCount;
		int maxCombo = Battle.currentBattle.comboCount;
		// The badge timer is reset to 500 every frame the combo is at least 2, so the badge hides
		// 500 ms after the combo drops below 2.
		if(this.comboCount >= 2) {
			this.levelBadge.setValue(this.comboCount, maxCombo);
			this.levelBadgeTimer = 500;
			if(this.levelBadge.isHidden()) {
				this.levelBadge.startShow();
			}
		}

		if(this.levelBadgeTimer > 0) {
			this.levelBadgeTimer -= GameThread.currentFrameDuration;
			if(this.levelBadgeTimer <= 0) {
				this.levelBadge.startHide();
			}
		}

		if(this.commandBar.hasFocus()) {
			this.overlayAlpha = 1f;
		}
		else {
			this.overlayAlpha = 0f;
		}

		this.commandBar.setFadeLevel(this.overlayAlpha);
		this.refreshHandSlots();
		if((this.overlay != null) && (this.overlay.visible)) {
			this.overlay.processInput();
		}

		this.overlayLayer.processInput();
		// Unit bars are drawn before the base layer so the HUD widgets cover them.
		if(ChatSession.instance.hasSideMenu()) {
			this.drawUnitBars();
			this.baseLayer.draw(game.currentScene);
			this.handSlots.draw(game.currentScene);
			if(this.iconBar != null) {
				this.iconBar.draw(game.currentScene);
			}

			HudPainter.drawParticles(game.currentScene);
			if((this.overlay == null) || (!this.overlay.visible)) {
				// The day counter is drawn only when drawPending returns false, at the same
				// height.
				if(!AudioEngine.instance.drawPending(
						this.bottomBarHeight / 2 + 28, game.currentScene)) {
					HudPainter.drawDayCounter(this.bottomBarHeight / 2 + 28, game.currentScene);
				}
			}
		}

	}

	@Override
	public void updateActive(GameThread game, InputState input) {
		// Auto mode consumes the frame, and no input is handled while the text prompt is active.
		if(!this.handleAutoBattle() && !this.promptDialog.active) {
			if(this.commandBar.isMainMenuFocused() && (this.tryOpenMenu())) {
				this.commandBar.stop();
			}

			if(PlayerProgress.instance.isBusy) {
				this.commandBar.stop();
			}

			// Base-layer input needs the battle shown or the action menu focused, and is withheld
			// while an overlay is visible or any window has focus, so windows take precedence.
			if((!this.battleHidden) || (this.actionMenu.hasFocus())) {
				if(((this.overlay == null) || (!this.overlay.visible)) && (this.windowLayer
						.focusRecursive() == null)) {
					this.baseLayer.processInput();
				}
			}
		}

	}

	public int getStageLevel() {
		// stageIndex must stay a valid index into tabChannels.
		return AudioEngine.tabChannels[this.stageIndex];
	}

	/**
	 * Draw order is overlay layer, window layer, result overlay, then particles; the ticker is
	 * frozen while the text prompt is active.
	 */
	public void drawOverlays() {
		if(ChatSession.instance.hasSideMenu()) {
			this.overlayLayer.draw(GameThread.instance.currentScene);
			this.windowLayer.draw(GameThread.instance.currentScene);
		}

		if(this.overlay != null) {
			this.overlay.draw(GameThread.instance.currentScene);
		}

		if(ChatSession.instance.hasSideMenu()) {
			HudPainter.drawParticles(GameThread.instance.currentScene);
		}

		if(!this.promptDialog.active) {
			Ticker.instance.update();
		}

	}

	protected void updateLayout() {
		int mode = 0;
		this.portraitMode = false;
		// Mode 2 is portrait, taller than wide with a chat window, and mode 1 everything else; the
		// layout below is redone only when the mode changes.
		if((Display2.getHeight() > Display2.getWidth()) && (Game.instance.chatWinLineNum > 0)) {
			this.portraitMode = true;
			mode = 2;
		}
		else {
			mode = 1;
		}

		if(mode == this.lastLayoutMode) {
			return;
		}

		this.lastLayoutMode = mode;
		int bottomOffset = 0;
		int posY = Display2.getHeight()
				- GameThread.instance.getGameLoadContext().getBottomBarHeight();
		// In portrait, GL mode lifts the HUD by the full bottom bar height; otherwise by half
		// rounded up, e.g. 75 gives 38, which also shifts the message box down.
		if(this.portraitMode) {
			if(GameThread.glGraphicsEnabled) {
				bottomOffset = 0;
				posY -= this.bottomBarHeight;
			}
			else {
				bottomOffset = this.bottomBarHeight / 2 + this.bottomBarHeight % 2;
				posY -= bottomOffset;
			}
		}

		this.commandBar.alignToY(posY);
		this.actionMenu.posY = this.commandBar.posY - this.actionMenu
				.getHeight() - 15;
		this.messageBox.posY = bottomOffset + 1;
		this.notificationLabel.posY = posY - 124;
		this.levelBadge.posY = posY - 64 - this.levelBadge.getHeight() - 4;
		// Frame 0 places slots 0 and 1 32 pixels and slots 2 and 3 64 pixels above posY; frame 1
		// puts all four at posY, overriding the rows set in initComponents.
		this.handSlots.yOffsets[0][0] = (this.handSlots.yOffsets[0][1] = posY - 32);
		this.handSlots.yOffsets[0][2] = (this.handSlots.yOffsets[0][3] = posY - 64);
		int i = 0;
		while(i < 4) {
			this.handSlots.yOffsets[1][i] = posY;
			++i;
		}

		// The landscape log sits above the command bar and action menu.
		if(this.landscapeLayout) {
			this.itemPanel.setPosition(2, Display2.getHeight()
					- this.commandBar.getHeight() - this.actionMenu.getHeight() - this.itemPanel.getHeight() + 4);
		}
	}

	public void openOverlay() {
		// A running prompt is cancelled and its text discarded so update2 does not send it.
		if(this.promptDialog.active) {
			this.promptDialog.cancel();
			this.promptDialog.takeText();
		}

		this.windowLayer.close();
		// Image group 3 is loaded before the widget is created; dispose unloads it.
		AppSettings.instance.paused = true;
		GameThread.runGarbageCollection();
		UiImages.loadGroup(3);
		this.overlay = GameThread.getSettings().createBattleWidget(this.battle);
		this.overlay.show();
		GraphicsUtil.storePair("", "");
	}

	/**
	 * True only when the command bar is the base layer's focused child and its menu is open.
	 */
	public boolean isCommandBarActive() {
		return (this.baseLayer.focusChild() == this.commandBar) && (this.commandBar.isMenuOpen()) ? true : false;
	}

	protected void openPromptDialog() {
		if(Game.instance.fixedCamera) {
			this.promptDialog.start(2, 52, "", this.windowLayer);
			this.windowLayer.show();
		}
		else {
			this.promptDialog.startDefault(2, 52);
		}

	}

	/**
	 * The reverse of show; initComponents ends here, so a new screen starts hidden.
	 */
	public void hideBattle() {
		this.battleHidden = true;
		this.commandBar.hide();
		this.handSlots.setFrame(1);
	}

	protected void refreshHandSlots() {
		Vector members = this.battle.getMembers();
		if(members == null) {
			return;
		}

		if(members.size() <= 0) {
			return;
		}

		// Clear slots whose unit has left the battle
		int slot = this.handSlots.getComponentCount() - 1;
		// The loop stops before slot 0, so the player put in slot 0 by initComponents is not
		// cleared by this pass.
		while(slot > 0) {
			boolean found = false;
			UnitHealthBar bar = (UnitHealthBar)this.handSlots.getChild(slot);
			Actor target = bar.getTarget();
			if(target != null && !target.inWater) {
				int i = 0;
				while(i < members.size()) {
					if(members.elementAt(i).equals(target)) {
						found = true;
						break;
					}

					++i;
				}
			}

			if(!found) {
				bar.setTarget(null);
			}

			--slot;
		}

		// Give each unshown living unit of the player's side a free slot
		int index = 0;
		while(index < members.size()) {
			boolean shown = false;
			Actor unit = (Actor)members.elementAt(index);
			if(!unit.corpse && !unit.inWater) {
				int i = 0;
				while(i < this.handSlots.getComponentCount()) {
					Actor slotTarget = ((UnitHealthBar)this.handSlots
							.getChild(i)).getTarget();
					if(slotTarget != null && (slotTarget.equals(unit))) {
						shown = true;
						break;
					}

					++i;
				}

				if(!shown) {
					int j = 0;
					while(j < this.handSlots.getComponentCount()) {
						UnitHealthBar bar = (UnitHealthBar)this.handSlots.getChild(j);
						// A free slot is given only to units whose ticks equal the player's; the
						// first free slot is used.
						if(bar.getTarget() == null && Player.current.ticks == unit.ticks) {
							bar.setTarget(unit);
							break;
						}

						++j;
					}
				}
			}
			++index;
		}
	}

	public void showPopupMenu() {
		this.popupMenu.setItemsAndLayout(this.buildMenuItems());
		// Centred horizontally, 4 pixels below the turn banner.
		this.popupMenu.setPosition((Display2.getWidth() - this.popupMenu
				.getWidth()) / 2, this.turnBanner.posY + this.turnBanner.getHeight() + 4);
		this.popupMenu.show();
	}

	/**
	 * Used by showTurnNumber to allow the popup only once no actions are queued and the player's
	 * health bar is idle.
	 */
	public boolean canEndTurn() {
		return this.battle.pendingActions.size() == 0 && !Player.current.healthBar.isActive();
	}

	public void cycleStage() {
		if((this.choiceDialog != null) || (this.savePrompt != null)) {
			return;
		}

		SaveStore.instance.playSound("se_cursor2");
		int stage = this.stageIndex;
		// While someone is selected the first call keeps the stage and only clears the selection
		// below; otherwise it advances.
		if(ChatSession.instance.selectedId == 0) {
			++stage;
		}

		// Stage 2 is skipped with one item or fewer, stages 5 and 6 with no pending entries; e.g.
		// stage 4 with nothing pending goes 5, 6, 7, and wraps to 0 when 7 is not below
		// tabLabels.length.
		if((stage == 2) && (PendingStore.instance.itemCount <= 1)) {
			++stage;
		}

		if((stage == 5) && (PlayerProgress.instance.pendingCount == 0)) {
			++stage;
		}

		if((stage == 6) && (PlayerProgress.instance.pendingCount == 0)) {
			++stage;
		}

		if(stage >= AudioEngine.tabLabels.length) {
			stage = 0;
		}

		String text = CoreUtil.replace(this.labels[3][0] + CoreUtil.tagXX + this.labels[3][1], "XX",
				AudioEngine.tabLabels[stage]);
		AudioEngine.instance.addLine(text, 8);
		ChatSession.instance.selectedId = 0;
		ChatSession.instance.selectedName = null;
		this.stageIndex = stage;
	}

	public void hideStatusPopup() {
		if(!this.statusPopup.isHidden()) {
			this.statusPopup.startHide();
		}
	}

	public void hideMenuPopup() {
		if(!this.menuPopup.isHidden()) {
			this.menuPopup.startHide();
		}
	}

	@Override
	public void dispose() {
		this.handSlots.dispose();
		this.baseLayer.dispose();
		this.overlayLayer.dispose();
		this.windowLayer.dispose();
		if(this.overlay != null) {
			this.overlay.dispose();
			this.overlay = null;
		}

		if(this.popupMenu != null) {
			this.popupMenu.dispose();
			this.popupMenu = null;
		}

		UiImages.unloadGroup(2);
		UiImages.unloadGroup(3);
		GameThread.runGarbageCollection();
		GameScreen2.instance.mainWindow.scrollToEnd();
	}

	/**
	 * Runs only when some unit passes the same corpse, non-dying filter as pickEnemyAction; the
	 * arguments are not read.
	 */
	public void onActionSelected(Actor action, Actor target) {
		Actor[] targets = filterUnits(this.battle.getMembers(), false, true, true, false);
		if(targets.length > 0) {
			if(this.resumeRequested) {
				this.battle.queueItem();
				this.resumeRequested = false;
			}
			else if(!this.battleHidden) {
				this.commandBar.start();
			}
			else {
				// While the battle is hidden the start is deferred until show consumes
				// startPending.
				this.startPending = true;
			}
		}
	}

	/**
	 * Builds the widgets in the order updateLayout needs: command bar, action menu, message box,
	 * notification label, badge and slots all exist before it is called.
	 */
	protected void initComponents(GameThread game, Battle2 item) {
		GameThread.runGarbageCollection();
		this.baseLayer = new Listener();
		this.overlayLayer = new Listener();
		this.windowLayer = new Listener();
		int screenBottom = Display2.getHeight();
		int virtualLineNum = Game.instance.chatWinLineNum;
		// The battle log is built only with chat lines and a non-square display; portrait caps it
		// at 6 lines and reserves (font height + 1) * lines + 2 pixels, e.g. 13 * 6 + 2 = 80 with
		// a 12-pixel font, lifting screenBottom by 40.
		if((virtualLineNum > 0) && (Display2.getHeight() != Display2.getWidth())) {
			if(Display2.getWidth() > Display2.getHeight()) {
				this.landscapeLayout = true;
			}

			Decorator decorator = null;
			if(!this.landscapeLayout) {
				if(virtualLineNum > 6) {
					virtualLineNum = 6;
				}

				this.bottomBarHeight = (Theme.defaultFont
						.getHeight() + 1) * virtualLineNum + 2;
				screenBottom = screenBottom - (this.bottomBarHeight / 2 + this.bottomBarHeight % 2);
				decorator = new Decorator(new Bitmap2[] {this.sprites[5], null,}, false);
			}

			this.itemPanel = new WrappedTextBox(
					(Display2.getWidth() - 24) / 6, virtualLineNum, decorator,
					decorator == null ? Theme.panelFont : Theme.defaultFont);
			this.itemPanel.autoScroll = false;
			this.itemPanel.visible = true;
			// the battle log only shows lines; it takes no focus from the command bar
			this.itemPanel.focusable = false;
			this.itemPanel.setPosition(0, Display2.getHeight() - this.itemPanel
					.getHeight() - GameThread.instance.getGameLoadContext().getBottomBarHeight());
			AudioEngine.instance.attach(this.itemPanel);
			this.itemPanel.setFilter(Game.instance.filter);
			this.overlayLayer.add(this.itemPanel);
			this.overlayLayer.show();
		}

		this.notificationLabel = new TextLabel("",
				Display2.getWidth() - 8, (Theme.defaultFont.getHeight() + 2) * 2, true, true);
		this.notificationLabel.setColors(-1_305, -11_973_369);
		this.notificationLabel.posX = 4;
		this.notificationLabel.visible = false;
		GameScreen2.instance.mainWindow.setRows(Game.instance.chatWinLineNum);
		this.handSlots = new KeyframeLayout(2);
		int[] slotsX = new int[4];
		int[] slotsY = new int[4];
		int[] offsetX = new int[4];
		int[] offsetY = new int[4];
		// Frame 0 arranges the four slots in two columns, 180 and 90 pixels left of panelWidth,
		// and two rows; frame 1 parks them all at panelWidth, screenBottom.
		slotsX[3] = Theme.panelWidth - 90;
		slotsX[2] = slotsX[3] - 90;
		slotsX[0] = slotsX[2];
		slotsX[1] = slotsX[3];
		slotsY[0] = (slotsY[1] = screenBottom - 32);
		slotsY[2] = (slotsY[3] = screenBottom - 64);
		int i = 0;
		while(i < 4) {
			offsetX[i] = Theme.panelWidth;
			offsetY[i] = screenBottom;
			++i;
		}

		this.handSlots.setOffsets(0, slotsX, slotsY);
		this.handSlots.setOffsets(1, offsetX, offsetY);
		UnitHealthBar[] healthBars = new UnitHealthBar[4];
		int barIndex = 0;
		while(barIndex < 4) {
			healthBars[barIndex] = new UnitHealthBar();
			healthBars[barIndex].posX = Theme.panelWidth;
			healthBars[barIndex].posY = screenBottom - 32;
			healthBars[barIndex].visible = true;
			this.handSlots.add(healthBars[barIndex]);
			++barIndex;
		}

		((UnitHealthBar)this.handSlots.getChild(0))
				.setTarget(Player.current);
		this.actionMenu = new SubmitDialog(this);
		this.actionMenu.addListener(this);
		this.actionMenu.hide();
		// Two shake widgets are built only when the side menu is shown; each bound is widened by
		// 10 pixels per side and 6 vertically. Otherwise iconBar stays null and is skipped when
		// drawing.
		if(InputManager.instance.showSideMenu) {
			this.iconBar = new Widget2();
			ShakeWidget[] widgets = new ShakeWidget[2];
			widgets[0] = GameThread.getSettings().createShakeWidget(17,
							InputManager.instance.getSprite(0));
			widgets[0].direction = 0;
			widgets[0].height += widgets[0].amplitude;
			widgets[0].relative = true;
			widgets[0].setBounds(-10, -6, widgets[0].getWidth() + 20, widgets[0].getHeight() + 12);
			widgets[0].hide();
			widgets[1] = GameThread.getSettings().createShakeWidget(19, InputManager.instance.getSprite(1));
			widgets[1].direction = 1;
			widgets[1].height += widgets[1].amplitude;
			widgets[1].relative = true;
			widgets[1].setBounds(-10, -6, widgets[1].getWidth() + 20, widgets[1].getHeight() + 12);
			widgets[1].hide();
			this.iconBar.setBars(widgets);
		}

		this.commandBar = new TurnPanel(game, this, healthBars, this.actionMenu, this.iconBar);
		this.commandBar.addListener(this);
		this.messageBox = new LabelWidget(1, 140, 13, new TabFrameRenderer2());
		this.messageBox.posX = (Display2.getWidth() - this.messageBox.getWidth()) / 2;
		this.messageBox.visible = false;
		this.promptDialog = new TextRequest();
		AudioEngine.instance.activeScreen = this;
		this.turnBanner = new LabelWidget();
		// The dead-rest count is shown every frame while the player is down: it takes no focus, which
		// would keep shouldRun true and the battle (Battle2.update) from ending.
		this.turnBanner.focusable = false;
		this.turnBanner.sticky = true;
		this.turnBanner.visible = false;
		this.cooldownPopup = new LabelWidget();
		this.cooldownPopup.visible = false;
		this.levelBadge = new NumberDisplay(this.sprites[6]);
		// On tablets with a side bar the badge also leaves room for the action menu's width.
		if((DeviceInfo.isTablet()) && (GameThread.instance.getGameLoadContext().hasSideBar())) {
			this.levelBadge.posX = Display2.getWidth() - this.levelBadge.getWidth() - this.actionMenu.getWidth()
					- 8;
		}
		else {
			this.levelBadge.posX = Display2.getWidth() - this.levelBadge.getWidth() - 8;
		}

		this.levelBadge.hide();
		String allLabels = "";
		i = 0;
		while(i < DifficultyTable.instance.statusLabelsA.length) {
			allLabels = allLabels + DifficultyTable.instance.statusLabelsA[i];
			++i;
		}

		i = 0;
		while(i < DifficultyTable.instance.optionLabels.length) {
			allLabels = allLabels + DifficultyTable.instance.optionLabels[i];
			++i;
		}

		// Sized for the longest possible text so every line has a label
		String[] primaryStatusText = GraphicsUtil
				.wrapTextDefault(this.labels[5][0] + allLabels, 180);
		String[] optionsStatusText = GraphicsUtil
				.wrapTextDefault(this.labels[5][1] + allLabels, 180);
		// Layout of the status panel: HP, MP, then primary and secondary lines, which
		// updateStatusLabels fills by index.
		TextLabel[] statusLines = new TextLabel[primaryStatusText.length + 2 + optionsStatusText.length];
		this.hpLabel = new TextLabel(null, 180, Theme.defaultFont.getHeight());
		statusLines[0] = this.hpLabel;
		this.mpLabel = new TextLabel(null, 180, Theme.defaultFont.getHeight());
		statusLines[1] = this.mpLabel;
		this.primaryLines = new TextLabel[primaryStatusText.length];
		i = 0;
		int lineIndex = 2;
		while(i < this.primaryLines.length) {
			this.primaryLines[i] = new TextLabel(null, 180, Theme.defaultFont.getHeight());
			this.primaryLines[i].setTextColor(-3_205_597);
			statusLines[lineIndex] = this.primaryLines[i];
			++i;
			++lineIndex;
		}

		this.secondaryLines = new TextLabel[optionsStatusText.length];
		i = 0;
		while(i < this.secondaryLines.length) {
			this.secondaryLines[i] = new TextLabel(null, 180, Theme.defaultFont.getHeight());
			this.secondaryLines[i].setTextColor(-16_735_767);
			statusLines[lineIndex] = this.secondaryLines[i];
			++i;
			++lineIndex;
		}

		this.statusPanel = new BoxPanel(statusLines, new int[] {2, 2,}, 1, 0);
		this.statusPopup = DialogFactory.createDialog(0, 0, this.statusPanel, null);
		this.statusPopup.focusable = false;
		this.statusPopup.setAlpha(192);
		this.statusPopup.setY(40);
		this.menuPopup = DialogFactory.createDialog(0, 0, null, null);
		this.menuPopup.focusable = false;
		this.menuPopup.setAlpha(192);
		this.menuPopup.setY(40);
		this.updateLayout();
		this.popupMenu = new ListPanel(new Object[0], 96,
				5, DialogFactory.DEFAULT_STYLE, 200, null);
		this.popupMenu.closeOnCancel = true;
		this.popupMenu.addListener(this);
		this.baseLayer.add(this.levelBadge);
		this.baseLayer.add(this.notificationLabel);
		this.baseLayer.add(this.messageBox);
		this.baseLayer.add(this.cooldownPopup);
		this.baseLayer.add(this.turnBanner);
		this.baseLayer.add(this.commandBar);
		this.baseLayer.add(this.actionMenu);
		this.baseLayer.add(this.statusPopup);
		this.baseLayer.add(this.menuPopup);
		this.baseLayer.show();
		this.hideBattle();
	}

	@Override
	public boolean shouldRun() {
		boolean v1 = true;
		// While the prompt is active without the fixed camera this returns true and leaves
		// overlayOpen unchanged.
		if((this.promptDialog.active) && (!Game.instance.fixedCamera)) {
			return v1;
		}

		// Any focus in the base or overlay layer, or a focusable overlay, counts as open.
		if((this.baseLayer.focusRecursive() != null) || (this.overlayLayer.focusRecursive() != null)
				|| ((this.overlay != null) && (this.overlay.focusable))) {
			this.overlayOpen = true;
		}
		else {
			this.overlayOpen = false;
		}

		v1 = this.overlayOpen;
		return v1;
	}

	public void showNotification(String text) {
		// Shown only in landscape without a battle log, for 5000 ms.
		if((!this.portraitMode) && (this.itemPanel == null)) {
			this.notificationLabel.setText(text);
			this.notificationLabel.setAlpha(255);
			this.notificationLabel.visible = true;
			this.turnCount = 5_000;
		}

	}

	public void show() {
		this.battleHidden = false;
		// A start deferred by onActionSelected while hidden is run now, before the bar is shown.
		if(this.startPending) {
			this.commandBar.start();
			this.commandBar.startShow();
			this.startPending = false;
		}
		else {
			this.commandBar.startShow();
		}

		this.handSlots.setFrame(0);
		AudioEngine.instance.refresh();
	}

	public void stop() {
		this.actionMenu.stop();
		this.commandBar.stop();
		this.overlayAlpha = 0f;
	}

	public void showTurnNumber(int number) {
		// Uses the raid turn text in raids; XX is replaced by the number, centred a quarter down
		// the screen.
		int turnLabelIndex = RaidData.isCurrentRaid() ? 1 : 0;
		this.turnBanner
				.setText(CoreUtil.replace(this.labels[9][turnLabelIndex], "XX", number));
		this.turnBanner.setPosition((Display2.getWidth() - this.turnBanner
				.getWidth()) / 2, Display2.getHeight() / 4 - this.turnBanner.getHeight());
		if(!this.menuWasOpen) {
			this.turnBanner.show();
		}

		// The confirm dialog is created once and added to the popup menu on the first request.
		if((!this.menuRequested) && (this.confirmDialog == null)) {
			this.confirmDialog = new Dialog2(2);
			this.confirmDialog.addListener(this);
			this.confirmDialog.cancellable = true;
			this.popupMenu.add(this.confirmDialog);
		}

		this.menuRequested = true;
		// The popup is shown only on the sneak input, once canEndTurn holds and the popup is not
		// already focused.
		if((InputState.instance.isSneakOrFlag23()) && (this.canEndTurn()))
			if(!this.popupMenu.hasFocus()) {
				this.popupMenu.show();
			}
	}
}
