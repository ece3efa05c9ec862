/*
 * Runs a shop-style screen that lists the items of a stock bag kept in gameData beside the
 * player's bag (PlayerInventory.current.bag), and calls gameData to change both. The constructor
 * builds every panel up front: a main menu of enabled stock entries, a settings menu, a category
 * menu with four sub-menus, a paged item list and an equipment list. onChildEvent routes each
 * child event by comparing its source element with these fields, and each category or filter
 * choice becomes the selectedCategory/selectedFilter pair that refreshItemList passes to
 * matchesFilter. Server work runs as a flag-driven state machine: handlers set needsRefresh,
 * awaitingBuy, sellMode or refreshMode, and paintContent starts the request and then polls
 * gameData on every frame. processInput gives a waiting dialog, or an item whose amount is being
 * adjusted, input ahead of the other children.
 */
package unnamed;

public class ItemShopScreen extends Listener implements ComponentListener
{
   /**
    * Static, so every instance of this screen shares one GameData2 and the stock and counters it
    * holds.
    */
   protected static GameData2 gameData = new GameData2();

   /**
    * Row i of the category menu shows categoryLabels[menuSlots[i]]. The same i indexes
    * menuSubIndex, so both arrays must keep the same length (9).
    */
   private static final int[] menuSlots     = {0, 32, 37, 33, 36, 35, 34, 10, 28};
   /**
    * A value of 0 means the row filters the list directly. A value n > 0 opens subMenus[n - 1], so
    * row 1 (value 1) opens subMenus[0] and row 6 (value 3) opens subMenus[2].
    */
   private static final int[] menuSubIndex  = {0, 1, 0, 2, 0, 0, 3, 0, 0};
   
