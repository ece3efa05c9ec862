/*
 * Drives a gacha menu as a numbered state machine: setState runs the exit hook of the current
 * state and then the enter hook of the target, handleInput calls the current state's update hook,
 * and processInput calls its finish hook before the base processing. The constructor enters state
 * 1, which builds the widgets. Later states load the gacha list, show the chosen entry's actions,
 * confirm and pay for a draw, announce each reward and list prizes. Child widgets report back
 * through onChildEvent, where most user-driven transitions start. itemIndexMap links a mainList
 * row to a gachaData index, so every lookup by selected row goes through it.
 */
package unnamed;

public class GachaMenu extends Widget2 implements ComponentListener {
	private Dialog2 dialog;
	private ListPanel mainList;
	private ListPanel actionMenu;
	private TextLabel infoText;
	private SelectableList resultMenu;
	private MessageTable texts;
	private GachaMaster gachaData;
	/**
	 * Maps a mainList row to a gachaData index. It is sized to the full gacha count, but only the
	 * first rows added in loadGachaItems are filled, so the selected row must be one of those.
	 */
	private int[] itemIndexMap;
	/**
	 * Next reward slot to announce in state 7; reset to 0 on entering that state.
	 */
	private int itemCursor;
	/**
	 * Current state, 1 to 9 once built; it starts at 0, so the first setState runs no exit hook.
	 */
	private int state;
	/**
	 * Chooses the purse: 1 uses bank coins, any other value uses bag coins. It is also matched
	 * against each entry's rarity when the list is filled.
	 */
	private int gachaType;

	public GachaMenu(int type) {
		gachaType = type;
		setState(1);
	}

	protected ListPanel createList(Object[] list, int slots, BaseDecorator deco, int width, int height) {
		return new ListPanel(list, slots, deco, width, height);
	}

	/**
	 * Routes child events to state changes. From mainList, 1 opens the entry's info (state 4), 5
	 * moves to state 10, which has no enter or exit hook, and closes the menu, and 9 shows the
	 * empty message. From actionMenu, 1 tries to start a draw, 4 goes back to the list (state 3)
	 * and 9 lists the entry's prizes (state 9).
	 */
	@Override
	public void onChildEvent(Element2 element, int evt, int data) {
		if(element == mainList) {
			if(evt == 1) {
				SaveStore.instance.play("se_submit2");
				setState(4);
			} else if(evt == 5) {
				setState(10);
				close();
			} else if(evt == 9) {
				SaveStore.instance.play("se_submit2");
				showEmptyMessage();
			}
		} else if(element == actionMenu) {
			if(evt == 1) {
				tryTransfer();
			} else if(evt == 4) {
				setState(3);
			} else if(evt == 9) {
				SaveStore.instance.play("se_submit2");
				setState(9);
			}
		} else if(element == resultMenu) {
			// Closing the result list (event 4) cleared its focusable flag; it is set again so the
			// list can be shown once more. The state does not change.
			if(evt == 4) {
				resultMenu.focusable = true;
			}
		}
	}

	@Override
	protected void handleInput() {
		super.handleInput();
		switch (state) {
			case 1: updateBuild(); break;
			case 2: updateLoading(); break;
			case 3: updateActionMenu(); break;
			case 4: updateResult(); break;
			case 5: updateConfirm(); break;
			case 6: updateGive(); break;
			case 7: updateGiveStep(); break;
			case 8: updateTransfer(); break;
			case 9: updateSelection(); break;
		}
	}

	/**
	 * Finish hooks run before the base processing; several of them poll gachaData and change state
	 * only once it reports done.
	 */
	@Override
	public void processInput() {
		switch (state) {
			case 1: finishBuild(); break;
			case 2: loadGachaItems(); break;
			case 3: finishActionMenu(); break;
			case 4: finishInfo(); break;
			case 5: finishConfirm(); break;
			case 6: finishGive(); break;
			case 7: finishGiveStep(); break;
			case 8: finishTransfer(); break;
			case 9: finishSelection(); break;
		}
		super.processInput();
	}

	/**
	 * Opens the wait dialog and starts loading from the area archive; loadGachaItems, run on each
	 * processInput in state 2, waits for the result.
	 */
	protected void showLoading() {
		dialog.setType(0);
		dialog.cancellable = true;
		dialog.acceptable = true;
		dialog.setText(UiStringTable.getStrings(32)[0][0]);
		dialog.show();
		gachaData.load(FieldScene.instance.areaArchive);
	}

