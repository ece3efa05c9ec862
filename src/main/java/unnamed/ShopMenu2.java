/*
 * A shop window that builds its menus from the text rows in ui/txt/st_menu.txt and talks to a
 * PersistentRequest for every shop operation. The constructor builds one of two main menus
 * according to shopType, plus a paged listing browser and its sort, category, quantity, action,
 * sell and equip menus. A menu choice in onChildEvent sets one request flag (or pendingAction),
 * opens the shared busy dialog and queues a call on shopService. Each paintContent frame then
 * waits until the service has nothing pending and the preview has loaded, and reads status and
 * result arrays for the first set flag. Message boxes report through their callbackId, which
 * onChildEvent uses to choose the follow-up step. show() starts the cycle, and close() removes the
 * queue flag that paintContent added.
 */
package unnamed;

public class ShopMenu2 extends Widget2
  implements ComponentListener
{
  /**
   * Code for each sort-menu entry: 2000 and above opens the text keyboard, 1000 to 1999 labels
   * from texts[27] and sends code - 1000 as actionArg3, and lower codes index optionLabels and
   * become actionArg1.
   */
  private static final int[] optionCodes;
  /**
   * Non-zero for a sort entry that opens categoryMenus[value - 1] instead of going straight to the
   * quantity menu; the entries with codes 32, 33 and 34 have 1, 2 and 3.
   */
  private static final int[] optionSubIndices;
  /**
   * One row per category menu, each value an index into optionLabels that becomes actionArg1 when
   * picked; 38 and 39 are remapped to 35 and 32 before sending.
   */
  private static final int[][] optionGroups;
  /**
   * Index into optionLabels for the header of the category menu at the same position.
   */
  private static final int[] groupTitleKeys;
  /**
   * Shared waiting dialog; ensureBusyDialog reuses it while visible, and paintContent closes it as
   * soon as a result is ready.
   */
  private Dialog2 busyDialog;
  /**
   * Bag picker opened from an empty slot; its detailState of 1 means an item has been marked and
   * the next selection opens the price dialog.
   */
  private RenderFlags itemPicker;
  /**
   * Item view whose callbackId picks the painting in draw: 16 shows the bonusStats grid, 17 shows
   * the rotating character and takes strafe input in processInput.
   */
  private Dialog2 detailPanel;
  private Dialog2 messageBox;
  private UnitStatsPanel itemInfoPanel;
  /**
   * Set when the fallback prompt (callback 1) opens; it is not cleared anywhere in this class, so
   * from then on paintContent handles no further results.
   */
  private boolean promptShown;
  /**
   * Set by show(); while true, paintContent waits for the player's transaction to be empty before
   * its first request.
   */
  private boolean awaitingReturn;
  /**
   * Each of these request flags names the result paintContent should read next; they are tested in
   * declaration order and only the first set one is handled per frame.
   */
  private boolean wantsBuyList;
  private boolean wantsListPage;
  private boolean buyPending;
  private boolean nameSet;
  /**
   * 7 and 8 mark handshakes 0 and 1 from the main menu, and 9 marks a preview load that ends in
   * useItem; 0 means none.
   */
  private int pendingAction;
  /**
   * Result list read by loadSlotArrays and shown one entry at a time by advancePurchase.
   */
  private int itemCount;
  private Unit[] itemObjects;
  private int[] itemPrices;
  private int[] itemQuantities;
  private String[] itemNames;
  private int[] itemOwned;
  /**
   * Position in the result list; set to -1 before advancePurchase so the first call shows entry 0.
   */
  private int itemCursor;
  /**
   * Slot arrays are all slotCount long and indexed by slot number, filled by loadSlots from the
   * service's head list.
   */
  private int slotCount;
  private boolean[] slotFilled;
  private Unit[] slotItems;
  private int[] slotLevels;
  private byte[] slotFlags;
  private String[] slotNames;
  private String[] slotDescriptions;
  private long[] slotExpiry;
  /**
   * Zero-based slot shown in the option menu; it is sent as selectedSlot + 1 in requests.
   */
  private int selectedSlot;
  /**
   * Item, count, price, group and target gathered across the picker, price and action dialogs, and
   * sent together by the callback 7 confirmation.
   */
  private Unit pendingItem;
  private int pendingCount;
  private int pendingChoice;
  private int pendingGroup;
  private int pendingSub;
  private int pageCount;
  private Dialog2 optionMenu;
  private DigitSelector quantityPicker;
  private Dialog2 confirmMenu;
  private ListPanel nameEntryMenu;
  private TextLabel nameField;
  private boolean wantsEquipList;
  private boolean wantsSellList;
  private boolean wantsUseItem;
  /**
   * Rows of the listing page currently shown, copied by reference from the service in
   * loadInventory.
   */
  private int entryCount;
  private Unit[] entryItems;
  private int[] entryPrices;
  private String[] entryNames;
  private int[] entryIds;
  private byte[] entryKinds;
  private int[] entryTaxes;
  private int pageIndex;
  /**
   * Filter values for queueSlotUpdate, which receives them in the order page, actionArg1,
   * actionArg3, actionArg2, chosenText.
   */
  private int actionArg1;
  private int actionArg2;
  private int actionArg3;
  private int chosenEntry;
  private boolean entryUsable;
  /**
   * Frame counter that drives the bobbing slot arrows in draw.
   */
  private int arrowFrame;
  private TextRequest nameKeyboard;
  private Unit selectedItem;
  /**
   * View angle for the character preview, kept between 0 and 359 by processInput.
   */
  private int rotation;
  /**
   * Last focused item, used when the detail panel asks for its stats panel.
   */
  private Unit hoverItem;
  /**
   * Single separator line instance placed as a row in many of the panels built here.
   */
  private LinkLine spacer = new LinkLine(0, 0, 160, 0, Theme.colorGrey, 1);
  private RecordListPanel listPanel = null;
  private RecruitDialog recruitDialog = null;
  private String chosenText = "";
  /**
   * Nine stat deltas filled by ItemSlotUtil.simulateEquip and painted as a grid when the detail
   * panel has callbackId 16.
   */
  private int[] bonusStats = new int[9];
  private int shopType;
  /**
   * True only when this window loaded icon group 5 itself, so relayout unloads it only in that
   * case.
   */
  private boolean ownsIconGroup;
  private Bitmap2[] iconSprites;
  private String[][] texts;
  private String[] optionLabels;
  private String[] groupLabels;
  /**
   * Action code for each main-menu index: 0 and 5 list offers, 1 opens the listing, 3 and 4 send
   * handshakes, 6 opens name entry.
   */
  private int[] menuActions;
  private ListPanel mainMenu;
  private String[] infoLabels;
  private ListPanel infoPanel;
  private WrappedTextBox hintBar;
  private TextLabel goldLabel;
  private TextLabel countLabel;
  private BaseScreen inventoryList;
  private TextLabel goldText;
  private TextLabel totalText;
  private TextLabel bagText;
  /**
   * Maps a sortMenu index to an index into optionCodes and optionSubIndices.
   */
  private int[] slotOrder;
  private ListPanel sortMenu;
  private ListPanel[] categoryMenus;
  private ListPanel quantityMenu;
  private ListPanel actionMenu;
  private ListPanel sellMenu;
  private ListPanel equipMenu;
  private TextRequest codeKeyboard;
  /**
   * Carries every request and exposes status plus the result arrays; the mode argument is 1 when
   * an owner id is given, else 0.
   */
  private PersistentRequest shopService;
  /**
   * Preview loader; paintContent holds back result handling while its loading flag is set.
   */
  private ItemPreview shopView;

  /**
   * Loads the image groups and texts, then builds the main menu for the shop type and the listing
   * browser with its menus; everything is added as a child but stays hidden until show() or a
   * later event.
   */
  public ShopMenu2(int shopType, int ownerId)
  {
    this.shopType = shopType;
    // Frees memory before the image groups and sprite sheets are loaded.
    GameThread.runGarbageCollection();
    // Group 5 is loaded only if absent, and ownership is recorded so relayout does not unload a
    // group another screen still holds.
    if (UiImages.getGroup(5) == null)
    {
      UiImages.loadGroup(5);
      this.ownsIconGroup = true;
    }
    UiImages.loadGroup(20);
    UiImages.loadGroup(13);
    SpriteCache.loadSpriteSheets();
    this.iconSprites = UiImages.getGroup(13);
    // Rows of the split text file: row 0 labels options, row 1 labels the quantity menu, row 2
    // labels main-menu actions, and higher rows supply dialog and hint texts.
    this.texts = GraphicsUtil.readSplitFile("ui/txt/st_menu.txt", ResourceSource.getInstance());
    this.optionLabels = this.texts[0];
    this.groupLabels = this.texts[1];
    // Shop type 2 gets a fixed four-action menu with help text and a status line under it whose
    // state comes from applyMode.
    if (this.shopType == 2)
    {
      this.menuActions = new int[] { 3, 5, 6, 4 };
      int[] helpKeys = { 43, 45, 66, 44 };
      String[] labels = new String[this.menuActions.length];
      String[] helpTexts = new String[this.menuActions.length];
      for (int i = 0; i < this.menuActions.length; i++)
      {
        int action = this.menuActions[i];
        String help = this.texts[helpKeys[i]][0];
        // Joins the help row's lines with <br>, so a three-line row becomes "a<br>b<br>c".
        for (int j = 1; j < this.texts[helpKeys[i]].length; j++)
          help = help + "<br>" + this.texts[helpKeys[i]][j];
        labels[i] = this.texts[2][action];
        helpTexts[i] = help;
      }
      this.mainMenu = new ListPanel(labels, Theme.padding, null, helpTexts);
      this.mainMenu.width = 200;
      this.mainMenu.addListener(this);
      this.mainMenu.setPadding(4, 2, 3, 0);
      add(this.mainMenu);
      int height = this.mainMenu.getHeight();
      // The second label is filled in by applyMode with either a name or a default text.
      this.infoLabels = new String[] { this.texts[40][0], "" };
      this.infoPanel = new ListPanel(this.infoLabels, Theme.padding, null, null);
      // The info panel sits directly below the menu items and takes no focus or input; it only
      // displays.
      this.infoPanel.setPosition(4, height);
      this.infoPanel.width = this.mainMenu.width - this.infoPanel.posX * 2;
      this.infoPanel.focusable = false;
      this.infoPanel.relative = true;
      this.infoPanel.setFocusedIndex(-1);
      this.infoPanel.cursorStyle = 0;
      this.infoPanel.setPadding(4, 2, 3, 0);
      this.infoPanel.show();
      this.infoPanel.inputEnabled = false;
      this.mainMenu.add(this.infoPanel);
      // The menu grows by the info panel's height plus 4 so the panel fits inside its frame.
      this.mainMenu.height = height + this.infoPanel.getHeight() + 4;
      // Centred on screen, then raised by one font line.
      this.mainMenu.setPosition((Display2.getWidth() - this.mainMenu.width) / 2, (Display2.getHeight() - this.mainMenu.getHeight()) / 2 - Theme.defaultFont.getHeight());
      this.mainMenu.setTitleOffsetX((Display2.getWidth() - Theme.panelWidth) / 2);
      // Mode 0 changes no settings; it only applies the saved flag to the labels and enabled
      // items.
      applyMode(0);
    }
    else
    {
      String infoFile;
      if (this.shopType == 1)
      {
        // In a personal shop the owner gets actions 0, 6 and 2, while a visitor gets 1 and 2.
        if (ownerId == Player.current.hudIndex)
          this.menuActions = new int[] { 0, 6, 2 };
        else
          this.menuActions = new int[] { 1, 2 };
        infoFile = "st_info_personal.txt";
      }
      else
      {
        this.menuActions = new int[] { 0, 1, 2 };
        infoFile = "st_info.txt";
      }
      // Indexed by action code to pick each action's help page: action 0 uses texts[3], 1 uses
      // texts[4], 2 uses texts[5] and 6 uses texts[66]; codes 3 to 5 are not offered in this
      // branch.
      int[] pageKeys = { 3, 4, 5, 0, 0, 0, 66 };
      String[] labels = new String[this.menuActions.length];
      String[][] pages = new String[this.menuActions.length][];
      for (int i = 0; i < this.menuActions.length; i++)
      {
        int action = this.menuActions[i];
        labels[i] = this.texts[2][action];
        pages[i] = this.texts[pageKeys[action]];
      }
      this.mainMenu = new HelpListMenu(labels, pages, infoFile, this, this);
      this.mainMenu.bind(new boolean[] { true, true, false, false });
    }
    // The hint bar belongs to the game screen's left bar and is only shown, hidden and refilled
    // here, never added.
    this.hintBar = GameScreen2.instance.leftBar;
    int height = Theme.defaultFont.getHeight();
    this.goldLabel = new TextLabel("", height * 16, height);
    this.goldLabel.alignment = 96;
    this.countLabel = new TextLabel("1/1", 90, height);
    this.countLabel.alignment = 96;
    // The title row carries the chosen sort label on the left and the "page/total" counter on the
    // right.
    BoxPanel titleRow = new BoxPanel(new Object[] { this.goldLabel, this.countLabel }, new int[] { 1 }, 1, 1);
    CornerFrame listTheme = new CornerFrame(28, 42);
    int[] margins = listTheme.getInsets();
    // List width is the frame's left inset plus 208 content pixels plus its right inset.
    int listWidth = margins[2] + 208 + margins[3];
    BaseScreen list = new BaseScreen(new Object[] { titleRow }, 8, listTheme, listWidth, 0);
    // A negative text offset places the title row above the list body.
    list.textOffsetY = -(titleRow.getHeight() + 1);
    list.arrowY = -14;
    list.arrowLeftMargin = margins[2];
    list.arrowRightMargin = margins[3];
    list.setAlpha(192);
    list.titleMargin = 1;
    list.setPosition((Display2.getWidth() - list.getWidth()) / 2, (Display2.getHeight() - list.getHeight()) / 2);
    list.addListener(this);
    add(list);
    this.inventoryList = list;
    int fieldWidth = height * 5;
    this.goldText = new TextLabel(null, fieldWidth, height);
    this.totalText = new TextLabel(null, fieldWidth, height);
    this.bagText = new TextLabel(null, fieldWidth, height);
    this.bagText.alignment = 4;
    this.totalText.alignment = 4;
    this.goldText.alignment = 4;
    // The footer is three columns: labels, the gold, total and bag values, and unit texts; the
    // unit column has two entries for the three values.
    BoxPanel footerLabels = new BoxPanel(new Object[] { this.texts[6][0], this.texts[6][1], this.texts[6][2] }, new int[] { 1, 1 }, 1, 0);
    BoxPanel footerValues = new BoxPanel(new Object[] { this.goldText, this.totalText, this.bagText }, new int[] { 1, 1 }, 1, 2);
    BoxPanel footerUnits = new BoxPanel(new Object[] { this.texts[6][6], this.texts[6][6] }, new int[] { 1, 1 }, 1, 0);
    this.inventoryList.footer = new BoxPanel(new Object[] { footerLabels, footerValues, footerUnits }, new int[] { 12, 5 }, 0, 0);
    // optionCodes has twelve entries, so this fills all twelve positions with 0 to 11 in order.
    this.slotOrder = new int[12];
    int count = 0;
    for (int i = 0; i < optionCodes.length; i++)
    {
      this.slotOrder[count] = i;
      count++;
    }
    String[] sortLabels = new String[this.slotOrder.length];
    for (int i = 0; i < this.slotOrder.length; i++)
    {
      int option = this.slotOrder[i];
      // Example: code 2000 takes texts[64][0], code 1002 takes texts[27][2], and code 32 takes
      // optionLabels[32].
      if (optionCodes[option] >= 2000)
        sortLabels[i] = this.texts[64][0];
      else if (optionCodes[option] >= 1000)
        sortLabels[i] = this.texts[27][optionCodes[option] - 1000];
      else
        sortLabels[i] = this.optionLabels[optionCodes[option]];
    }
    // Labels for each category menu, looked up from optionLabels by the values in optionGroups.
    String[][] groupOptionLabels = new String[optionGroups.length][];
    for (int i = 0; i < groupOptionLabels.length; i++)
    {
      groupOptionLabels[i] = new String[optionGroups[i].length];
      for (int j = 0; j < groupOptionLabels[i].length; j++)
        groupOptionLabels[i][j] = this.optionLabels[optionGroups[i][j]];
    }
    CornerFrame menuTheme = new CornerFrame(16, 0);
    // Placement 0 puts the sort menu at the left, 1 centres the category menus, and 2 puts the
    // quantity menu at the bottom right above the hint bar.
    this.sortMenu = createMenu(sortLabels, this.texts[6][3], menuTheme, 0);
    this.categoryMenus = new ListPanel[optionGroups.length];
    for (int i = 0; i < optionGroups.length; i++)
      this.categoryMenus[i] = createMenu(groupOptionLabels[i], this.optionLabels[groupTitleKeys[i]], menuTheme, 1);
    this.quantityMenu = createMenu(this.groupLabels, this.texts[6][4], menuTheme, 2);
    // The action menu is left-centred, while the sell and equip menus are right-centred so both
    // can be visible with it.
    this.actionMenu = new ListPanel(this.texts[28], menuTheme);
    this.actionMenu.setAlpha(208);
    this.actionMenu.setPadding(4, 4, 3, 0);
    this.actionMenu.addListener(this);
    this.actionMenu.setPosition(2, (Display2.getHeight() - this.actionMenu.getHeight()) / 2);
    this.actionMenu.alwaysPaint = true;
    this.actionMenu.titleMargin = 2;
    TextLabel actionHeader = new TextLabel(this.texts[29][0], this.actionMenu.getWidth() - 10, Theme.defaultFont.getHeight());
    actionHeader.alignment = 96;
    this.actionMenu.setHeader(actionHeader);
    add(this.actionMenu);
    this.sellMenu = new ListPanel(this.texts[30], menuTheme);
    this.sellMenu.setAlpha(208);
    this.sellMenu.setPadding(4, 8, 3, 0);
    this.sellMenu.addListener(this);
    this.sellMenu.setPosition(Display2.getWidth() - this.sellMenu.getWidth() - 2, (Display2.getHeight() - this.sellMenu.getHeight()) / 2);
    this.sellMenu.alwaysPaint = true;
    this.sellMenu.titleMargin = 2;
    TextLabel sellHeader = new TextLabel(this.texts[29][1], this.sellMenu.getWidth() - 10, Theme.defaultFont.getHeight());
    sellHeader.alignment = 96;
    this.sellMenu.setHeader(sellHeader);
    add(this.sellMenu);
    this.equipMenu = new ListPanel(this.texts[31], menuTheme);
    this.equipMenu.setAlpha(208);
    this.equipMenu.setPadding(4, 8, 3, 0);
    this.equipMenu.addListener(this);
    this.equipMenu.setPosition(Display2.getWidth() - this.equipMenu.getWidth() - 2, (Display2.getHeight() - this.equipMenu.getHeight()) / 2);
    this.equipMenu.alwaysPaint = true;
    this.equipMenu.titleMargin = 2;
    TextLabel equipHeader = new TextLabel(this.texts[29][2], this.equipMenu.getWidth() - 10, Theme.defaultFont.getHeight());
    equipHeader.alignment = 96;
    this.equipMenu.setHeader(equipHeader);
    add(this.equipMenu);
    this.codeKeyboard = new TextRequest();
    this.shopService = new PersistentRequest(ownerId != 0 ? 1 : 0, ownerId);
    this.shopView = new ItemPreview();
    // its menus hold the focus while it is open, so the window does not hide itself
    this.sticky = true;
  }

  /**
   * A buyable item (category 2 and usable by the player) starts a preview load under pendingAction
   * 9, and paintContent calls useItem once the preview and the service are idle. An equipment item
   * instead gets a new detail panel with simulated stat deltas. The submit sound plays in every
   * case.
   */
  private void chooseItem(Unit item)
  {
    if (isBuyable(item.item))
    {
      this.selectedItem = item;
      this.pendingAction = 9;
      ensureBusyDialog();
      // Cancels the sender's current task before the preview load starts.
      DataSender.instance.cancelTask();
      this.shopView.showType(this.selectedItem.item.typeCode);
    }
    else if (item.item.isEquipmentKind())
    {
      // The previous detail panel is removed before being replaced, so at most one is attached.
      if (this.detailPanel != null)
        remove(this.detailPanel);
      this.detailPanel = DialogFactory.createDetailPanel(item);
      if (item.item.isEquipmentKind())
        ItemSlotUtil.simulateEquip(item, false, this.bonusStats);
      // The listener set-up runs only if the factory returned a panel.
      if (this.detailPanel != null)
      {
        this.detailPanel.callbackId = 16;
        this.detailPanel.addListener(this);
        this.detailPanel.setListener(this);
      }
      Display2.getCurrent().onMessage(1, this.texts[6][10]);
      openItemDetail(item);
    }
    SaveStore.instance.play("se_submit2");
  }

  /**
   * Creates the stats panel only for equipment and only once; later views reuse it through setUnit
   * in onChildEvent.
   */
  private void openItemDetail(Unit item)
  {
    if ((item.item.isEquipmentKind()) && (this.itemInfoPanel == null))
    {
      this.itemInfoPanel = new UnitStatsPanel(item, item.item.slot, 2, true);
      this.itemInfoPanel.addListener(this);
      add(this.itemInfoPanel);
      this.itemInfoPanel.show();
    }
  }

  private void useItem(Unit item)
  {
    // Category 2 items are passed through an Owner with the preview data set on the item; other
    // items pass their type with the preview data directly.
    if (CardFilter.getActionCategory(item.item) == 2)
    {
      item.setData(this.shopView.data);
      Owner itemBox = new Owner();
      itemBox.setSlot(item, item.item.slot);
      GameActions.applyItemEffectsWithData(Player.current, new Item[0], (byte[][][][])null, 0, itemBox);
    }
    else
    {
      GameActions.applyItemEffectsWithData(Player.current, new Item[] { item.item }, new byte[][][][] { this.shopView.data }, 0, null);
    }
    // After the effects are applied, a full-screen panel above the bar is opened; callbackId 17
    // makes draw render the character and processInput rotate it.
    this.detailPanel = new Dialog2();
    this.detailPanel.setLayout(DialogFactory.DEFAULT_STYLE);
    this.detailPanel.setAlpha(255);
    this.detailPanel.setWidth(Display2.getWidth());
    this.detailPanel.setHeight(Display2.getHeight() - GameThread.instance.getGameLoadContext().getBarHeight());
    this.detailPanel.setPosition(0, 0);
    this.detailPanel.inputLocked = true;
    this.detailPanel.callbackId = 17;
    this.detailPanel.addListener(this);
    this.detailPanel.setListener(this);
    Display2.getCurrent().onMessage(1, this.texts[6][10]);
    openItemDetail(item);
    // Each new preview starts facing angle 0.
    this.rotation = 0;
  }

  /**
   * Equipable and buyable share category 2; isBuyable also requires Item that the current
   * player can use.
   */
  private boolean isEquipable(Unit item)
  {
    return CardFilter.getActionCategory(item.item) == 2;
  }

  /**
   * Dialogs with callbackId 1 or 2 end in logout or close when dismissed, and for these the main
   * menu is made unfocusable first.
   */
  private Dialog2 openSubDialog(int type, int callbackId, Object content)
  {
    if ((callbackId == 1) || (callbackId == 2))
      this.mainMenu.focusable = false;
    return DialogFactory.createHostedDialog(type, callbackId, content, this, this);
  }

  /**
   * Builds a themed list at least 120 wide, places it by placement code, and adds it hidden; posY
   * is capped at 70 for placement 1 and at 90 for placement 2.
   */
  private ListPanel createMenu(String[] labels, String title, CornerFrame theme, int placement)
  {
    ListPanel menu = new ListPanel(labels, theme);
    menu.setAlpha(208);
    if (menu.getWidth() < 120)
      menu.width = 120;
    menu.alwaysPaint = true;
    menu.titleMargin = 2;
    switch (placement)
    {
    case 0:
      menu.setPosition(2, 50);
      break;
    case 1:
      menu.setPosition((Display2.getWidth() - menu.getWidth()) / 2, (Display2.getHeight() - menu.getHeight()) / 2);
      if (menu.posY > 70)
        menu.posY = 70;
      break;
    case 2:
      menu.setPosition(Display2.getWidth() - menu.getWidth() - 2, Display2.getHeight() - menu.getHeight() - this.hintBar.getHeight());
      if (menu.posY > 90)
        menu.posY = 90;
      break;
    default:
      break;
    }
    menu.setPadding(4, 8, 3, 0);
    menu.addListener(this);
    TextLabel header = new TextLabel(title, menu.getWidth() - 10, Theme.defaultFont.getHeight());
    header.alignment = 96;
    menu.setHeader(header);
    add(menu);
    return menu;
  }

  /**
   * Builds a vertical panel of title, separator, item row, price, group line, extra text and
   * content. A null row is skipped by passing null parts: null item, negative price or negative
   * group. The title gets the one-based slot number when there are several slots, so slot 0 shows
   * texts[6][7] + "1".
   */
  private BoxPanel createItemEntry(Unit item, int level, int price, int group, String name, String extra, Object content)
  {
    String title = this.texts[6][7];
    if (this.slotCount > 1)
      title = title + (this.selectedSlot + 1);
    BoxPanel itemRow;
    if (item != null)
    {
      ItemCell cell = new ItemCell(item, 120, 12);
      cell.useTypeColor = false;
      cell.showCount = false;
      cell.showLeftIcon = false;
      itemRow = new BoxPanel(new Object[] { cell, level + this.texts[39][0] }, null);
    }
    else
    {
      itemRow = null;
    }
    String priceText;
    // Example: price 12345 becomes the thousands-formatted number, a space and texts[6][6].
    if (price >= 0)
      priceText = GraphicsUtil.formatThousands(price) + " " + this.texts[6][6];
    else
      priceText = null;
    TextLabel groupButton = null;
    if (name == null)
      name = "";
    if (group >= 0)
    {
      String groupText = null;
      // Groups 0, 2 and 3 use fixed texts; group 1 shows the target name, or texts[36][4] in the
      // warning colour when no name is set.
      if (group == 1)
        groupText = name.equals("") ? this.texts[36][4] : CoreUtil.replace(CoreUtil.tagXX + this.texts[36][3], "XX", name);
      else if (group == 0)
        groupText = this.texts[36][0];
      else if (group == 2)
        groupText = this.texts[36][1];
      else if (group == 3)
        groupText = this.texts[36][2];
      groupButton = new TextLabel(groupText);
      if ((group == 1) && (name.equals("")))
        groupButton.setTextColor(-3205597);
    }
    Object[] rows = { title, this.spacer, itemRow, priceText, groupButton, extra };
    Object[] allRows;
    // A String[] content is flattened so each line becomes its own row after the fixed rows; any
    // other content becomes one row.
    if ((content instanceof String[]))
    {
      String[] lines = (String[])content;
      allRows = new Object[rows.length + lines.length];
      for (int i = 0; i < rows.length; i++)
        allRows[i] = rows[i];
      for (int i = 0; i < lines.length; i++)
        allRows[(rows.length + i)] = lines[i];
    }
    else
    {
      allRows = new Object[] { title, this.spacer, itemRow, priceText, groupButton, extra, content };
    }
    int[] spacing = { 4, 6, 2, 2, 2, 14 };
    return new BoxPanel(allRows, spacing, 1, 1);
  }

  /**
   * Opens a new busy dialog only if none is visible, so back-to-back requests share one.
   */
  private void ensureBusyDialog()
  {
    if ((this.busyDialog == null) || (this.busyDialog.isHidden()))
    {
      this.busyDialog = openSubDialog(0, 0, this.texts[6][5]);
      this.busyDialog.inputLocked = true;
      this.busyDialog.indented = true;
      this.busyDialog.setDimBackground(true);
    }
  }

  /**
   * Returns true while either keyboard is active, which makes paintContent skip result handling
   * for that frame. Finished code text is normalised, cut to 16 and needs at least 2 characters
   * before the quantity menu opens. Finished name text is normalised and cut to 36 before going
   * into the field.
   */
  private boolean handleKeyboardInput()
  {
    boolean handled = true;
    if ((this.codeKeyboard != null) && (this.codeKeyboard.active))
    {
      if (this.codeKeyboard.done)
      {
        String input = this.codeKeyboard.takeText();
        if (input != null)
        {
          String encoded = NameUtil.instance.normalize(input);
          String text = GraphicsUtil.truncateText(NameUtil.instance.normalize(encoded), 16);
          if (text.length() < 2)
          {
            // Text shorter than 2 characters after normalising only shows texts[65]; chosenText
            // keeps its old value.
            DialogFactory.createHostedDialog(0, 0, this.texts[65], this, null);
          }
          else
          {
            this.chosenText = text;
            this.quantityMenu.show();
            this.hintBar.clearText();
            this.hintBar.appendLines(this.texts[26], Theme.colorWhite);
          }
        }
      }
    }
    else if ((this.nameKeyboard != null) && (this.nameKeyboard.active))
    {
      if (this.nameKeyboard.done)
      {
        String input = this.nameKeyboard.textOrDefault(this.nameField.getText());
        if (input != null)
        {
          String text = GraphicsUtil.truncateText(NameUtil.instance.normalize(input), 36);
          this.nameField.setText(text);
        }
      }
    }
    else
      handled = false;
    return handled;
  }

  private void closeSortMenus()
  {
    this.sortMenu.close();
    for (int i = 0; i < this.categoryMenus.length; i++)
      this.categoryMenus[i].close();
    this.quantityMenu.close();
  }

  /**
   * Sends the chosen listing's owner id, kind, item uid, price, count and tax; paintContent
   * handles the reply under buyPending.
   */
  private void sendBuy()
  {
    this.buyPending = true;
    ensureBusyDialog();
    this.shopService.queueEntryUpdate(this.entryIds[this.chosenEntry], this.entryKinds[this.chosenEntry], this.entryItems[this.chosenEntry].uid, this.entryPrices[this.chosenEntry], this.entryItems[this.chosenEntry].getCount(), this.entryTaxes[this.chosenEntry]);
  }

  private void loadSlotArrays()
  {
    // Takes the service's result arrays for the list that advancePurchase walks through.
    this.itemCount = this.shopService.slotTotal;
    this.itemObjects = this.shopService.slotItems;
    this.itemPrices = this.shopService.slotStacks;
    this.itemQuantities = this.shopService.slotMaxes;
    this.itemNames = this.shopService.slotDescriptions;
    this.itemOwned = this.shopService.slotMins;
  }

  /**
   * Slots come from settings (the extended count for non-zero shop types). Each slot takes the
   * first head whose listTypes value minus 1 equals its number, so listTypes 3 fills slot 2. Slots
   * with no match stay unfilled.
   */
  private void loadSlots()
  {
    int headCount = this.shopService.headCount;
    this.slotCount = (this.shopType != 0 ? Config.settings.slotsExtended : Config.settings.slotsBase);
    this.slotFilled = new boolean[this.slotCount];
    this.slotItems = new Unit[this.slotCount];
    this.slotLevels = new int[this.slotCount];
    this.slotFlags = new byte[this.slotCount];
    this.slotNames = new String[this.slotCount];
    this.slotDescriptions = new String[this.slotCount];
    this.slotExpiry = new long[this.slotCount];
    for (int slot = 0; slot < this.slotCount; slot++)
      for (int k = 0; k < headCount; k++)
        if (slot == this.shopService.listTypes[k] - 1)
        {
          this.slotFilled[slot] = true;
          this.slotItems[slot] = this.shopService.listItems[k];
          this.slotLevels[slot] = this.shopService.listValues[k];
          this.slotFlags[slot] = this.shopService.listFlags[k];
          this.slotNames[slot] = this.shopService.listLabels[k];
          this.slotDescriptions[slot] = this.shopService.listNames[k];
          this.slotExpiry[slot] = this.shopService.listExpiries[k];
          break;
        }
  }

  private void loadInventory()
  {
    // Price column width is measured from the widest nine-digit value plus " Z", so every row
    // lines up.
    int priceWidth = Theme.defaultFont.stringWidth(GraphicsUtil.formatThousands(GraphicsUtil.maxNineDigits()) + " Z");
    this.inventoryList.clearItems();
    this.pageCount = this.shopService.pageTotal;
    this.pageIndex = this.shopService.currentPage;
    this.entryCount = this.shopService.listCount;
    this.entryItems = this.shopService.listItems;
    this.entryPrices = this.shopService.listValues;
    this.entryTaxes = this.shopService.listPrices;
    this.entryNames = this.shopService.listOwners;
    this.entryIds = this.shopService.listOwnerIds;
    this.entryKinds = this.shopService.listTypes;
    // Each row shows item, count padded to 2 and price plus tax; names the player cannot use and
    // prices above the bag coins take the warning colour.
    for (int j = 0; j < this.entryCount; j++)
    {
      int height = Theme.defaultFont.getHeight();
      ItemCell itemCell = new ItemCell(this.entryItems[j], 108, height);
      itemCell.useTypeColor = false;
      itemCell.showCount = false;
      itemCell.showLeftIcon = false;
      TextLabel levelButton = new TextLabel(CoreUtil.pad(String.valueOf(this.entryItems[j].getCount()), 2, false), 12, height);
      levelButton.alignment = 4;
      TextLabel priceButton = new TextLabel(CoreUtil.pad(GraphicsUtil.formatThousands(this.entryPrices[j] + this.entryTaxes[j]) + " Z", 13, false), priceWidth, height);
      priceButton.alignment = 4;
      if (!canUseEntry(this.entryItems[j].item))
        itemCell.textColor = -3205597;
      if (PlayerInventory.current.getBagCoins() < this.entryPrices[j] + this.entryTaxes[j])
        priceButton.setTextColor(-3205597);
      Object[] row = { itemCell, levelButton, priceButton };
      BoxPanel rowData = new BoxPanel(row, new int[] { 6, 4 });
      this.inventoryList.addItem(rowData);
    }
    // The counter shows pageIndex + 1 of pageCount, for example "2/5", or "0/0" with the total
    // cleared when there are no pages.
    int page = this.pageIndex + 1;
    if (this.pageCount <= 0)
    {
      this.totalText.setText(null);
      page = 0;
    }
    this.countLabel.setText(page + "/" + this.pageCount);
    this.inventoryList.showArrows = (this.pageCount > 1);
  }

  /**
   * Shows the next result entry in a callback 3 box whose dismissal calls this again, closing the
   * shop after the last one. Texts come from row 60 if part is owned, else row 59, with $1 as
   * quantity, $2 as name and $3 as quantity minus owned (5 and 2 give 3). The third text row is
   * replaced by the item cell, price and that row's text, so both rows need at least three lines.
   */
  private void advancePurchase()
  {
    if (this.itemCursor < this.itemCount - 1)
    {
      this.itemCursor += 1;
      String[] lines = CoreUtil.replaceAll(this.texts[(this.itemOwned[this.itemCursor] > 0 ? 60 : 59)], new String[] { "$1", String.valueOf(this.itemQuantities[this.itemCursor]), "$2", this.itemNames[this.itemCursor], "$3", String.valueOf(this.itemQuantities[this.itemCursor] - this.itemOwned[this.itemCursor]) });
      ItemCell itemCell = new ItemCell(this.itemObjects[this.itemCursor], 120, 12);
      itemCell.useTypeColor = false;
      itemCell.showCount = false;
      itemCell.showLeftIcon = false;
      Object[] rows = new Object[lines.length];
      for (int i = 0; i < lines.length; i++)
        rows[i] = lines[i];
      rows[2] = new BoxPanel(new Object[] { itemCell, this.itemPrices[this.itemCursor] + lines[2] }, null);
      this.messageBox = openSubDialog(0, 3, new BoxPanel(rows, null, 1, 1));
      SaveStore.instance.play("se_itembuy");
    }
    else
    {
      close();
    }
  }

  private void showMainHint()
  {
    if (this.hintBar.isHidden())
      this.hintBar.show();
    this.hintBar.clearText();
    this.hintBar.appendLines(this.texts[10], Theme.colorWhite);
  }

  /**
   * Builds a 228 by 72 panel with a text field and two buttons at the bottom; processInput maps
   * the arrow keys to these three focus positions.
   */
  private void openNameEntry()
  {
    TextLabel header = new TextLabel(this.texts[67][0], Theme.defaultFont.stringWidth(this.texts[67][0]) + 12, 12);
    header.alignment = 4;
    this.nameField = new TextLabel(null, 200, 20);
    SolidBackground fieldStyle = new SolidBackground();
    fieldStyle.setInsets(4, 4, 4, 4);
    this.nameField.setLayout(fieldStyle);
    this.nameField.setAlpha(63);
    this.nameField.forceOpaque = true;
    this.nameField.focusable = true;
    this.nameField.setText("");
    this.nameField.posX = 11;
    this.nameField.posY = 25;
    MailFrameRenderer buttonFrame = new MailFrameRenderer();
    TextPanel okButton = new TextPanel(null, this.texts[67][1], null, 72);
    okButton.setLayout(buttonFrame);
    okButton.selectable = true;
    okButton.posX = 37;
    okButton.posY = (72 - (okButton.height + 5));
    okButton.insetLeft += 18;
    TextPanel cancelButton = new TextPanel(null, this.texts[67][2], null, 72);
    cancelButton.setLayout(buttonFrame);
    cancelButton.selectable = true;
    cancelButton.posX = 119;
    cancelButton.posY = (72 - (cancelButton.height + 5));
    this.nameEntryMenu = new ListPanel(new Element2[] { this.nameField, okButton, cancelButton });
    this.nameEntryMenu.addListener(this);
    this.nameEntryMenu.setLayout(new CornerFrame());
    this.nameEntryMenu.setHeader(header);
    this.nameEntryMenu.width = 228;
    this.nameEntryMenu.height = 72;
    this.nameEntryMenu.titleMargin = -20;
    this.nameEntryMenu.setPosition(0, (Display2.getHeight() - this.nameEntryMenu.getHeight()) / 2);
    this.nameEntryMenu.closeOnCancel = true;
    add(this.nameEntryMenu);
    this.nameKeyboard = new TextRequest();
    this.nameEntryMenu.show();
  }

  // False when the current map forbids it or another player's shop stands within reach
  private boolean hasNearbyNpc()
  {
    // The map check looks only at the first entry whose id matches the current low word; if no
    // entry matches, the player check below still runs.
    int i = 0;
    while (i < Localizer.INSTANCE.count)
    {
      if (Localizer.INSTANCE.ids[i] != IoUtil.getLowWord())
      {
        i++;
        continue;
      }
      if (Localizer.INSTANCE.column7Values[i] == 0)
        return false;
      break;
    }
    for (int j = 0; j < NpcSet.instance.getCount(); j++)
    {
      // Any friendly player with a non-empty subtitle who is within 4 units in height and less
      // than 4 units away blocks the shop.
      Player player = (Player) NpcSet.instance.getSlot(j);
      if ((player.isFriendly()) && (player.subtitle.length() > 0) && (Math.abs(player.position.getY() - Player.current.position.getY()) <= 4.0F) && (VecMath.distance(player.position, Player.current.position) < 4.0F))
        return false;
    }
    return true;
  }

  /**
   * Sets the picked item's range to start at 1 with its whole stack as the current value, for
   * example "7/" and the maximum, then puts the picker in detail state 1 so the next selection
   * asks for a price.
   */
  private void markItemSelected()
  {
    ItemCell itemCell = (ItemCell)this.itemPicker.getSelectedItem();
    itemCell.minValue = 1;
    itemCell.currentValue = itemCell.getItem().getCount();
    itemCell.countText = (itemCell.currentValue + "/" + itemCell.maxValue);
    this.itemPicker.setDetailState(1);
  }

  private void requestUse()
  {
    this.wantsUseItem = true;
    ensureBusyDialog();
    // The payload is a single byte, the one-based slot number.
    this.shopService.queueRawPayload(new byte[] { (byte)(this.selectedSlot + 1) });
  }

  /**
   * The result is read under wantsEquipList, which loads the list that advancePurchase walks.
   */
  private void requestSave(boolean flagged)
  {
    this.wantsEquipList = true;
    ensureBusyDialog();
    this.shopService.setFlagged(flagged);
    this.shopService.queueSyncRequest();
  }

  /**
   * Group 0 comes from action 0, 2 and 3 from the first entries of the sell and equip menus, and 1
   * from a chosen player id; the dialog's callbackId 7 sends the sale.
   */
  private void openGroupAction(int group, int target, String name)
  {
    this.pendingGroup = group;
    this.pendingSub = target;
    this.messageBox = openSubDialog(2, 7, createItemEntry(this.pendingItem, this.pendingCount, this.pendingChoice, this.pendingGroup, name, null, this.texts[23]));
    this.messageBox.cancellable = true;
    this.hintBar.hide();
  }

  /**
   * A null type fails both instanceof tests and counts as usable. Items of category 6 are always
   * usable; other items ask Owner.canUse. Consumables need an equip match, enough level and
   * permission for the player's stance 0 or 1.
   */
  private boolean canUseEntry(Item type)
  {
    boolean usable = true;
    if ((type instanceof Item))
    {
      Item itemData = type;
      if (CardFilter.getActionCategory(type) != 6)
        usable = Owner.canUse(itemData, Player.current);
    }
    else if ((type instanceof ConsumableItem))
    {
      ConsumableItem skill = (ConsumableItem)type;
      usable = (skill.canEquip(Player.current.animationState)) && (Player.current.baseLevel >= skill.requiredLevel) && (((Player.current.stance == 0) && (skill.allowsModeZero())) || ((Player.current.stance == 1) && (skill.allowsModeOne())));
    }
    return usable;
  }

  private boolean isBuyable(Item type)
  {
    return ((type instanceof Item)) && (Owner.canUse((Item)type, Player.current)) && (CardFilter.getActionCategory(type) == 2);
  }

  /**
   * wantsListPage also blocks page flips in the listing until the reply is handled.
   */
  private void requestOption(int page)
  {
    this.wantsListPage = true;
    ensureBusyDialog();
    this.shopService.queueSlotUpdate(page, this.actionArg1, this.actionArg3, this.actionArg2, this.chosenText);
    this.hintBar.hide();
  }

  /**
   * An empty or out-of-range slot opens an info dialog. A filled slot opens a two-button dialog
   * focused on its second option, whose expiry line is a countdown, a day count or the expired
   * text. The listener is set to mainMenu on both paths.
   */
  private void selectSlot(int slot)
  {
    this.selectedSlot = slot;
    if ((slot > this.slotCount - 1) || (!this.slotFilled[slot]))
    {
      TextLabel emptyButton = new TextLabel(this.texts[9]);
      TextLabel noteButton = new TextLabel(this.texts[37]);
      noteButton.withColor(Theme.colorRed);
      this.optionMenu = DialogFactory.createDialog(0, 0, createItemEntry(null, -1, -1, -1, null, null, new BoxPanel(new Object[] { emptyButton, noteButton }, new int[] { 4, 16 }, 1, 1)), this);
    }
    else
    {
      String expiryText;
      if (this.slotExpiry[slot] != 0L)
      {
        // Example: 90,000 ms remaining rounds up to 2 minutes and shows "00:02"; 86,400,001 ms
        // rounds up to 2 days.
        long remaining = this.slotExpiry[slot] - Config.settings.epochMillis;
        if (remaining > 0L)
        {
          String prefix = this.texts[38][0];
          if (remaining < 86400000L)
          {
            int minutes = (int)((remaining + 60000L - 1L) / 60L / 1000L);
            expiryText = prefix + DigitRenderer.padNumber(minutes / 60, 2) + ":" + DigitRenderer.padNumber(minutes % 60, 2);
          }
          else
          {
            expiryText = prefix + CoreUtil.replace(CoreUtil.tagXX + this.texts[38][1], "XX", (int)((remaining + 86400000L - 1L) / 86400000L));
          }
        }
        else
        {
          expiryText = this.texts[38][2];
        }
      }
      else
      {
        expiryText = null;
      }
      this.optionMenu = DialogFactory.createDialog(2, 0, createItemEntry(this.slotItems[slot], this.slotItems[slot].getCount(), this.slotLevels[slot], this.slotFlags[slot], this.slotNames[slot], expiryText, this.texts[8][0]), this);
      this.optionMenu.buttonGap = 2;
      this.optionMenu.layoutMode = 1;
      this.optionMenu.setType(2);
      this.optionMenu.focusOption(1);
    }
    this.optionMenu.setListener(this.mainMenu);
    this.optionMenu.cancellable = true;
  }

  /**
   * Mode 1 stores the current low word as the shop value, mode 2 clears it, and mode 0 keeps the
   * settings. With a stored value, item 0 is disabled and items 1 to 3 enabled; without one, only
   * item 0 can be enabled, and only when animationState is 21.
   */
  private void applyMode(int mode)
  {
    if (mode == 1)
    {
      Config.settings.shopFlag = 1;
      Config.settings.shopValue = IoUtil.getLowWord();
    }
    else if (mode == 2)
    {
      Config.settings.shopFlag = 0;
      Config.settings.shopValue = 0;
    }
    if (Config.settings.shopFlag != 0)
    {
      this.infoLabels[1] = Localizer.INSTANCE.nameForId(Config.settings.shopValue);
      this.mainMenu.setItemEnabled(0, false);
      this.mainMenu.setItemEnabled(1, true);
      this.mainMenu.setItemEnabled(2, true);
      this.mainMenu.setItemEnabled(3, true);
    }
    else
    {
      this.infoLabels[1] = this.texts[41][0];
      this.mainMenu.setItemEnabled(0, Player.current.animationState == 21);
      this.mainMenu.setItemEnabled(1, false);
      this.mainMenu.setItemEnabled(2, false);
      this.mainMenu.setItemEnabled(3, false);
    }
  }

  /**
   * Routes every child event by its source. Each branch either opens the next menu or dialog, or
   * sets a request flag and queues a service call that paintContent completes. Message boxes are
   * further split by their callbackId.
   */
  @Override
  public void onChildEvent(Element2 source, int event, int index)
  {
    if (source == this.mainMenu)
    {
      if (event == 5)
      {
        close();
      }
      else if (event == 6)
      {
        if (this.shopType == 2)
          this.hintBar.hide();
      }
      else if (event == 1)
      {
        // The reply is handled under wantsSellList, which loads the slots and opens slot 0.
        if ((this.menuActions[index] == 0) || (this.menuActions[index] == 5))
        {
          this.wantsSellList = true;
          ensureBusyDialog();
          this.shopService.queueOffersRequest();
          this.hintBar.hide();
        }
        else if (this.menuActions[index] == 1)
        {
          // A listing needs a free bag slot; non-zero shop types skip the sort menus and request
          // page 0 with actionArg2 of 1 and no filter.
          if (PlayerInventory.current.bag.freeSlots() > 0)
          {
            if (this.shopType != 0)
            {
              this.actionArg1 = 0;
              this.actionArg3 = 0;
              this.actionArg2 = 1;
              this.chosenText = "";
              requestOption(0);
            }
            else
            {
              this.sortMenu.show();
              this.hintBar.clearText();
              this.hintBar.appendLines(this.texts[15], Theme.colorWhite);
            }
          }
          else
          {
            this.hintBar.hide();
            this.messageBox = openSubDialog(0, 2, this.texts[19]);
          }
        }
        else if (this.menuActions[index] == 3)
        {
          // Handshake 0 is sent only when hasNearbyNpc allows it; paintContent applies mode 1
          // unless the status is one of the listed errors.
          if (hasNearbyNpc())
          {
            this.pendingAction = 7;
            ensureBusyDialog();
            this.shopService.queueHandshake(0);
          }
          else
          {
            this.messageBox = openSubDialog(0, 0, this.texts[42]);
          }
        }
        else if (this.menuActions[index] == 4)
        {
          this.pendingAction = 8;
          ensureBusyDialog();
          this.shopService.queueHandshake(1);
        }
        else if (this.menuActions[index] == 6)
        {
          this.hintBar.hide();
          openNameEntry();
        }
      }
    }
    else if (source == this.optionMenu)
    {
      if (event == 1)
      {
        // The first option of a filled slot frees the stored item, which needs one more free bag
        // slot for equipable items when no stack of type 17005 exists or its free space is at most
        // one stack. Example: one free slot with the extra slot needed shows texts[19].
        if ((this.selectedSlot <= this.slotCount - 1) && (this.slotFilled[this.selectedSlot]))
        {
          if (this.optionMenu.getSelectedIndex() == 0)
          {
            int reserved = 0;
            if (isEquipable(this.slotItems[this.selectedSlot]))
            {
              Unit ticket = PlayerInventory.current.bag.findItemOfType(17005);
              if ((ticket == null) || (PlayerInventory.current.bag.spaceFor(ticket.item) <= ticket.item.stackCount))
                reserved = 1;
            }
            if (PlayerInventory.current.bag.freeSlots() > reserved)
            {
              if (isEquipable(this.slotItems[this.selectedSlot]))
              {
                this.messageBox = openSubDialog(2, 15, this.texts[63]);
                this.messageBox.setDimBackground(true);
              }
              else
              {
                requestUse();
              }
            }
            else
            {
              this.messageBox = openSubDialog(0, 2, this.texts[19]);
            }
          }
        }
        else
        {
          // An empty slot opens the bag picker in mode 6 if the service sequence is non-zero, else
          // in mode 3, inside the main menu.
          this.itemPicker = GameThread.getSettings().createRenderFlags(this.shopService.getSequence() != 0 ? 6 : 3, PlayerInventory.current.bag, GameThread.instance);
          this.itemPicker.setPosition(1, (Display2.getHeight() - this.itemPicker.getHeight()) / 2 - 22);
          this.itemPicker.infoEnabled = false;
          this.itemPicker.addListener(this);
          this.mainMenu.add(this.itemPicker);
          this.itemPicker.show();
          showMainHint();
        }
      }
    }
    else if (source == this.itemPicker)
    {
      if (this.itemPicker.getFocusedIndex() >= 0)
      {
        Unit focusedItem = ((ItemCell)this.itemPicker.getFocusedItem()).getItem();
        if (event == 1)
        {
          ItemCell itemCell = (ItemCell)this.itemPicker.getSelectedItem();
          SaveStore.instance.play("se_submit2");
          if (itemCell.usable)
          {
            // The first selection marks the item (equipable items go through confirmations 13 and
            // 14 first); the second opens the price entry.
            if (this.itemPicker.detailState != 1)
            {
              if (isEquipable(focusedItem))
              {
                this.itemPicker.inputEnabled = false;
                this.messageBox = openSubDialog(1, 13, this.texts[62]);
                this.messageBox.setDimBackground(true);
              }
              else
              {
                markItemSelected();
              }
            }
            else
            {
              if (itemCell.currentValue > 0)
              {
                this.pendingItem = itemCell.getItem();
                this.pendingCount = itemCell.currentValue;
                // Prices go up to 900000000 for equipable items and 999999999 for others.
                this.quantityPicker = new DigitSelector(0, 9, isEquipable(this.pendingItem) ? 900000000 : 999999999);
                this.quantityPicker.addListener(this);
                this.quantityPicker.show();
                Element2 content = this.quantityPicker;
                if (isEquipable(this.pendingItem))
                {
                  Object[] rows = new Object[this.texts[55].length + 2];
                  rows[0] = this.quantityPicker;
                  rows[1] = this.spacer;
                  for (int i = 0; i < this.texts[55].length; i++)
                    rows[(i + 2)] = this.texts[55][i];
                  BoxPanel wrapped = new BoxPanel(rows, null, 1, 1);
                  content = wrapped;
                  wrapped.focusable = true;
                  wrapped.show();
                }
                BoxPanel entry = createItemEntry(this.pendingItem, this.pendingCount, -1, -1, null, null, content);
                entry.focusable = true;
                this.confirmMenu = openSubDialog(0, 0, entry);
                this.confirmMenu.cancellable = true;
                this.confirmMenu.alwaysPaint = true;
                this.confirmMenu.closeOnAccept = false;
                this.hintBar.clearText();
                this.hintBar.appendLines(this.texts[20], Theme.colorWhite);
              }
              // The picker returns to state 0 whether or not the price dialog opened, so a count
              // of 0 only resets the mark.
              this.itemPicker.setDetailState(0);
            }
          }
          else
          {
            this.messageBox = openSubDialog(0, 0, this.texts[21]);
          }
        }
        else if (event == 9)
        {
          if (focusedItem != null)
            chooseItem(focusedItem);
        }
        else if ((event == 2) || (event == 10))
        {
          this.hoverItem = focusedItem;
          if ((focusedItem != null) && ((focusedItem.item.isEquipmentKind()) || (isBuyable(focusedItem.item))))
            Display2.getCurrent().onMessage(1, this.texts[6][9]);
          else
            Display2.getCurrent().onMessage(1, "");
        }
      }
      else
      {
        Display2.getCurrent().onMessage(1, "");
      }
    }
    else if (source == this.quantityPicker)
    {
      // The selector reports the entered number as index, kept as the price for the sale.
      if (event == 1)
        this.pendingChoice = index;
    }
    else if (source == this.confirmMenu)
    {
      if (event == 1)
      {
        // Action 2 is enabled only for players with a team id.
        this.actionMenu.setItemEnabled(2, PlayerProgress.instance.teamId != 0);
        this.actionMenu.show();
        this.hintBar.clearText();
        this.hintBar.appendLines(this.texts[32], Theme.colorWhite);
      }
      else if (event == 4)
      {
        showMainHint();
      }
    }
    else if (source == this.actionMenu)
    {
      if (event == 1)
      {
        int selected = this.actionMenu.getSelectedIndex();
        if (selected == 0)
          openGroupAction(0, 0, null);
        else if (selected == 1)
          this.sellMenu.show();
        else if (selected == 2)
          this.equipMenu.show();
      }
      else if (event == 4)
      {
        this.hintBar.clearText();
        this.hintBar.appendLines(this.texts[20], Theme.colorWhite);
      }
    }
    else if (source == this.sellMenu)
    {
      if (event == 1)
      {
        if (this.sellMenu.getSelectedIndex() == 0)
        {
          openGroupAction(2, 0, null);
        }
        else
        {
          // The recruit dialog reports through draw, which checks it each frame until its parent
          // is cleared.
          this.recruitDialog = new RecruitDialog(this, 1, true);
          this.recruitDialog.overlay = true;
          this.hintBar.clearText();
          this.hintBar.appendLines(this.texts[33], Theme.colorWhite);
        }
      }
    }
    else if (source == this.equipMenu)
    {
      if (event == 1)
      {
        if (this.equipMenu.getSelectedIndex() == 0)
        {
          openGroupAction(3, 0, null);
        }
        else
        {
          this.listPanel = new RecordListPanel();
          this.listPanel.setAlpha(224);
          this.listPanel.addListener(this);
          add(this.listPanel);
          this.listPanel.start();
          this.hintBar.clearText();
          this.hintBar.appendLines(this.texts[34], Theme.colorWhite);
        }
      }
    }
    else if (source == this.listPanel)
    {
      if (event == 1)
      {
        int selectedId = this.listPanel.getSelectedId();
        // Choosing the current player does nothing.
        if (selectedId != Player.current.hudIndex)
          openGroupAction(1, selectedId, this.listPanel.getSelectedName());
      }
      else if (event == 5)
      {
        remove(this.listPanel);
        this.listPanel = null;
        this.hintBar.clearText();
        this.hintBar.appendLines(this.texts[32], Theme.colorWhite);
      }
    }
    else if (source == this.inventoryList)
    {
      int focused = this.inventoryList.getFocusedIndex();
      if (event == 2)
      {
        // Example: 1000 coins with a focused price of 900 and tax of 200 shows -100 in the warning
        // colour.
        this.hoverItem = ((ItemCell)((BoxPanel)this.inventoryList.getFocusedItem()).items[0]).getItem();
        int balance = PlayerInventory.current.getBagCoins();
        if ((focused >= 0) && (focused < this.entryCount))
        {
          Item type = this.entryItems[focused].item;
          if ((!type.isEquipmentKind()) && (!isBuyable(type)))
            Display2.getCurrent().onMessage(1, "");
          else
            Display2.getCurrent().onMessage(1, this.texts[6][9]);
          balance -= this.entryPrices[focused] + this.entryTaxes[focused];
        }
        this.totalText.setText(CoreUtil.pad(String.valueOf(balance), 10, false));
        if (balance >= 0)
          this.totalText.setTextColor(-1);
        else
          this.totalText.setTextColor(-3205597);
      }
      if (focused >= 0)
      {
        if (event == 1)
        {
          int selected = this.inventoryList.getSelectedIndex();
          // Opens a callback 9 purchase confirmation for the selected listing and remembers its
          // index; the type decides whether item, card or rank details appear.
          String title = CoreUtil.replace(this.texts[22][0] + CoreUtil.tagXX + this.texts[22][1], "XX", this.entryNames[selected]);
          ItemCell itemCell = new ItemCell(this.entryItems[selected], 120, 12);
          itemCell.useTypeColor = false;
          itemCell.showCount = false;
          itemCell.showLeftIcon = false;
          BoxPanel itemRow = new BoxPanel(new Object[] { itemCell, this.entryItems[selected].getCount() + this.texts[39][0] }, null);
          TextLabel priceButton = new TextLabel(GraphicsUtil.formatThousands(this.entryPrices[selected] + this.entryTaxes[selected]) + " " + this.texts[6][6]);
          if (PlayerInventory.current.getBagCoins() < this.entryPrices[selected] + this.entryTaxes[selected])
            priceButton.setTextColor(-3205597);
          Item type = this.entryItems[selected].item;
          this.entryUsable = canUseEntry(type);
          Element2 details;
          if ((type instanceof Item))
          {
            if (CardFilter.getActionCategory(type) != 6)
              details = DialogFactory.createItemInfo(type);
            else
              details = null;
          }
          else if ((type instanceof ConsumableItem))
          {
            details = DialogFactory.createCardInfo((ConsumableItem)type);
          }
          else if ((type instanceof Bonus))
          {
            Bonus building = (Bonus)type;
            if (building.rank >= 0)
              details = new TextLabel(CoreUtil.replace(MessageUtils.getText(471), "$1", this.entryItems[selected].rank < 0 ? building.rank : this.entryItems[selected].rank));
            else
              details = null;
          }
          else
          {
            details = null;
          }
          BoxPanel goldRow = new BoxPanel(new Object[] { this.texts[22][2], this.goldText, " " + this.texts[6][6] }, null);
          BoxPanel balanceRow = new BoxPanel(new Object[] { this.texts[22][3], this.totalText, " " + this.texts[6][6] }, null);
          Object[] rows = { title, this.spacer, itemRow, priceButton, details, this.spacer, goldRow, balanceRow, this.spacer, this.texts[22][4] };
          int[] spacing = { 4, 6, 2, 16, 2, 4, 1, 2, 6, 6 };
          this.messageBox = openSubDialog(2, 9, new BoxPanel(rows, spacing, 1, 1));
          this.messageBox.cancellable = true;
          this.messageBox.hideOnIdle = true;
          this.chosenEntry = selected;
        }
        else if ((event == 9) && (focused < this.entryCount))
        {
          chooseItem(this.entryItems[focused]);
        }
      }
      // Event 12 flips pages by index and wraps at both ends, so with 3 pages, step -1 from page 0
      // goes to page 2; no flip is sent while a page request is outstanding.
      if ((!this.wantsListPage) && (event == 12) && (index != 0))
      {
        int page = this.pageIndex + index;
        if ((index < 0) && (page < 0))
          page = this.pageCount - 1;
        if ((index > 0) && (page >= this.pageCount))
          page = 0;
        if ((page != this.pageIndex) && (this.pageCount > 0))
        {
          this.pageIndex = page;
          requestOption(page);
          SaveStore.instance.play("se_cursor2");
        }
      }
    }
    else if (source == this.nameEntryMenu)
    {
      if (event == 1)
      {
        int focused = this.nameEntryMenu.getFocusedIndex();
        if (focused == 0)
        {
          // Opens the name keyboard with a limit of 32, seeded with the field's text.
          this.nameKeyboard.start(2, 32, this.nameField.getText(), null);
        }
        else if (focused == 1)
        {
          if (!NameUtil.isValid(this.nameField.getText()))
          {
            DialogFactory.createHostedDialog(0, 0, this.texts[68], this, null);
          }
          else
          {
            // The name goes to the service and the busy dialog waits; paintContent closes the
            // entry menu when the reply arrives.
            this.shopService.setText(this.nameField.getText());
            ensureBusyDialog();
            this.nameSet = true;
          }
        }
        else if (focused == 2)
        {
          this.nameEntryMenu.close();
        }
      }
      else if (event == 5)
      {
        remove(this.nameEntryMenu);
        this.nameEntryMenu = null;
      }
    }
    else if (source == this.messageBox)
    {
      if (event == 1)
      {
        if (this.messageBox.callbackId == 4)
        {
          selectSlot(this.selectedSlot);
        }
        else if (this.messageBox.callbackId == 7)
        {
          // Confirming closes every menu in the sale chain and sends the pending item as
          // one-element arrays with the one-based slot; the equipable case also passes the type
          // 17005 stack.
          if (this.messageBox.getSelectedIndex() == 0)
          {
            if (this.listPanel != null)
              this.listPanel.close();
            this.sellMenu.close();
            this.equipMenu.close();
            this.actionMenu.close();
            this.confirmMenu.close();
            this.itemPicker.close();
            this.wantsBuyList = true;
            ensureBusyDialog();
            this.shopService.setPendingItem(isEquipable(this.pendingItem) ? PlayerInventory.current.bag.findItemOfType(17005) : null);
            this.shopService.queueEntryRestore(1, new long[] { this.pendingItem.uid }, new byte[] { (byte)this.pendingCount }, new byte[] { (byte)(this.selectedSlot + 1) }, new int[] { this.pendingChoice }, new String[] { "" }, new byte[] { (byte)this.pendingGroup }, new int[] { this.pendingSub });
          }
          else if (this.hintBar.isHidden())
          {
            this.hintBar.show();
          }
        }
        else if (this.messageBox.callbackId == 9)
        {
          if (this.messageBox.getSelectedIndex() == 0)
          {
            // Too few coins shows texts[24][0]; an unusable item asks again with callback 11,
            // whose confirmation also buys.
            if (PlayerInventory.current.getBagCoins() < this.entryPrices[this.chosenEntry] + this.entryTaxes[this.chosenEntry])
              this.messageBox = openSubDialog(0, 0, this.texts[24][0]);
            else if (!this.entryUsable)
              this.messageBox = openSubDialog(2, 11, this.texts[25]);
            else
              sendBuy();
          }
        }
        else if ((this.messageBox.callbackId == 11) && (this.messageBox.getSelectedIndex() == 0))
        {
          sendBuy();
        }
      }
      else if (event == 9)
      {
        if ((source == this.messageBox) && (this.messageBox.callbackId == 9))
          chooseItem(this.entryItems[this.chosenEntry]);
      }
      else if (event == 5)
      {
        // Event 5 continues by callbackId: 1 logs out, 2 closes, 3 shows the next result, 5 and 12
        // resend the save request, and 13 to 15 continue the equipable confirmations.
        int callbackId = this.messageBox.callbackId;
        if (callbackId == 1)
          ServerRequests.logout();
        else if (callbackId == 2)
          close();
        else if (callbackId == 3)
          advancePurchase();
        else if (callbackId == 5)
          requestSave(false);
        else if (callbackId == 12)
        {
          if (this.messageBox.getSelectedIndex() == 0)
            requestSave(true);
          else
            close();
        }
        else if (callbackId == 13)
        {
          this.messageBox = openSubDialog(2, 14, this.texts[53]);
          this.messageBox.setDimBackground(true);
        }
        else if (callbackId == 14)
        {
          // Picker input, which callback 13 turned off, is turned back on whichever answer was
          // given.
          this.itemPicker.inputEnabled = true;
          if (this.messageBox.getSelectedIndex() == 0)
            markItemSelected();
        }
        else if ((callbackId == 15) && (this.messageBox.getSelectedIndex() == 0))
        {
          requestUse();
        }
      }
      else if ((event == 4) && (this.messageBox.callbackId == 7) && (this.hintBar.isHidden()))
      {
        this.hintBar.show();
      }
    }
    else if (source == this.quantityMenu)
    {
      if (event == 1)
      {
        // Quantity menu index i is sent as actionArg2 = i + 1, with the listing starting from page
        // 0.
        this.actionArg2 = this.quantityMenu.getSelectedIndex() + 1;
        requestOption(0);
      }
      else if (event == 4)
      {
        this.hintBar.clearText();
        this.hintBar.appendLines(this.texts[15], Theme.colorWhite);
      }
    }
    else if (source == this.sortMenu)
    {
      if (event == 1)
      {
        // Example: code 1002 sends actionArg3 2 with no actionArg1, code 35 sends actionArg1 32,
        // and a sub-index of 2 opens categoryMenus[1] instead.
        int option = this.slotOrder[this.sortMenu.getSelectedIndex()];
        int code = optionCodes[option];
        int subIndex = optionSubIndices[option];
        this.goldLabel.setText((String)this.sortMenu.getSelectedItem());
        if (subIndex < 1)
        {
          if (code >= 2000)
          {
            this.actionArg1 = 0;
            this.actionArg3 = 0;
            // Code 2000 waits for typed text; handleKeyboardInput opens the quantity menu once it
            // is valid.
            this.codeKeyboard.startDefault(2, 16);
          }
          else
          {
            if (code >= 1000)
            {
              this.actionArg1 = 0;
              this.actionArg3 = (code - 1000);
              this.chosenText = "";
            }
            else
            {
              if (code == 35)
                this.actionArg1 = 32;
              else if (code == 36)
                this.actionArg1 = 33;
              else if (code == 37)
                this.actionArg1 = 34;
              else
                this.actionArg1 = code;
              this.actionArg3 = 0;
              this.chosenText = "";
            }
            this.quantityMenu.show();
            this.hintBar.clearText();
            this.hintBar.appendLines(this.texts[26], Theme.colorWhite);
          }
        }
        else
        {
          this.categoryMenus[(subIndex - 1)].show();
        }
      }
    }
    else if (source == this.detailPanel)
    {
      if (event == 9)
      {
        // The stats panel opens only for hovered equipment and needs openItemDetail to have
        // created it.
        if ((this.hoverItem != null) && (this.hoverItem.item.isEquipmentKind()))
        {
          Item itemData = this.hoverItem.item;
          this.itemInfoPanel.setUnit(this.hoverItem, itemData.slot, 2, true);
          this.itemInfoPanel.show();
        }
      }
      else if (event == 15)
      {
        Display2.getCurrent().onMessage(1, this.texts[6][9]);
      }
    }
    else if (source == this.itemInfoPanel)
    {
      if (event == 9)
      {
        this.itemInfoPanel.close();
        this.detailPanel.show();
      }
      else if (event == 8)
      {
        this.itemInfoPanel.close();
        this.detailPanel.close();
      }
      else if (event == 15)
      {
        Display2.getCurrent().onMessage(1, this.texts[6][10]);
      }
    }
    else if (event == 1)
    {
      // Any other source selecting an item is matched against the category menus, and the search
      // stops at the first match.
      for (int i = 0; i < this.categoryMenus.length; i++)
        if (source == this.categoryMenus[i])
        {
          this.actionArg1 = optionGroups[i][this.categoryMenus[i].getSelectedIndex()];
          if (this.actionArg1 == 38)
            this.actionArg1 = 35;
          else if (this.actionArg1 == 39)
            this.actionArg1 = 32;
          this.actionArg3 = 0;
          this.chosenText = "";
          this.quantityMenu.show();
          this.hintBar.clearText();
          this.hintBar.appendLines(this.texts[26], Theme.colorWhite);
          return;
        }
    }
  }

  /**
   * Releases the image groups and sprite sheets the constructor loaded (group 5 only when owned),
   * then lays out the listing and the detail panel and frees memory.
   */
  @Override
  public void relayout()
  {
    super.relayout();
    if (this.ownsIconGroup)
      UiImages.unloadGroup(5);
    UiImages.unloadGroup(20);
    UiImages.unloadGroup(13);
    SpriteCache.releaseSpriteSheets();
    this.inventoryList.relayout();
    if (this.detailPanel != null)
      this.detailPanel.relayout();
    GameThread.runGarbageCollection();
  }

  @Override
  public void close()
  {
    // Removes the queue flag that paintContent added after show().
    DataSender.instance.remove(QueueFlags.shopMenu);
    PlayerInventory.current.compactBag();
    super.close();
    // Non-zero shop types also report event 5 to listeners and show gameplay again, undoing
    // show().
    if (this.shopType != 0)
    {
      notifyListeners(5, 0);
      GameScreen2.instance.setGameplayVisible(true);
    }
  }

  @Override
  public void draw(Graphics graphics)
  {
    super.draw(graphics);
    // The recruit dialog has finished once its parent is null; a non-zero selectedId starts a
    // group 1 sale for that player.
    if ((this.recruitDialog != null) && (this.recruitDialog.parent == null))
    {
      if (this.recruitDialog.selectedId != 0)
        openGroupAction(1, this.recruitDialog.selectedId, this.recruitDialog.selectedName);
      this.recruitDialog.relayout();
      this.recruitDialog = null;
      this.hintBar.clearText();
      this.hintBar.appendLines(this.texts[32], Theme.colorWhite);
    }
    if ((this.optionMenu != null) && (!this.optionMenu.isHidden()) && (this.slotCount > 1))
    {
      // The sine argument cycles through 0, 36, 72, 108 and 144 over five frames, moving the two
      // slot arrows up to 4 pixels.
      int offset = -(int)(4.0F * MathUtil.sin(this.arrowFrame % 5 * 180 / 5));
      graphics.setFlip(1);
      UiImages.drawSmallIcon(graphics, 4 - offset, Display2.getHeight() / 2 - 6);
      graphics.setFlip(0);
      UiImages.drawSmallIcon(graphics, offset + (Display2.getWidth() - 4 - 16), Display2.getHeight() / 2 - 6);
      this.arrowFrame++;
    }
    if ((this.detailPanel != null) && (this.detailPanel.hasFocus()) && (this.detailPanel.getPhase() == 0))
    {
      if (this.detailPanel.callbackId == 16)
      {
        // The grid is drawn from a zeroed base against bonusStats, centred 80 pixels left of
        // middle and four fifths of the way down the panel.
        int[] grid = new int[9];
        int x = this.detailPanel.getWidth() / 2 - 80;
        int top = this.detailPanel.posY;
        int y = this.detailPanel.getHeight() / 5 * 4 + top;
        HudPainter.drawGrid(grid, this.bonusStats, null, false, x, y, this.iconSprites[7], graphics, this.detailPanel.scaleByPhase(200));
        graphics.translate(0, 0);
      }
      else if (this.detailPanel.callbackId == 17)
      {
        HudPainter.drawCharacter(Player.current, Player.current.indexOfName("Equipment"), 0, 0, Display2.getWidth(), Display2.getHeight(), 1.0F, 2.8F, -0.1F, 0.3F, 0.0F, this.rotation, graphics);
      }
    }
  }

  @Override
  protected void paintContent(Graphics graphics)
  {
    // No result is handled while a keyboard is open, but the children are still painted.
    if (!handleKeyboardInput())
    {
      if (this.awaitingReturn)
      {
        if (PlayerInventory.current.isTransactionEmpty())
        {
          this.awaitingReturn = false;
          DataSender.instance.add(QueueFlags.shopMenu);
          // In a shop run by someone other than the current player, the existing status is read as
          // a save result without a new request; otherwise a save is sent.
          if ((this.shopService.getSequence() != 0) && (this.shopService.getSequence() != Player.current.hudIndex))
            this.wantsEquipList = true;
          else
            requestSave(false);
        }
      }
      else
      {
        int handled;
        int hasResult;
        if ((!this.promptShown) && (this.shopService.pending == null) && (!this.shopView.loading) && ((this.wantsEquipList) || (this.wantsSellList) || (this.wantsUseItem) || (this.wantsBuyList) || (this.wantsListPage) || (this.buyPending) || (this.nameSet) || (this.pendingAction != 0)))
        {
          // Status 0 or 200 and above counts as a known reply; any other status skips the handlers
          // and goes straight to the fallback prompt.
          if ((this.shopService.status == 0) || (this.shopService.status >= 200))
          {
            handled = 1;
            hasResult = 1;
          }
          else
          {
            handled = 0;
            hasResult = 1;
          }
        }
        else
        {
          handled = 0;
          hasResult = 0;
        }
        if (hasResult != 0)
        {
          if ((this.busyDialog != null) && (!this.busyDialog.isHidden()))
            this.busyDialog.close();
          if (handled != 0)
          {
            int action = this.pendingAction;
            this.pendingAction = 0;
            // Status 210 ends with texts[11] and closes; 213 asks with callback 12 and 999999999
            // put in for $1; other statuses load the result list.
            if (this.wantsEquipList)
            {
              this.wantsEquipList = false;
              if (this.shopService.status == 210)
              {
                this.messageBox = openSubDialog(0, 2, this.texts[11]);
              }
              else if (this.shopService.status == 213)
              {
                this.messageBox = openSubDialog(2, 12, CoreUtil.replaceAll(this.texts[52], new String[] { "$1", String.valueOf(999999999) }));
              }
              else
              {
                this.itemCursor = -1;
                loadSlotArrays();
                if (this.itemCount > 0)
                  advancePurchase();
                else
                  this.mainMenu.show();
              }
            }
            else if (this.wantsSellList)
            {
              this.wantsSellList = false;
              // Statuses 211 and 212 show message 464, 210 shows texts[11], and both close on
              // dismissal; otherwise slot 0 opens.
              if ((this.shopService.status == 211) || (this.shopService.status == 212))
              {
                this.messageBox = openSubDialog(0, 2, MessageUtils.getText(464));
              }
              else if (this.shopService.status == 210)
              {
                this.messageBox = openSubDialog(0, 2, this.texts[11]);
              }
              else
              {
                loadSlots();
                selectSlot(0);
              }
            }
            else if (this.wantsUseItem)
            {
              this.wantsUseItem = false;
              if (this.shopService.status == 0)
              {
                this.messageBox = openSubDialog(0, 4, createItemEntry(this.slotItems[this.selectedSlot], this.slotItems[this.selectedSlot].getCount(), this.slotLevels[this.selectedSlot], this.slotFlags[this.selectedSlot], this.slotNames[this.selectedSlot], null, this.texts[12]));
                this.slotFilled[this.selectedSlot] = false;
              }
              else if (this.shopService.status == 200)
              {
                this.mainMenu.focusable = false;
                this.messageBox = openSubDialog(0, 5, this.texts[13]);
              }
              else
              {
                // Statuses other than 0 and 200 fall through to the fallback prompt.
                handled = 0;
              }
            }
            else if (this.wantsBuyList)
            {
              this.wantsBuyList = false;
              this.messageBox = openSubDialog(0, 2, this.texts[14]);
            }
            else if (this.wantsListPage)
            {
              this.wantsListPage = false;
              if ((this.shopService.status == 211) || (this.shopService.status == 212))
              {
                this.messageBox = openSubDialog(0, 2, MessageUtils.getText(464));
              }
              else if (this.shopService.status == 210)
              {
                this.messageBox = openSubDialog(0, 2, this.texts[11]);
              }
              else
              {
                // The first page loaded also shows the listing with gold and bag figures and
                // closes the sort menus.
                loadInventory();
                if (this.inventoryList.isHidden())
                {
                  this.goldText.setText(CoreUtil.pad(String.valueOf(PlayerInventory.current.getBagCoins()), 10, false));
                  ItemBag bag = PlayerInventory.current.bag;
                  this.bagText.setText(CoreUtil.pad(bag.itemCount() + "/" + bag.capacity, 10, false));
                  this.inventoryList.show();
                  closeSortMenus();
                }
                if (this.hintBar.isHidden())
                  this.hintBar.show();
                this.hintBar.clearText();
                this.hintBar.appendLines(this.texts[15], Theme.colorWhite);
              }
            }
            else if (this.buyPending)
            {
              this.buyPending = false;
              if (this.shopService.status == 0)
              {
                this.inventoryList.close();
                this.hintBar.hide();
                ItemCell itemCell = new ItemCell(this.entryItems[this.chosenEntry], 120, 12);
                itemCell.useTypeColor = false;
                itemCell.showCount = false;
                itemCell.showLeftIcon = false;
                BoxPanel itemRow = new BoxPanel(new Object[] { itemCell, this.entryItems[this.chosenEntry].getCount() + this.texts[61][0] }, null);
                // A successful purchase closes the listing and shows the bought item; dismissing
                // it closes the shop.
                this.messageBox = openSubDialog(0, 2, new BoxPanel(new Object[] {
                  itemRow, this.texts[61][1] }
                , null, 1, 1));
              }
              else if ((this.shopService.status == 200) || (this.shopService.status == 201))
              {
                this.messageBox = openSubDialog(0, 0, this.texts[17]);
              }
              else if (this.shopService.status == 221)
              {
                this.messageBox = openSubDialog(0, 0, this.texts[47]);
              }
              else
              {
                handled = 0;
              }
            }
            else if (this.nameSet)
            {
              this.nameEntryMenu.close();
              this.nameSet = false;
            }
            else if (action == 7)
            {
              // Handshake 0 maps statuses 220, 222, 223 and 225 to texts 46, 48, 49 and 51, and
              // stores mode 1 otherwise.
              if (this.shopService.status == 220)
                this.messageBox = openSubDialog(0, 0, this.texts[46]);
              else if (this.shopService.status == 222)
                this.messageBox = openSubDialog(0, 0, this.texts[48]);
              else if (this.shopService.status == 223)
                this.messageBox = openSubDialog(0, 0, this.texts[49]);
              else if (this.shopService.status == 225)
                this.messageBox = openSubDialog(0, 0, this.texts[51]);
              else
                applyMode(1);
            }
            else if (action == 8)
            {
              // Handshake 1 maps 224 and 225 to texts 50 and 51, and clears the mode otherwise.
              if (this.shopService.status == 224)
                this.messageBox = openSubDialog(0, 0, this.texts[50]);
              else if (this.shopService.status == 225)
                this.messageBox = openSubDialog(0, 0, this.texts[51]);
              else
                applyMode(2);
            }
            else if (action == 9)
            {
              useItem(this.selectedItem);
            }
            this.pendingAction = 0;
          }
          if (handled == 0)
          {
            this.promptShown = true;
            // Callback 1 logs out when dismissed and promptShown stops further result handling.
            this.messageBox = openSubDialog(0, 1, new String[] { this.texts[18][0], this.texts[18][1] });
          }
        }
      }
    }
    super.paintContent(graphics);
  }

  /**
   * All input is ignored while either keyboard is open. Strafe presses cycle the option menu
   * through the slots with wrap-around. The character preview takes its own keys, and otherwise
   * children get input after the name-entry arrow mapping.
   */
  @Override
  public void processInput()
  {
    if ((this.codeKeyboard == null) || (!this.codeKeyboard.active))
      if ((this.nameKeyboard == null) || (!this.nameKeyboard.active))
      {
        int step = InputState.instance.getPressedStrafe();
        if ((step != 0) && (this.optionMenu != null) && (focusChild() == this.optionMenu) && (!this.optionMenu.isHidden()) && (this.optionMenu.getPhase() == 0) && (this.slotCount > 1))
        {
          // Example: with 3 slots, stepping back from slot 0 goes to slot 2 and stepping forward
          // from slot 2 goes to slot 0.
          this.selectedSlot = step + this.selectedSlot;
          if (this.selectedSlot < 0)
            this.selectedSlot = (this.slotCount - 1);
          else if (this.selectedSlot >= this.slotCount)
            this.selectedSlot = 0;
          this.optionMenu.close();
          selectSlot(this.selectedSlot);
          SaveStore.instance.play("se_cursor2");
        }
        if ((this.detailPanel != null) && (this.detailPanel.hasFocus()) && (this.detailPanel.getPhase() == 0) && (this.detailPanel.callbackId == 17))
        {
          if (InputState.instance.isSneakOrFlag23())
          {
            GameActions.refreshStatus(Player.current);
            this.detailPanel.close();
            Display2.getCurrent().onMessage(1, this.texts[6][9]);
            SaveStore.instance.play("se_clic");
          }
          else if (InputState.instance.getStrafe() != 0)
          {
            // Turn speed scales with frame time; 350 plus 20 becomes 10, and -5 becomes 355.
            this.rotation += InputState.instance.getStrafe() * (GameThread.currentFrameDuration * 8 / 100);
            if (this.rotation < 0)
              this.rotation += 360;
            this.rotation %= 360;
          }
          else if (InputState.instance.isPressed(22))
          {
            // Key 22 acts like the panel's event 9 and opens the stats panel.
            onChildEvent(this.detailPanel, 9, 0);
          }
        }
        else
        {
          if (this.nameEntryMenu != null)
          {
            int horizontal = InputState.instance.getPressedStrafe();
            int vertical = InputState.instance.getPressedForward();
            if (horizontal < 0)
              this.nameEntryMenu.setFocusedIndex(1);
            else if (horizontal > 0)
              this.nameEntryMenu.setFocusedIndex(2);
            if (vertical < 0)
              this.nameEntryMenu.setFocusedIndex(1);
            else if (vertical > 0)
              this.nameEntryMenu.setFocusedIndex(0);
          }
          // Children receive input only on this branch, so the character preview keeps its keys to
          // itself.
          super.processInput();
        }
      }
  }

  @Override
  public void show()
  {
    super.show();
    // its menus take the focus it asks for, so the window shows itself here
    if (isHidden())
      startShow();
    // paintContent waits for an empty transaction before it sends the first request, and the busy
    // dialog covers that wait.
    this.awaitingReturn = true;
    ensureBusyDialog();
    if (this.shopType != 0)
      GameScreen2.instance.setGameplayVisible(false);
  }

  static
  {
    // Twelve sort entries: their codes, then their category indexes (1 to 3 on the entries for 32,
    // 33 and 34), the option rows of the four category menus, and those menus' title keys.
    int[] codes = { 0, 2000, 32, 35, 33, 36, 34, 10, 28, 1002, 1003, 1001 };
    optionCodes = codes;
    int[] subIndices = { 0, 0, 1, 0, 2, 0, 3, 0, 0, 0, 0, 0 };
    optionSubIndices = subIndices;
    int[][] groups = { { 29, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, { 30, 11, 12, 13, 14, 15 }, { 31, 16, 17, 18, 19, 20, 21, 23, 24, 25, 26, 27 }, { 38, 39 } };
    optionGroups = groups;
    int[] titleKeys = { 32, 33, 34, 35 };
    groupTitleKeys = titleKeys;
  }

}