   /**
    * Each inner array lists label slots for one sub-menu. Entry 0 is the row with filter 0 (match
    * by action category), and entries 1..n pick ranges[n - 1] from the matching range table. That
    * is why the lengths 10, 6, 12 and 2 are one more than the 9 categoryRanges, 5 filterRanges and
    * 11 itemRanges.
    */
   private static final int[][] subMenuSlots = {{29, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {30, 11, 12, 13, 14, 15}, {31, 16, 17, 18, 19, 20, 21, 23, 24, 25, 26, 27}, {38, 39}};
   /**
    * Label slot used as the header title of each sub-menu, indexed like subMenuSlots.
    */
   private static final int[] subMenuTitleIndex = {32, 33, 34, 37};
   /**
    * Ranges are inclusive [low, high] bounds on Item.typeCode, checked in matchesFilter when
    * category is 0.
    */
   private static final int[] categoryRange0 = {40000, 43999};
   private static final int[] categoryRange1 = {44000, 46999};
   private static final int[] categoryRange2 = {47000, 48999};
   private static final int[] categoryRange3 = {80000, 89999};
   private static final int[] categoryRange4 = {60000, 69999};
   private static final int[] categoryRange5 = {70000, 79999};
   private static final int[] categoryRange6 = {50000, 59999};
   private static final int[] categoryRange7 = {100000, 109999};
   /**
    * Holds two inclusive pairs read two at a time. A typeCode of 410000 fails the first pair
    * (300000..359999) and matches the second (400000..459999).
    */
   private static final int[] categoryRange8 = {300000, 359999, 400000, 459999};
   /**
    * Each filter lists several inclusive [low, high] typeCode ranges, and an item matches if any
    * one of them contains it (category 1).
    */
   private static final int[][] filterRanges0 = {{160000, 160049}, {160150, 160199}, {160250, 160299}, {161050, 161599}};
   private static final int[][] filterRanges1 = {{160200, 160249}, {160300, 160349}};
   private static final int[][] filterRanges2 = {{160050, 160099}, {160100, 160149}};
   private static final int[][] filterRanges3 = {{160400, 160449}, {160500, 161049}};
   private static final int[][] filterRanges4 = {{160350, 160399}, {160450, 160499}};
   /**
    * A single inclusive typeCode range per filter, used when category is 2.
    */
   private static final int[] itemRange0 = {20001, 20010};
   private static final int[] itemRange1 = {20011, 20020};
   private static final int[] itemRange2 = {20021, 20030};
   private static final int[] itemRange3 = {20031, 20040};
   private static final int[] itemRange4 = {20101, 20130};
   private static final int[] itemRange5 = {20131, 20160};
   private static final int[] itemRange6 = {20161, 20190};
   private static final int[] itemRange7 = {20191, 20220};
   private static final int[] itemRange8 = {20221, 20250};
   private static final int[] itemRange9 = {20251, 20280};
   private static final int[] itemRange10 = {20281, 29999};
   /**
    * Indexed by filter - 1, so sub-menu row 1 uses categoryRange0.
    */
   private static final int[][] categoryRanges = {ItemShopScreen.categoryRange0, ItemShopScreen.categoryRange1, ItemShopScreen.categoryRange2, ItemShopScreen.categoryRange3, ItemShopScreen.categoryRange4, ItemShopScreen.categoryRange5, ItemShopScreen.categoryRange6, ItemShopScreen.categoryRange7, ItemShopScreen.categoryRange8};
   private static final int[][][] filterRanges = {ItemShopScreen.filterRanges0, ItemShopScreen.filterRanges1, ItemShopScreen.filterRanges2, ItemShopScreen.filterRanges3, ItemShopScreen.filterRanges4};
   private static final int[][] itemRanges = {ItemShopScreen.itemRange0, ItemShopScreen.itemRange1, ItemShopScreen.itemRange2, ItemShopScreen.itemRange3, ItemShopScreen.itemRange4, ItemShopScreen.itemRange5, ItemShopScreen.itemRange6, ItemShopScreen.itemRange7, ItemShopScreen.itemRange8, ItemShopScreen.itemRange9, ItemShopScreen.itemRange10};
   protected Dialog2 infoDialog;
   protected Dialog2 confirmDialog;
   private UnitStatsPanel itemInfoWindow;
   private boolean bgmActive;
   /**
    * Checksum of the player bag, taken when the settings menu opens. It is compared later to
    * detect changes.
    */
   protected long savedPlayerId;
   /**
    * Checksum of the stock bag, taken at the same moment as savedPlayerId.
    */
   protected long savedStockId;
   private ListPanel quantityMenu;
   protected boolean awaitingBuy;
   private Dialog2 quantityDialog;
   protected Dialog2 confirmPopup;
   protected boolean helpRequested;
   protected boolean needsRefresh;
   protected boolean extraFlag;
   protected boolean sellMode;
   /**
    * Once set by the refresh path in paintContent, the main menu gives up focus whenever the
    * settings menu or a finished request returns control.
    */
   private boolean resultPending;
   private String saveFileName = "so_info.txt";
   protected boolean retryPending = false;
   protected boolean openItemInfo = false;
   /**
    * Zero-based page of the item list. Pages hold 20 entries each.
    */
   private int pageIndex = 0;
   /**
    * Page count from the last refreshItemList call. It is 0 when nothing matched.
    */
   private int pageCount = 0;
   /**
    * Number of non-zero entries in Config.shopTable.stockFlags, which is also the number of stock
    * rows in the main menu.
    */
   private int categoryCount = 0;
   /**
    * -1 shows every item. The values 0..3 come from sub-menus, and 10..13 and 3 come from direct
    * rows of the category menu.
    */
   private int selectedCategory = 0;
   /**
    * 0 selects the action-category test in matchesFilter. Higher values index a range table at
    * filter - 1.
    */
   private int selectedFilter = 0;
   /**
    * Banner text saved in show() and restored in close().
    */
   private String savedTitle = "";
   private boolean refreshMode = false;
   private WrappedTextBox font;
   private String[][] menuTexts;
   private String[] menuLabels;
   private String[][] menuOptions;
   private HelpListMenu mainMenu;
   private String[] settingsLabels;
   protected HelpListMenu settingsMenu;
   protected String[][] textTable;
   private String[] categoryLabels;
   private ListPanel categoryMenu;
   private ListPanel[] subMenus;
   private TextLabel categoryLabel;
   private TextLabel pageCounter;
   private BaseScreen itemList;
   private TextLabel stockLabel;
   private TextLabel ownedLabel;
   private TextLabel walletLabel;
   /**
    * Cell the item list acts on. Its state 1 marks amount adjustment, during which processInput
    * feeds it input directly.
    */
   ItemCell selectedItem;
   private RenderFlags equipList;

   public ItemShopScreen()
   {
      // Loads UI image group 5 and the sprite sheets before any panel below is created.
      GameThread.runGarbageCollection();
      UiImages.loadGroup(5);
      SpriteCache.loadSpriteSheets();
      this.font = GameScreen2.instance.leftBar;
      this.menuTexts = GraphicsUtil.readSplitFile("ui/txt/so_menu.txt", ResourceSource.getInstance());
      int count = 0;
      // First pass counts enabled stock entries so that both menu arrays can be sized with one
      // extra slot for the closing entry.
      for (int j = 0; j < Config.shopTable.stockFlags.length; j++)
         if (Config.shopTable.stockFlags[j] != 0)
            count++;
      this.categoryCount = count;
      this.menuLabels = new String[this.categoryCount + 1];
      this.menuOptions = new String[this.categoryCount + 1][];
      int slot = 0;
      for (int k = 0; k < Config.shopTable.stockFlags.length; k++)
         if (Config.shopTable.stockFlags[k] != 0)
         {
            // With one entry the plain label is used. Otherwise the suffix is the stockFlags
            // position plus one, not the row number, so flags {1,0,1} give labels ending ・1 and
            // ・3.
            if (this.categoryCount == 1)
               this.menuLabels[slot] = this.menuTexts[1][0];
            else
               this.menuLabels[slot] = this.menuTexts[1][0] + "・" + (k + 1);
            this.menuOptions[slot] = this.menuTexts[2];
            slot++;
         }
      // The last row, at index categoryCount, takes a different label and options, and
      // onChildEvent never treats it as a stock row.
      this.menuLabels[this.categoryCount] = this.menuTexts[1][1];
      this.menuOptions[this.categoryCount] = this.menuTexts[3];
      this.mainMenu = new HelpListMenu(this.menuLabels, this.menuOptions, this.saveFileName, this, this);
      this.mainMenu.show();
      this.settingsLabels = this.menuTexts[4];
      // The menuOptions field is reused here for the settings menu, after the main menu has
      // already been built from its earlier value.
      this.menuOptions = new String[][] {this.menuTexts[5], this.menuTexts[6]};
      this.settingsMenu = new HelpListMenu(this.settingsLabels, this.menuOptions, null, this, this);
      this.textTable = GraphicsUtil.readSplitFile("ui/txt/st_menu.txt", ResourceSource.getInstance());
      this.categoryLabels = this.menuTexts[0];
      String[] categoryNames = new String[ItemShopScreen.menuSlots.length];
      for (int k = 0; k < categoryNames.length; k++)
         categoryNames[k] = this.categoryLabels[ItemShopScreen.menuSlots[k]];
      // One frame object is shared by the category menu and all four sub-menus.
      CornerFrame frame = new CornerFrame(16, 0);
      this.categoryMenu = createCategoryMenu(categoryNames, MessageUtils.getText(269), frame, 0);
      String[][] subNames = new String[ItemShopScreen.subMenuSlots.length][];
      for (int k = 0; k < subNames.length; k++)
      {
         subNames[k] = new String[ItemShopScreen.subMenuSlots[k].length];
         for (int m = 0; m < subNames[k].length; m++)
            subNames[k][m] = this.categoryLabels[ItemShopScreen.subMenuSlots[k][m]];
      }
      this.subMenus = new ListPanel[ItemShopScreen.subMenuSlots.length];
      // Sub-menus are created once, centred (kind 1), and shown later from the category menu.
      for (int k = 0; k < ItemShopScreen.subMenuSlots.length; k++)
         this.subMenus[k] = createCategoryMenu(subNames[k], this.categoryLabels[ItemShopScreen.subMenuTitleIndex[k]], frame, 1);
      int height = Theme.defaultFont.getHeight();
      this.categoryLabel = new TextLabel("", height * 12, height);
      this.categoryLabel.alignment = 96;
      this.pageCounter = new TextLabel("1/1", 90, height);
      this.pageCounter.alignment = 96;
      BoxPanel body = new BoxPanel(new Object[] {this.categoryLabel, this.pageCounter}, new int[] {1}, 1, 1);
      CornerFrame itemFrame = new CornerFrame(28, 28);
      int[] insets = itemFrame.getInsets();
      // The list is 208 pixels wide inside the frame's left and right insets, and these same
      // insets are used below as the page-arrow margins.
      int width = insets[2] + 208 + insets[3];
      BaseScreen screen = new BaseScreen(new Object[] {body}, 8, itemFrame, width, 0);
      // Moves the title row (category label and page counter) above the list body, one pixel
      // higher than the body height.
      screen.textOffsetY = -(body.getHeight() + 1);
      screen.arrowY = -14;
      screen.arrowLeftMargin = insets[2];
      screen.arrowRightMargin = insets[3];
      screen.setAlpha(192);
      screen.titleMargin = 1;
      // Centred on the display, then raised 28 pixels.
      screen.setPosition((Display2.getWidth() - screen.getWidth()) / 2, (Display2.getHeight() - screen.getHeight()) / 2 - 28);
      screen.addListener(this);
      add(screen);
      this.itemList = screen;
      this.itemList.alwaysPaint = true;
      // The stock label is five text heights wide, and the owned and wallet labels are one height
      // narrower.
      int w = height * 5;
      this.stockLabel = new TextLabel(null, w, height);
      this.ownedLabel = new TextLabel(null, w - height, height);
      this.walletLabel = new TextLabel(null, w - height, height);
      walletLabel.alignment = 4;
      ownedLabel.alignment = 4;
      stockLabel.alignment = 4;
      BoxPanel stockBody = new BoxPanel(new Object[] {MessageUtils.getText(237), this.stockLabel, MessageUtils.getText(270), this.ownedLabel}, new int[] {6, 12, 6});
      BoxPanel walletBody = new BoxPanel(new Object[] {MessageUtils.getText(271), this.walletLabel}, new int[] {6});
      // The footer shows stock fill, the focused item's count and the player bag's fill.
      // refreshItemList and onChildEvent keep these labels updated.
      this.itemList.footer = new BoxPanel(new Object[] {stockBody, walletBody}, new int[] {1}, 1, 0);
      this.selectedItem = new ItemCell();
      this.selectedItem.state = 0;
      // Builds the equipment list from the player's bag. Each row starts enabled only if
      // GameData.shouldSpawn accepts its item for that bag.
      this.equipList = GameThread.getSettings().createRenderFlags(2, PlayerInventory.current.bag, GameThread.instance);
      this.equipList.setPosition(1, (Display2.getHeight() - equipList.getHeight()) / 2 - 22);
      this.equipList.addListener(this);
      add(this.equipList);
      for (int idx = 0; idx < this.equipList.getItemCount(); idx++)
      {
         boolean available = GameData.shouldSpawn(((ItemCell)equipList.getItem(idx)).item, PlayerInventory.current.bag);
         this.equipList.setItemEnabled(idx, available);
      }
      this.visible = true;
   }

   /**
    * Builds a titled list panel, places it by kind (0 top-left, 1 centred, 2 bottom-right) and
    * adds it as a child of this screen. Every panel is at least 120 pixels wide.
    */
   private ListPanel createCategoryMenu(String[] items, String title, CornerFrame frame, int kind)
   {
      ListPanel panel = new ListPanel(items, frame);
      panel.setAlpha(208);
      if (panel.getWidth() < 120)
         panel.width = 120;
      panel.alwaysPaint = true;
      panel.titleMargin = 2;
      switch (kind)
      {
         case 0:
         {
            panel.setPosition(2, 50);
            break;
         }
         case 1:
         {
            panel.setPosition((Display2.getWidth() - panel.getWidth()) / 2, (Display2.getHeight() - panel.getHeight()) / 2);
            // Centred panels show at most 70 rows.
            if (panel.visibleRows > 70)
               panel.visibleRows = 70;
            break;
         }
         case 2:
         {
            // Sits above the bottom edge by one line of the left-bar font. Rows are capped at 90,
            // and as the last case it needs no break.
            panel.setPosition(Display2.getWidth() - panel.getWidth() - 2, Display2.getHeight() - panel.getHeight() - this.font.getHeight());
            if (panel.visibleRows > 90)
               panel.visibleRows = 90;
         }
      }
      panel.setPadding(4, 8, 3, 0);
      panel.addListener(this);
      // The header label is 10 pixels narrower than the panel, and the width is read after the
      // 120-pixel minimum has been applied.
      TextLabel label = new TextLabel(title, panel.getWidth() - 10, Theme.defaultFont.getHeight());
      label.alignment = 96;
      panel.setHeader(label);
      add(panel);
      return panel;
   }

   /**
    * When refresh is true the list is rebuilt for its current filter first. Then every row is
    * marked usable only if it has an item and shouldSpawn accepts it for the bag. Empty rows
    * always end up unusable.
    */
   private void applyItemFilter(RenderFlags flags, ItemBag bag, boolean refresh)
   {
      if (refresh)
         flags.refreshList(flags.filterIndex);
      for (int j = 0; j < flags.getItemCount(); j++)
      {
         ItemCell item = (ItemCell)flags.getItem(j);
         item.usable = ((item.item != null) && GameData.shouldSpawn(item.item, bag));
      }
   }

   /**
    * Finishes a confirmed stock removal. It reduces the stock by the chosen amount, rebuilds both
    * lists and keeps the focus on a valid row.
    */
   private void finishDiscard()
   {
      // The index must be read before the rebuild, because refreshItemList clears the list.
      int selectedIndex = this.itemList.getSelectedIndex();
      this.quantityDialog.close();
      this.selectedItem.close();
      this.gameData.stock.reduceItem(this.selectedItem.item, this.selectedItem.currentValue);
      refreshItemList(this.selectedCategory, this.selectedFilter);
      refreshEquipList(true);
      // If the list shrank past the old index, the focus moves up one row. If the page became
      // empty, it steps back one page and focuses the last row there. Example: on page 3
      // (pageIndex 2) with one item left, removing it drops to page 2 and focuses row 19.
      if (this.itemList.getItemCount() <= selectedIndex)
      {
         if (this.itemList.getItemCount() <= 0)
         {
            if (this.pageIndex > 0)
               this.pageIndex--;
            refreshItemList(this.selectedCategory, this.selectedFilter);
            this.itemList.setFocusedIndex(this.itemList.getItemCount() - 1);
         }
         else
         {
            this.itemList.setFocusedIndex(selectedIndex - 1);
         }
      }
      else
      {
         this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
      }
   }

   /**
    * Checks that the player bag can take the chosen amount of the selected item. If it cannot, a
    * non-cancellable notice (id 3) is shown. Otherwise it calls gameData.buyItem with the item uid
    * and amount, then rebuilds the page and fixes the focus the same way finishDiscard does.
    */
   private void sellSelectedItem()
   {
      if (!PlayerInventory.current.bag.canAdd(this.selectedItem.getItem().item, this.selectedItem.currentValue))
      {
         this.confirmPopup = createDialog(new Object[] {MessageUtils.getText(279), MessageUtils.getText(280)}, 3);
         this.confirmPopup.show();
         // The quantity dialog is closed after the notice is shown. The selected cell stays open
         // until the id-3 handler in onChildEvent closes it.
         this.quantityDialog.close();
      }
      else
      {
         int selectedIndex = this.itemList.getSelectedIndex();
         this.gameData.buyItem(this.selectedItem.item.uid, this.selectedItem.currentValue);
         refreshItemList(this.selectedCategory, this.selectedFilter);
         this.quantityDialog.close();
         this.selectedItem.close();
         if (this.itemList.getItemCount() <= selectedIndex)
         {
            if (this.itemList.getItemCount() <= 0)
            {
               if (this.pageIndex > 0)
                  this.pageIndex--;
               refreshItemList(this.selectedCategory, this.selectedFilter);
               this.itemList.setFocusedIndex(this.itemList.getItemCount() - 1);
            }
            else
            {
               this.itemList.setFocusedIndex(selectedIndex - 1);
            }
         }
         else
         {
            this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
         }
      }
   }

   /**
    * The callbackId is stored on the dialog so onChildEvent can tell the confirmPopup stages
    * apart. Id 6 is a plain message box that cannot be focused or cancelled and that processInput
    * drives by itself. Ids 2 and 4 use DialogFactory type 2, and id 5 uses type 2 only on small
    * screens. Any other id keeps the generic type-0 dialog built first.
    */
   private Dialog2 createDialog(Object[] items, int callbackId)
   {
      Dialog2 dialog;
      if (callbackId == 6)
      {
         dialog = new Dialog2(0, MessageUtils.getText(396));
         dialog.setLayout(new FrameRenderer());
         dialog.setAlpha(255);
         dialog.inputLocked = true;
         dialog.indented = true;
         dialog.focusable = false;
         dialog.cancellable = false;
      }
      else
      {
         BoxPanel body = new BoxPanel(items, new int[] {4, 6, 4}, 1, 1);
         body.focusable = true;
         dialog = DialogFactory.createDialog(0, 0, body, this);
         if (callbackId == 0)
         {
            body = new BoxPanel(items, new int[] {4, 6, 4}, 1, 1);
            body.focusable = true;
            dialog = DialogFactory.createDialog(0, 0, body, this);
            dialog.acceptable = false;
            dialog.cancellable = true;
         }
         else if (callbackId == 2)
         {
            body = new BoxPanel(items, new int[] {4, 6, 4}, 1, 1);
            body.focusable = true;
            dialog = DialogFactory.createDialog(2, 0, body, this);
            dialog.cancellable = true;
         }
         else if (callbackId == 3)
         {
            body = new BoxPanel(items, new int[] {4, 6, 4}, 1, 1);
            body.focusable = true;
            dialog = DialogFactory.createDialog(0, 0, body, this);
            dialog.cancellable = false;
         }
         else if (callbackId == 4)
         {
            // Id 4 reuses the body created above it instead of building a new one.
            dialog = DialogFactory.createDialog(2, 0, body, this);
            dialog.cancellable = true;
         }
         else if (callbackId == 5)
         {
            body = new BoxPanel(items, new int[] {4, 6, 4}, 1, 1);
            body.focusable = true;
            if (DeviceInfo.isSmallScreen())
               dialog = DialogFactory.createDialog(2, 0, body, this);
            else
               dialog = DialogFactory.createDialog(0, 0, body, this);
            dialog.cancellable = true;
         }
      }
      dialog.callbackId = callbackId;
      // Accepting never closes the dialog by itself. The handlers in onChildEvent close each
      // dialog explicitly.
      dialog.closeOnAccept = false;
      dialog.addListener(this);
      add(dialog);
      return dialog;
   }

   /**
    * Rebuilds the visible page from scratch. It gathers every stock unit that passes
    * matchesFilter, counts pages and adds only the current page's slice as cells. It also
    * refreshes the page counter and the two fill labels.
    */
   private void refreshItemList(int category, int filter)
   {
      this.itemList.clearItems();
      int count = this.gameData.stock.itemCount();
      // Sized for the whole stock, and only the first matched entries are filled.
      Unit[] units = new Unit[count];
      this.pageCount = 0;
      int matched = 0;
      for (int k = 0; k < count; k++)
      {
         if (matchesFilter(this.gameData.stock.itemAt(k).item, category, filter))
         {
            units[matched] = this.gameData.stock.itemAt(k);
            matched++;
         }
      }
      // 20 items per page
      for (int k = 0; k < matched; k++)
         if (k % 20 == 0)
            this.pageCount++;
      // Example: 45 matches give pageCount 3 (k = 0, 20, 40). Page index 2 shows entries 40..44
      // and the counter reads 3/3.
      for (int k = this.pageIndex * 20; k < matched && k < (this.pageIndex + 1) * 20; k++)
      {
         int height = Theme.defaultFont.getHeight();
         ItemCell cell = new ItemCell(units[k], 192, height);
         cell.focusable = true;
         cell.useTypeColor = false;
         cell.showLeftIcon = false;
         this.itemList.addItem(cell);
      }
      int pageNo = this.pageIndex + 1;
      // With no matches the counter reads 0/0 instead of 1/0.
      if (this.pageCount <= 0)
         pageNo = 0;
      this.pageCounter.setText(pageNo + "/" + this.pageCount);
      // The page arrows show only when there is a page to flip to.
      this.itemList.showArrows = (this.pageCount > 1);
      ItemBag bag = PlayerInventory.current.bag;
      this.walletLabel.setText(bag.itemCount() + "/" +bag.capacity);
      ItemBag stock = this.gameData.stock;
      this.stockLabel.setText(stock.itemCount() + "/" + stock.capacity);
   }

   /**
    * Looks up child component 51. If none is found, nothing is refreshed.
    */
   private void refreshEquipList(boolean refresh)
   {
      RenderFlags flags = (RenderFlags)DialogFactory.findComponent(this, 51);
      if (flags != null)
         applyItemFilter(flags, PlayerInventory.current.bag, refresh);
   }

   /**
    * Builds the action menu for a selected item. The entries are text 247, then text 395 if
    * allowSell, then 272 and 273, so allowSell true gives 4 rows and false gives 3. Because the
    * row positions shift, onChildEvent matches the chosen row by its text, not by its index.
    */
   private ListPanel createQuantityMenu(boolean allowSell)
   {
      int height = Theme.defaultFont.getHeight();
      String[] options = {MessageUtils.getText(247)};
      String[] texts = CoreUtil.append(CoreUtil.append(allowSell ? CoreUtil.append(options, MessageUtils.getText(395)) : options, MessageUtils.getText(272)), MessageUtils.getText(273));
      ListPanel menu = new ListPanel();
      menu.initWith(texts.length, 144, Theme.padding, null, 0);
      menu.addListener(this);
      menu.titleMargin = 2;
      menu.clearItems();
      for (int idx = 0; idx < texts.length; idx++)
      {
         TextLabel label = new TextLabel(texts[idx], height * 12, height);
         label.alignment = 96;
         menu.addItem(label);
      }
      menu.setPadding(-1, 1, -1, 1);
      return menu;
   }

   // filter == 0 selects by action category, otherwise by type code ranges
   private boolean matchesFilter(Item item, int category, int filter)
   {
      // Category -1 matches every item. In the filter == 0 branch, category 13 takes action
      // category 3 only when the item is neither in category 16 nor passes hasTypeEighteen, which
      // keeps it apart from categories 1 and 12.
      boolean flag = false;
      if (category == -1)
         flag = true;
      else
      {
         int actionCategory = CardFilter.getActionCategory(item);
         if (filter == 0)
         {
            if (category == 0)
            {
               if ((actionCategory == 2) || (actionCategory == 1))
                  flag = true;
            }
            else if (category == 1)
            {
               if (item.getCategory() == 16)
                  flag = true;
            }
            else if (category == 2)
            {
               if (actionCategory == 4)
                  flag = true;
            }
            else if (category == 10)
            {
               if (actionCategory == 0)
                  flag = true;
            }
            else if (category == 11)
               ;
            else if (category == 12)
            {
               if (CardFilter.hasTypeEighteen(item))
                  flag = true;
            }
            else if (category == 13)
            {
               if ((actionCategory == 3) && (item.getCategory() != 16) && !CardFilter.hasTypeEighteen(item))
                  flag = true;
            }
            else if (category == 3)
            {
               if (actionCategory == 6)
                  flag = true;
            }
         }
         else
         {
            // In this branch category picks the table and filter - 1 picks the entry, so filter
            // must stay within the table size, which is the sub-menu's row count minus one.
            int typeCode = item.typeCode;
            int idx;
            if (category == 0)
            {
               int[] range = ItemShopScreen.categoryRanges[filter - 1];
               // Checks each inclusive pair, and the method returns at the first pair that
               // matches.
               for (idx = 0; idx < range.length / 2; idx++)
                  if ((typeCode >= range[idx * 2]) && (typeCode <= range[(idx * 2) + 1]))
                     return true;
            }
            else if (category == 1)
            {
               for (idx = 0; idx < ItemShopScreen.filterRanges[filter - 1].length; idx++)
                  if ((typeCode >= ItemShopScreen.filterRanges[filter - 1][idx][0]) && (typeCode <= ItemShopScreen.filterRanges[filter - 1][idx][1]))
                     return true;
            }
            else if (category == 2)
            {
               if ((typeCode >= ItemShopScreen.itemRanges[filter - 1][0]) && (typeCode <= ItemShopScreen.itemRanges[filter - 1][1]))
                  flag = true;
            }
            else if (category == 3)
            {
               if (actionCategory == 6)
                  flag = true;
            }
         }
      }
      return flag;
   }

   /**
    * Modes 1 and 2 make the main menu unfocusable while the hosted dialog is open. Mode 0, used by
    * showHelpDialog, leaves it focusable.
    */
   protected Dialog2 createWindow(int type, int mode, Object content)
   {
      if ((mode == 1) || (mode == 2))
         this.mainMenu.focusable = false;
      return DialogFactory.createHostedDialog(type, mode, content, this, this);
   }

   /**
    * Routes every child event by which field the element is. The comparisons are by identity, so a
    * dialog replaced in confirmPopup stops matching its old instance. The last branch handles code
    * 1 from any of the four sub-menus.
    */
   @Override
   public void onChildEvent(Element2 element, int code, int index)
   {
      if (element == this.mainMenu)
      {
         if (code == 5)
            close();
         else if (code == 1)
         {
            // Only the stock rows (0 .. categoryCount - 1) start a request. The closing row at
            // index categoryCount does nothing here.
            if ((index >= 0) && (index < this.categoryCount))
            {
               // On small screens a pending transaction in the player inventory blocks switching
               // and shows text 275 instead.
               if ((DeviceInfo.isSmallScreen()) && (!PlayerInventory.current.isTransactionEmpty()))
                  GameThread.showMessage(MessageUtils.getText(275));
               else
               {
                  // These flags only schedule work. The next paintContent call queues the sync and
                  // reloads the stock for shopIndex.
                  this.needsRefresh = true;
                  this.awaitingBuy = true;
                  this.gameData.shopIndex = index;
               }
            }
         }
      }
      else if (element == this.settingsMenu)
      {
         if (code == 5)
         {
            // A changed checksum on either bag since the settings menu opened schedules the
            // sellMode commit in paintContent.
            if ((PlayerInventory.current.bag.checksum() != this.savedPlayerId) || (this.gameData.stock.checksum() != this.savedStockId))
            {
               this.needsRefresh = true;
               this.sellMode = true;
            }
            if (this.resultPending)
            {
               // After a refresh has completed, leaving settings hides the main menu. Focus moves
               // back to it only if no commit is pending.
               this.mainMenu.visible = false;
               if (!this.needsRefresh)
               {
                  this.mainMenu.parentWindow.clearFocus();
                  this.mainMenu.requestFocus();
               }
            }
         }
         else if (code == 1)
         {
            if (index == 1)
            {
               this.categoryMenu.show();
            }
            else if (index == 0)
            {
               this.equipList.show();
            }
         }
      }
      else if (element == this.categoryMenu)
      {
         if (code == 1)
         {
            // The selected row indexes both tables, so the label slot and the sub-menu number stay
            // in step.
            int slot = ItemShopScreen.menuSlots[this.categoryMenu.getSelectedIndex()];
            int sub = ItemShopScreen.menuSubIndex[this.categoryMenu.getSelectedIndex()];
            this.categoryLabel.setText((String)this.categoryMenu.getSelectedItem());
            if (sub < 1)
            {
               // Starts at -1 (show all) so that row 0, slot 0, lists the whole stock. Slots 10,
               // 28, 35, 36 and 37 replace it with a fixed category and filter 0.
               this.selectedCategory = -1;
               if (slot == 10)
               {
                  this.selectedCategory = 10;
                  this.selectedFilter = 0;
               }
               else if (slot == 28)
               {
                  this.selectedCategory = 11;
                  this.selectedFilter = 0;
               }
               else if (slot == 35)
               {
                  this.selectedCategory = 12;
                  this.selectedFilter = 0;
               }
               else if (slot == 36)
               {
                  this.selectedCategory = 13;
                  this.selectedFilter = 0;
               }
               else if (slot == 37)
               {
                  this.selectedCategory = 3;
                  this.selectedFilter = 0;
               }
               // Each new category starts on the first page.
               this.pageIndex = 0;
               refreshItemList(this.selectedCategory, this.selectedFilter);
               this.itemList.show();
            }
            else
            {
               this.subMenus[sub - 1].show();
            }
         }
      }
      else if (element == this.itemList)
      {
         if (code == 6)
         {
            this.pageIndex = 0;
            refreshItemList(this.selectedCategory, this.selectedFilter);
         }
         // Runs on every item-list event, so the owned label follows the focused cell and reads
         // 0/0 when nothing is focused.
         Display2.getCurrent().onMessage(1, MessageUtils.getText(239));
         ItemCell cell = (ItemCell)this.itemList.getFocusedItem();
         if (cell != null)
            this.ownedLabel.setText(cell.getItem().getCount() + "/" + cell.getTemplate().stackCount);
         else
            this.ownedLabel.setText("0/0");
         // Page flipping is ignored while an amount is being adjusted. A negative index pages back
         // and a positive one pages forward, wrapping at both ends. Example: pageCount 3 on page 0
         // going back lands on page 2. With pageCount 0, going forward sets page 0, which does not
         // differ from the current page, so nothing refreshes.
         if ((this.selectedItem.state != 1) && (code == 12) && (index != 0))
         {
            int page = this.pageIndex;
            if (index < 0)
            {
               if (page > 0)
                  page--;
               else if (this.pageCount > 0)
                  page = this.pageCount - 1;
            }
            if (index > 0)
            {
               if (page < this.pageCount - 1)
                  page++;
               else
                  page = 0;
            }
            if (page != this.pageIndex)
            {
               this.pageIndex = page;
               refreshItemList(this.selectedCategory, this.selectedFilter);
               SaveStore.instance.play("se_cursor2");
            }
         }
         if (code == 1)
         {
            this.selectedItem = (ItemCell)this.itemList.getFocusedItem();
            // Equipment kinds go straight to the action menu with an amount of 1 and the extra 395
            // entry. Other items enter state 1 with a range starting at 1 and the current value
            // set to the full count, and processInput then steers that cell.
            if (this.selectedItem.getTemplate().isEquipmentKind())
            {
               ItemCell selected = this.selectedItem;
               ItemCell selectedItem = this.selectedItem;
               selectedItem.currentValue = 1;
               selected.currentValue = 1;
               this.quantityMenu = createQuantityMenu(true);
               ItemCell preview = new ItemCell(this.selectedItem.item, 120, 12);
               preview.useTypeColor = false;
               preview.showCount = false;
               preview.showLeftIcon = false;
               this.quantityDialog = createDialog(new Object[] {preview, CoreUtil.replace(MessageUtils.getText(274), "$Num", "" + this.selectedItem.currentValue), this.quantityMenu}, 0);
               this.quantityDialog.show();
               this.quantityMenu.show();
               this.selectedItem.clearFocus();
               this.selectedItem.state = 0;
            }
            else if (this.selectedItem.state != 1)
            {
               this.selectedItem.state = 1;
               this.selectedItem.minValue = 1;
               this.selectedItem.currentValue = this.selectedItem.getItem().getCount();
            }
         }
         else if (code == 9)
         {
            // Calls normalize on the stock, then rebuilds the page to show the result.
            this.gameData.stock.normalize();
            refreshItemList(this.selectedCategory, this.selectedFilter);
         }
      }
      else if (element == this.quantityMenu)
      {
         if (code == 1)
         {
            String text = MessageUtils.getText(273);
            String text1 = MessageUtils.getText(272);
            String text2 = MessageUtils.getText(247);
            String text3 = MessageUtils.getText(395);
            TextLabel label = (TextLabel)this.quantityMenu.getSelectedItem();
            // Text 273 cancels. It closes the cell, menu and dialog and rebuilds the page so the
            // focus stays valid.
            if (label.getText().equals(text))
            {
               this.selectedItem.close();
               this.quantityMenu.close();
               this.quantityDialog.close();
               refreshItemList(this.selectedCategory, this.selectedFilter);
               this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
            }
            else if (label.getText().equals(text1))
            {
               // Without hasFlagZero a notice (id 3) is shown instead. With it, the id-2
               // confirmation shows the item and the amount, and the quantity dialog is closed
               // behind it, to be shown again if that popup gets code 4.
               if (!this.selectedItem.getTemplate().hasFlagZero())
               {
                  this.confirmPopup = createDialog(new Object[] {MessageUtils.getText(276), MessageUtils.getText(277)}, 3);
                  this.confirmPopup.show();
               }
               else
               {
                  ItemCell cell = new ItemCell(this.selectedItem.item, 120, 12);
                  cell.useTypeColor = false;
                  cell.showCount = false;
                  cell.showLeftIcon = false;
                  this.confirmPopup = createDialog(new Object[] {cell, CoreUtil.replace(MessageUtils.getText(278), "$Num", "" + this.selectedItem.currentValue)}, 2);
                  this.confirmPopup.show();
                  this.quantityDialog.close();
               }
            }
            else if (label.getText().equals(text3))
            {
               // After discardItem the id-6 wait box is shown. processInput keeps driving it until
               // gameData has no pending unit, then opens the item info window.
               this.gameData.discardItem(this.selectedItem.item.uid);
               this.openItemInfo = true;
               this.confirmPopup = createDialog(null, 6);
               this.confirmPopup.show();
            }
            else if (label.getText().equals(text2))
               sellSelectedItem();
         }
         else if (code == 4)
         {
            this.selectedItem.close();
            this.quantityMenu.close();
            this.quantityDialog.close();
            refreshItemList(this.selectedCategory, this.selectedFilter);
            this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
         }
      }
      else if (element == this.equipList)
      {
         // On every event the rows are checked again. Rows with no item, or rejected by
         // shouldSpawn, are disabled and marked unusable. The loop stops at the first null row.
         for (int row = 0; (row < this.equipList.getItemCount()) && (this.equipList.getItem(row) != null); row++)
         {
            ItemCell item = (ItemCell)this.equipList.getItem(row);
            if (item.getItem() == null)
            {
               this.equipList.setItemEnabled(row, false);
               item.usable = false;
            }
            else
            {
               boolean eligible = GameData.shouldSpawn(item.item, PlayerInventory.current.bag);
               this.equipList.setItemEnabled(row, eligible);
               if (!eligible)
                  item.usable = false;
            }
         }
         if ((code == 1) && (this.equipList.getFocusedIndex() >= 0))
         {
            ItemCell cell = (ItemCell)this.equipList.getFocusedItem();
            // The first press enters detail state 1 with an amount from 1 up to the full count. A
            // second press either reports that the stock cannot take the amount (id 5, whose text
            // depends on screen size) or calls gameData.sellItem and rebuilds the list.
            if (this.equipList.detailState != 1)
            {
               cell.minValue = 1;
               cell.currentValue = cell.getItem().getCount();
               cell.countText = cell.currentValue + "/" + cell.maxValue;
               this.equipList.setDetailState(1);
            }
            else if (!this.gameData.stock.canAdd(cell.getItem().item, cell.currentValue))
            {
               this.confirmPopup = createDialog(new Object[] {MessageUtils.getText(281), DeviceInfo.isSmallScreen() ? MessageUtils.getText(283) : MessageUtils.getText(282)}, 5);
               this.confirmPopup.show();
            }
            else
            {
               // The filter and index are read before the detail state is reset and the list
               // rebuilt, so the same view can be restored and the focus fixed.
               int filter = this.equipList.filterIndex;
               int selectedIndex = this.equipList.getSelectedIndex();
               this.equipList.setDetailState(0);
               this.gameData.sellItem(cell.item.uid, cell.currentValue);
               this.equipList.refreshList(filter);
               // If the list shrank past the old index, focus moves up one row. If the list is now
               // empty, no focus is set.
               if (this.equipList.getItemCount() <= selectedIndex)
               {
                  if (this.equipList.getItemCount() > 0)
                     this.equipList.setFocusedIndex(selectedIndex - 1);
               }
               else
               {
                  this.equipList.setFocusedIndex(this.equipList.getSelectedIndex());
               }
            }
         }
      }
      else if (element == this.quantityDialog)
      {
         if (code == 4)
         {
            this.selectedItem.close();
            this.quantityMenu.close();
            this.quantityDialog.close();
            refreshItemList(this.selectedCategory, this.selectedFilter);
            this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
         }
      }
      else if (element == this.confirmPopup)
      {
         // The popup stage is chosen by callbackId. Id 2 is the first confirmation, id 4 is the
         // second confirmation for hidden templates, id 3 is a notice that closes everything, and
         // id 5 is the equipment-list stock-full notice.
         if (this.confirmPopup.callbackId == 2)
         {
            if (code == 1)
            {
               if (this.confirmPopup.getSelectedIndex() == 0)
               {
                  // Hidden templates need one more confirmation (id 4) before finishDiscard runs.
                  // Other templates show the result notice (id 3) and finish at once.
                  if (this.selectedItem.getTemplate().hidden)
                  {
                     this.confirmPopup.close();
                     this.confirmPopup = createDialog(new Object[] {this.selectedItem.item.name(), CoreUtil.replace(MessageUtils.getText(284), "$Num", "" + this.selectedItem.currentValue), MessageUtils.getText(285)}, 4);
                     this.confirmPopup.show();
                     this.quantityDialog.close();
                  }
                  else
                  {
                     this.confirmPopup.close();
                     this.confirmPopup = createDialog(new Object[] {this.selectedItem.item.name(), CoreUtil.replace(MessageUtils.getText(286), "$Num", "" + this.selectedItem.currentValue)}, 3);
                     this.confirmPopup.show();
                     // finishDiscard only closes the quantity dialog and the cell, so the id-3
                     // notice shown just before it stays open until the notice receives code 1.
                     finishDiscard();
                  }
               }
               else if (this.confirmPopup.getSelectedIndex() == 1)
               {
                  this.confirmPopup.close();
                  this.quantityDialog.close();
                  this.selectedItem.close();
                  refreshItemList(this.selectedCategory, this.selectedFilter);
                  this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
               }
            }
            else if (code == 4)
            {
               // Reopens the quantity dialog that was closed when this confirmation appeared.
               this.confirmPopup.close();
               this.quantityDialog.show();
            }
         }
         else if (this.confirmPopup.callbackId == 4)
         {
            if (code == 4)
            {
               this.confirmPopup.close();
               this.quantityDialog.close();
               this.selectedItem.close();
               refreshItemList(this.selectedCategory, this.selectedFilter);
               this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
            }
            else if (code == 1)
            {
               if (this.confirmPopup.getSelectedIndex() == 0)
               {
                  this.confirmPopup.close();
                  this.confirmPopup = createDialog(new Object[] {this.selectedItem.item.name(), CoreUtil.replace(MessageUtils.getText(286), "$Num", "" + this.selectedItem.currentValue)}, 3);
                  this.confirmPopup.show();
                  finishDiscard();
               }
               else
               {
                  this.confirmPopup.close();
                  this.quantityDialog.close();
                  this.selectedItem.close();
                  refreshItemList(this.selectedCategory, this.selectedFilter);
                  this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
               }
            }
         }
         else if (this.confirmPopup.callbackId == 3)
         {
            if (code == 1)
            {
               // Id 3 notices come from both the item list and the bag checks, so both lists are
               // returned to their base state here.
               this.confirmPopup.close();
               this.quantityDialog.close();
               this.selectedItem.close();
               refreshItemList(this.selectedCategory, this.selectedFilter);
               this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
               this.equipList.setDetailState(0);
               this.equipList.refreshList(this.equipList.filterIndex);
            }
         }
         else if ((this.confirmPopup.callbackId == 5) && (code == 1))
            resetEquipList();
      }
      else if (code == 1)
      {
         // The sub-menu index becomes selectedCategory and its row becomes selectedFilter. Row 0
         // means filter 0, the action-category branch of matchesFilter.
         for (int n = 0; n < this.subMenus.length; n++)
            if (element == this.subMenus[n])
            {
               this.pageIndex = 0;
               refreshItemList(n, this.subMenus[n].getSelectedIndex());
               this.selectedCategory = n;
               this.selectedFilter = this.subMenus[n].getSelectedIndex();
               this.itemList.show();
               break;
            }
      }
   }

   @Override
   public void handleInput()
   {
      // Key 21 closes the selected cell from this input hook too, in addition to the check in
      // processInput.
      if (InputState.instance.isPressed(21))
         selectedItem.close();
   }

   protected void showHelpDialog()
   {
      // A new help window is created only when none is showing, so repeated calls from
      // paintContent and reloadItems do not stack windows.
      if ((this.infoDialog == null) || (this.infoDialog.isHidden()))
      {
         this.infoDialog = createWindow(0, 0, this.textTable[6][5]);
         this.infoDialog.inputLocked = true;
         this.infoDialog.indented = true;
         this.infoDialog.setDimBackground(true);
      }
   }

   protected void resetEquipList()
   {
      this.confirmPopup.close();
      this.equipList.setDetailState(0);
      this.equipList.refreshList(this.equipList.filterIndex);
   }

   /**
    * Shows the waiting window and then asks gameData to reload. paintContent later checks the
    * result through isStockReady.
    */
   protected void reloadItems()
   {
      showHelpDialog();
      gameData.reload(0, 0);
   }

   @Override
   public void close()
   {
      // bgmActive is set each time paintContent queues shopSync, so the queued flag is removed
      // only if it was added.
      if (bgmActive)
         DataSender.instance.remove(QueueFlags.shopSync);
      GameScreen2.instance.alertBanner.setText(savedTitle);
      GameScreen2.instance.alertBanner.relayout();
      super.close();
   }

   /**
    * Runs the request state machine once per frame before painting. While needsRefresh is set, it
    * queues shopSync and starts one request: a stock reload for awaitingBuy or refreshMode, or
    * commitChanges for sellMode. On later frames it polls gameData and, once the active request
    * reports done, acts on the outcome.
    */
   @Override
   protected void paintContent(Graphics graphics)
   {
      if (needsRefresh)
      {
         if (awaitingBuy)
         {
            // needsRefresh is cleared in every branch, so the request starts only once and later
            // frames fall through to polling.
            needsRefresh = false;
            DataSender.instance.add(QueueFlags.shopSync);
            bgmActive = true;
            reloadItems();
         }
         else if (sellMode)
         {
            DataSender.instance.add(QueueFlags.shopSync);
            bgmActive = true;
            needsRefresh = false;
            gameData.commitChanges();
            showHelpDialog();
         }
         else if (refreshMode)
         {
            needsRefresh = false;
            DataSender.instance.add(QueueFlags.shopSync);
            bgmActive = true;
            reloadItems();
         }
      }
      else
      {
         int choice;
         int active;
         // Active only when the running mode's check passes: isStockReady() false for awaitingBuy
         // (and only before helpRequested is set) and for refreshMode, or isBusy() false for
         // sellMode. choice is 1 when the mode's counter (turnCount, or tradeCount for sellMode)
         // is 0 or turnCount has reached 200. Otherwise it is 0.
         if ((((!helpRequested) && (awaitingBuy) && (!gameData.isStockReady())) || ((sellMode) && (!gameData.isBusy())) || ((refreshMode) && (!gameData.isStockReady()))) && ((awaitingBuy) || (sellMode) || (refreshMode)))
         {
            if (((awaitingBuy) && (gameData.turnCount == 0)) || (gameData.turnCount >= 200) || ((sellMode) && (gameData.tradeCount == 0)) || ((refreshMode) && (gameData.turnCount == 0)) || (gameData.turnCount >= 200))
            {
               choice = 1;
               active = 1;
            }
            else
            {
               choice = 0;
               active = 1;
            }
         }
         else
         {
            choice = 0;
            active = 0;
         }
         if (active != 0)
         {
            // Any finished request closes the waiting window first.
            if ((this.infoDialog != null) && (!this.infoDialog.isHidden()))
            {
               this.infoDialog.close();
            }
            // Once a refresh has completed, later results only return focus to the main menu and
            // skip the mode handling below.
            if (this.resultPending)
            {
               this.mainMenu.parentWindow.clearFocus();
               this.mainMenu.requestFocus();
            }
            else if (choice != 0)
            {
               if (awaitingBuy)
               {
                  if (gameData.stock != null)
                  {
                     this.awaitingBuy = false;
                     // Saves both bag checksums before the settings menu opens, so its code-5
                     // handler can tell whether anything changed.
                     this.savedPlayerId = PlayerInventory.current.bag.checksum();
                     this.savedStockId = gameData.stock.checksum();
                     this.settingsMenu.show();
                  }
               }
               else if (sellMode)
               {
                  this.sellMode = false;
                  // After a commit, retryPending chains a stock refresh. The equipment list
                  // ignores input until that refresh finishes.
                  if (this.retryPending)
                  {
                     this.refreshMode = true;
                     this.needsRefresh = true;
                     this.equipList.inputEnabled = false;
                  }
               }
               else if (refreshMode)
               {
                  if (gameData.stock != null)
                  {
                     this.refreshMode = false;
                     this.retryPending = false;
                     this.savedPlayerId = PlayerInventory.current.bag.checksum();
                     this.savedStockId = gameData.stock.checksum();
                     this.resultPending = true;
                     this.equipList.inputEnabled = true;
                     this.equipList.requestFocus();
                     this.settingsMenu.requestFocus();
                  }
               }
               else if (extraFlag)
                  extraFlag = false;
            }
            else if ((this.confirmDialog == null) || (this.confirmDialog.isHidden()))
            {
               // With choice 0, a confirmation window with textTable[18] opens once. helpRequested
               // stops the awaitingBuy path from being polled again.
               helpRequested = true;
               this.confirmDialog = createWindow(0, 1, new String[] {this.textTable[18][0], this.textTable[18][1]});
            }
         }
      }
      // The children are always painted after the state checks.
      super.paintContent(graphics);
   }

   @Override
   public void processInput()
   {
      // While the id-6 wait box is open it receives all input. When openItemInfo is set and
      // gameData no longer has a pending unit, the box is removed and gameData.selectedUnit is
      // shown in the info window, which is created once and reused.
      if ((this.confirmPopup != null) && (this.confirmPopup.callbackId == 6))
      {
         this.confirmPopup.processInput();
         if ((this.openItemInfo) && (!gameData.hasPendingUnit()))
         {
            remove(this.confirmPopup);
            this.confirmPopup = null;
            Unit unit = gameData.selectedUnit;
            if (this.itemInfoWindow == null)
            {
               this.itemInfoWindow = new UnitStatsPanel(unit, unit.item.slot, 2, true);
               this.itemInfoWindow.addListener(this);
               add(this.itemInfoWindow);
            }
            this.itemInfoWindow.setUnit(unit, unit.item.slot, 2, true);
            this.itemInfoWindow.show();
            this.openItemInfo = false;
         }
         else
            System.out.println("doing getItem");
      }
      else
      {
         // When the info window has focus and input repeat is ready, sellSelectedItem runs for the
         // current selection and the window closes.
         if ((this.itemInfoWindow != null) && (this.itemInfoWindow.hasFocus()) && (InputState.instance.isRepeatReady()))
         {
            sellSelectedItem();
            this.itemInfoWindow.close();
         }
         // A focused cell in amount adjustment takes all input. Key 21 leaves adjustment and
         // rebuilds the page, and key 20 opens the action menu for the chosen amount. The 395
         // entry is offered only for equipment kinds.
         if (this.selectedItem.hasFocus())
         {
            this.selectedItem.processInput();
            if (InputState.instance.isPressed(21))
            {
               this.selectedItem.close();
               refreshItemList(this.selectedCategory, this.selectedFilter);
               this.itemList.setFocusedIndex(this.itemList.getSelectedIndex());
               this.selectedItem.state = 0;
            }
            if (InputState.instance.isPressed(20))
            {
               this.quantityMenu = createQuantityMenu(this.selectedItem.item.item.isEquipmentKind());
               ItemCell cell = new ItemCell(this.selectedItem.item, 120, 12);
               cell.useTypeColor = false;
               cell.showCount = false;
               cell.showLeftIcon = false;
               this.quantityDialog = createDialog(new Object[] {cell, CoreUtil.replace(MessageUtils.getText(274), "$Num", "" + this.selectedItem.currentValue), this.quantityMenu}, 0);
               this.quantityDialog.show();
               this.quantityMenu.show();
               this.selectedItem.clearFocus();
               this.selectedItem.state = 0;
            }
         }
         else
            super.processInput();
      }
   }

   @Override
   public void show()
   {
      // Saves the banner text so close() can restore it, then shows text 236 while the shop is
      // open.
      this.savedTitle = GameScreen2.instance.alertBanner.toString();
      GameScreen2.instance.alertBanner.setText(MessageUtils.getText(236));
      GameScreen2.instance.alertBanner.relayout();
   }
}