	/**
	 * Polled every frame in state 2; saveItems is called each time and nothing else happens until
	 * isReady. It then adds to mainList each entry whose rarity equals gachaType and whose weight
	 * is 0 or IoUtil.getLowWord(), recording its index. For example, if only entries 2 and 5
	 * match, rows 0 and 1 map to 2 and 5.
	 */
	protected void loadGachaItems() {
		gachaData.saveItems();
		if(gachaData.isReady()) {
			int index = 0;
			itemIndexMap = new int[gachaData.getGachaCount()];
			for (int i = 0; i < gachaData.getGachaCount(); i++) {
				if(gachaType == gachaData.getRarity(i) && (gachaData.getWeight(i) == 0 || gachaData.getWeight(i) == IoUtil.getLowWord())) {
					mainList.addItem(gachaData.getName(i));
					itemIndexMap[index] = i;
					index++;
				}
			}
			dialog.close();
			setState(3);
		}
	}

	protected void onLoadingExit() {

	}

	protected void updateResult() {

	}

	/**
	 * Leaving state 4 clears the message line that showInfo set.
	 */
	protected void exitResult() {
		Display2.getCurrent().onMessage(1, "");
	}

	/**
	 * Entered from tryTransfer after startDraw; the wait dialog stays open until finishConfirm
	 * sees the draw complete.
	 */
	protected void showConfirm() {
		dialog.setType(0);
		dialog.cancellable = true;
		dialog.acceptable = true;
		dialog.setText(UiStringTable.getStrings(32)[0][0]);
		dialog.show();
	}

	/**
	 * Polled in state 5. A nonzero result code shows text 18 for code 1 and text 17 otherwise,
	 * then returns to state 4 without charging. On code 0 the cost is taken from the bank when
	 * gachaType is 1, as a negative addition, or else from the bag, and state 6 starts the reward
	 * hand-out.
	 */
	protected void finishConfirm() {
		gachaData.saveItems();
		if(gachaData.isComplete()) {
			int cost = gachaData.getCost(itemIndexMap[mainList.getSelectedIndex()]);
			if(gachaData.getResultCode() != 0) {
				dialog.setType(1);
				dialog.cancellable = false;
				dialog.acceptable = false;
				dialog.setText(texts.getText(gachaData.getResultCode() == 1 ? 18 : 17));
				dialog.show();
				setState(4);
			} else {
				if(gachaType == 1) {
					PlayerInventory.current.addBankCoins(-cost);
				} else {
					PlayerInventory.current.removeBagCoins(cost);
				}
				dialog.close();
				setState(6);
			}
		}
	}

	protected void updateConfirm() {

	}

	protected void exitConfirm() {

	}

	/**
	 * Blocks the action menu while rewards are handed out; exitTransfer turns it back on.
	 */
	protected void startGive() {
		actionMenu.inputEnabled = false;
	}

	/**
	 * Moves straight on to announcing rewards; a subclass may hold this back.
	 */
	protected void finishGive() {
		setState(7);
	}

	protected void updateGive() {

	}

	protected void exitGive() {
	}

	protected void resetItemCursor() {
		itemCursor = 0;
	}

	/**
	 * Polled in state 7; a step runs only when no dialog is open, so each message waits until the
	 * player dismisses it. Each step shows text 14 with $1 as the slot's item name and $2 as its
	 * count, awards the slot and advances itemCursor. With 2 rewards, cursor 0 and 1 show and
	 * award, and cursor 2 moves to state 8. With none, cursor 0 shows text 19 and becomes 1, so
	 * the next step moves to state 8.
	 */
	protected void finishGiveStep() {
		if(!dialog.shown) {
			String message;
			if(itemCursor < gachaData.getRewardCount()) {
				message = CoreUtil.replaceAll(texts.getText(14), new String[] {
						"$1", gachaData.getSlotItem(itemCursor).name,
						"$2", String.valueOf(gachaData.getSlotCount(itemCursor))});
				gachaData.awardSlot(itemCursor);
			} else {
				if(itemCursor == 0) {
					message = texts.getText(19);
				} else {
					setState(8);
					return;
				}
			}
			dialog.setType(1);
			dialog.cancellable = false;
			dialog.acceptable = false;
			dialog.setText(message);
			dialog.show();
			itemCursor++;

			SaveStore.instance.play("se_getitem");
		}
	}

	protected void updateGiveStep() {

	}

	protected void exitGiveStep() {

	}

	protected void startTransfer() {

	}

	/**
	 * Returns to the info state when the transfer step ends; in this class that happens on the
	 * first poll.
	 */
	protected void finishTransfer() {
		setState(4);
	}

	protected void updateTransfer() {
	}

	/**
	 * Leaving state 8 re-enables the action menu that startGive blocked.
	 */
	protected void exitTransfer() {
		actionMenu.inputEnabled = true;
	}

	/**
	 * Entering state 9 queues the selected entry's missing prizes and shows the wait dialog until
	 * finishSelection finds nothing pending.
	 */
	protected void consumeSelected() {
		gachaData.queueMissingPrizes(itemIndexMap[mainList.getSelectedIndex()]);
		dialog.setType(0);
		dialog.cancellable = true;
		dialog.acceptable = true;
		dialog.setText(UiStringTable.getStrings(32)[0][0]);
		dialog.show();
	}

	/**
	 * Polled in state 9. Once the queue is empty it refills resultMenu with one line per prize of
	 * the selected entry, gold when the prize's rarity equals the entry's and white otherwise,
	 * then returns to state 4.
	 */
	protected void finishSelection() {
		gachaData.saveItems();
		if(gachaData.isPendingEmpty()) {
			resultMenu.clearItems();
			for (int i = 0; i < gachaData.getPrizeCount(itemIndexMap[mainList.getSelectedIndex()]); i++) {
				resultMenu.addText(gachaData.getPrize(itemIndexMap[mainList.getSelectedIndex()], i).name, gachaData.getPrize(itemIndexMap[mainList.getSelectedIndex()], i).rarity != gachaData.getItem(itemIndexMap[mainList.getSelectedIndex()]).rarity ? Theme.colorWhite:Theme.colorGold);
			}
			dialog.close();
			resultMenu.show();
			setState(4);
		}
	}

	protected void updateSelection() {
	}

	protected void exitSelection() {
	}

	protected String selectedItemName() {
		return gachaData.getItem(itemIndexMap[mainList.getSelectedIndex()]).name;
	}

	/**
	 * Rank passed to the item-gain display: the slot type of the first reward, or 3 when there are
	 * no rewards.
	 */
	protected int firstItemRank() {
		return gachaData.getRewardCount() > 0 ? gachaData.getSlotType(0) : 3;
	}

	protected int getGachaType() {
		return gachaType;
	}

	protected ListPanel getMainList() {
		return mainList;
	}

	protected ListPanel getActionMenu() {
		return actionMenu;
	}

	/**
	 * Shows resultMenu with the single line text 8 in place of a prize list; the state does not
	 * change.
	 */
	protected void showEmptyMessage() {
		resultMenu.clearItems();
		resultMenu.addText(texts.getText(8), Theme.colorWhite);
		resultMenu.show();
	}

	/**
	 * Called for action 1. An empty bag shows text 15 and a purse smaller than the cost shows text
	 * 16; both leave the state unchanged and return false. Otherwise it starts the draw with the
	 * coins that would remain and enters state 5.
	 */
	protected boolean tryTransfer() {
		boolean success = false;
		int cost = gachaData.getCost(itemIndexMap[mainList.getSelectedIndex()]);
		if(PlayerInventory.current.bag.itemCount() <= 0) {
			dialog.setType(1);
			dialog.cancellable = false;
			dialog.acceptable = false;
			dialog.setText(texts.getText(15));
			dialog.show();
		} else {
			// Coins are read into a long, so the subtraction is done in long. Example: 500 coins
			// and a cost of 300 leave 200, passed on as an int; 100 coins and a cost of 300 give
			// -200 and the shortage message.
			long a = gachaType == 1 ? (long)PlayerInventory.current.getBankCoins() : PlayerInventory.current.getBagCoins(), remaining;
			remaining = a-cost;
			if(remaining < 0) {
				dialog.setType(1);
				dialog.cancellable = false;
				dialog.acceptable = false;
				dialog.setText(texts.getText(16));
				dialog.show();
			} else {
				gachaData.startDraw(itemIndexMap[mainList.getSelectedIndex()], gachaType, (int)remaining);
				setState(5);
				success = true;
			}
		}
		return success;
	}

	/**
	 * Run on entering state 1. It loads the menu texts and builds three children centred on the
	 * display: mainList (six slots, header text 6), actionMenu (entries from texts 10 to 12, with
	 * a header holding prompt text 9 and the entry name) and resultMenu, plus a dialog, all
	 * reporting to this menu. The factory methods let subclasses swap the widget types.
	 */
	protected void buildMenu() {
		texts = MessageTable.load(FieldScene.instance.areaArchive, "ui/txt/zell_gacha_menu.msg");
		setLayout(createDescriptor(new TextLabel(texts.getText(5)), Theme.defaultFont.getHeight()));
		int width = Theme.defaultFont.getHeight()*16,
		height = Theme.defaultFont.getHeight();
		TextLabel label = new TextLabel(texts.getText(6), width, height);
		BoxPanel box = new BoxPanel(new Object[] {
				label
		}, new int[0], 1, 1);
		CornerFrame deco = new CornerFrame(14, 0);
		label.alignment = 96;
		// Width 208 and no items; rows are added later by loadGachaItems.
		mainList = createList(null, 6, deco, 208, 0);
		mainList.setHeader(box);
		mainList.setPosition((Display2.getWidth()-mainList.getWidth())/2, (Display2.getHeight()-mainList.getHeight())/2);
		mainList.setPadding(4, 4, 4, 4);
		mainList.inputEnabled = true;
		mainList.addListener(this);
		add(mainList);
		infoText = new TextLabel("", width, height);
		TextLabel promptLabel = new TextLabel(texts.getText(9), width, height);
		BoxPanel menuBox = new BoxPanel(new Object[] {
			promptLabel, infoText
		}, new int[] {
			1
		}, 1, 1);
		CornerFrame menuDeco = new CornerFrame(28, 0);
		promptLabel.alignment = 96;
		infoText.alignment = 96;
		actionMenu = createResultList(new String[] {
				texts.getText(10),
				texts.getText(11),
				texts.getText(12)
		}, 3, menuDeco, 208, 0);
		actionMenu.setHeader(menuBox);
		actionMenu.setPosition((Display2.getWidth()-actionMenu.getWidth())/2, (Display2.getHeight()-actionMenu.getHeight())/2);
		actionMenu.setPadding(4, 4, 4, 4);
		actionMenu.addListener(this);
		actionMenu.inputEnabled = true;
		add(actionMenu);
		resultMenu = new SelectableList(28, 10, new CornerFrame());
		resultMenu.setPosition((Display2.getWidth()-resultMenu.getWidth())/2, (Display2.getHeight()-resultMenu.getHeight())/2);
		resultMenu.setPadding(4, 4, 4, 4);
		resultMenu.setAlpha(255);
		resultMenu.focusable = true;
		resultMenu.addListener(this);
		add(resultMenu);
		dialog = GameThread.getSettings().createDialog();
		dialog.setLayout(DialogFactory.DEFAULT_STYLE);
		dialog.setDimBackground(true);
		dialog.addListener((ComponentListener) this);
		add(dialog);
		hide();
		setDuration(300);
		setPadding(6, 0, 6, 0);
		// gachaData is created here, before state 2 starts loading with it.
		gachaData = new GachaMaster();
	}

	protected void finishBuild() {
		setState(2);
	}

	protected void updateBuild() {

	}

	protected void exitBuild() {

	}

	protected void updateLoading() {

	}

	/**
	 * Entering state 3 shows text 7 on the message line and reopens the list with input;
	 * exitActionMenu clears the line and turns list input off.
	 */
	protected void showActionMenu() {
		Display2.getCurrent().onMessage(1, texts.getText(7));
		mainList.inputEnabled = true;
		mainList.show();
	}

	protected void finishActionMenu() {

	}

	protected void updateActionMenu() {

	}

	protected void exitActionMenu() {
		Display2.getCurrent().onMessage(1,  "");
		mainList.inputEnabled = false;
	}

	/**
	 * Entering state 4 puts the selected entry's name in the action menu's header. The action menu
	 * is reset to its first entry only if it was not already shown, so returning from a draw
	 * leaves it as it was.
	 */
	protected void showInfo() {
		Display2.getCurrent().onMessage(1, texts.getText(13));
		infoText.setText(selectedItemName());
		if(!actionMenu.shown) {
			actionMenu.resetPicked();
			actionMenu.selectIndex(0);
			actionMenu.show();
		}
	}

	protected void finishInfo() {

	}

	protected ListPanel createResultList(Object[] list, int slots, BaseDecorator deco, int width, int height) {
		return new ListPanel(list, slots, deco, width, height);
	}

	protected EquipShopBackdrop createDescriptor(TextLabel label, int alignX) {
		return new EquipShopBackdrop(label, alignX);
	}

	/**
	 * Draws, relative to the given origin, the purse (bank for type 1, bag otherwise) with its
	 * unit text, the cost of the focused row (0 when no row is focused), and the bag's item count
	 * and capacity with a marker between them.
	 */
	protected void drawStats(int originX, int originY, int alpha, Graphics g) {
		g.translate(originX, originY);
		g.setColor(Theme.whiteWithAlpha(alpha));
		int cost;
		if(mainList.getFocusedIndex() >= 0) {
			cost = gachaData.getCost(itemIndexMap[mainList.getFocusedIndex()]);
		} else {
			cost = 0;
		}
		if(gachaType == 1) {
			GraphicsUtil.drawBaselineText(g, texts.getText(0), 2, 2);
			DigitRenderer.drawUnit(PlayerInventory.current.getBankCoins(), 92, 12, g);
			GraphicsUtil.drawBaselineText(g, texts.getText(2), 94, 2);
			GraphicsUtil.drawBaselineText(g, texts.getText(4), 2, 34);
			DigitRenderer.drawUnit(cost, 92, 44, g);
			GraphicsUtil.drawBaselineText(g, texts.getText(2), 94, 34);
		} else {
			GraphicsUtil.drawBaselineText(g, texts.getText(0), 2, 2);
			DigitRenderer.drawUnit(PlayerInventory.current.getBagCoins(), 92, 12, g);
			GraphicsUtil.drawBaselineText(g, texts.getText(1), 94, 2);
			GraphicsUtil.drawBaselineText(g, texts.getText(4), 2, 34);
			DigitRenderer.drawUnit(cost, 92, 44, g);
			GraphicsUtil.drawBaselineText(g, texts.getText(1), 94, 34);
		}
		GraphicsUtil.drawBaselineText(g, texts.getText(3), 2, 18);
		DigitRenderer.drawUnit(PlayerInventory.current.bag.itemCount(), 64, 28, g);
		DigitRenderer.drawMarker(68, 22, 4, g);
		DigitRenderer.drawUnit(PlayerInventory.current.bag.capacity, 92, 28, g);
		g.translate(0, 0);
	}

	@Override
	protected void paintContent(Graphics g) {
		// The fade alpha from scaleByPhase is applied to the menu, the layout item and the stats;
		// the shared icon's alpha is set back to 255 afterwards.
		int alpha = scaleByPhase(255);
		setAlpha(alpha);
		layoutManager.paintItem(this, g);
		UiImages.firstIcon.setAlpha(alpha);
		drawStats(0, insetTop, alpha, g);
		UiImages.firstIcon.setAlpha(255);
	}

	protected String getText(int index) {
		return texts.getText(index);
	}

	// leave the current state, then enter the target state
	protected void setState(int target) {
		switch (state) {
			case 1: exitBuild(); break;
			case 2: onLoadingExit(); break;
			case 3: exitActionMenu(); break;
			case 4: exitResult(); break;
			case 5: exitConfirm(); break;
			case 6: exitGive(); break;
			case 7: exitGiveStep(); break;
			case 8: exitTransfer(); break;
			case 9: exitSelection(); break;
		}
		// Assigned between the two switches, so an exit hook still sees the old state and an enter
		// hook sees the new one. Targets outside 1 to 9, such as 10, run no enter hook.
		this.state = target;
		switch (target) {
			case 1: buildMenu(); break;
			case 2: showLoading(); break;
			case 3: showActionMenu(); break;
			case 4: showInfo(); break;
			case 5: showConfirm(); break;
			case 6: startGive(); break;
			case 7: resetItemCursor(); break;
			case 8: startTransfer(); break;
			case 9: consumeSelected(); break;
		}
	}
}
