/*
 * Runs a menu of the player's bag items of one slot kind and, depending on mode, one upgrade flow
 * on the chosen item: mode 0 enhance (with subType variants), 1 glow, 2 rankup, 3 fuse, 4 grind
 * and 5 train. The constructor builds the lists, panels and dialogs its mode uses. onChildEvent,
 * which the children report to, moves a flow from item choice through material choice and
 * confirmation to a request. Requests come from GameActions or CommandBuffer and set a pending
 * flag, which paintContent polls each frame while it animates waiting text and opens the result
 * dialogs. show puts the screen in state 1, which starts a StartupTask thread behind a progress
 * dialog; processInput returns to state 0 and joins the thread once that dialog is no longer
 * visible.
 */
package unnamed;

import java.util.Vector;

public class ItemMenuScreen
extends Widget2
implements ComponentListener {
    /**
     * Item type and amount the train flow (mode 5) needs. hasRankupMaterials compares the bag
     * count of rankupItemId with rankupItemCount. trainDialog then sends and removes exactly
     * rankupItemCount units. This class only reads the two fields.
     */
    public static int rankupItemId = 0;
    public static int rankupItemCount = 0;
    /**
     * Item type the subType 2 branch of mode 0 looks for in the bag. A zero count gives the
     * refusal text; otherwise the first unit found is sent with requestUnitPair.
     */
    public static int specialItemId = 0;
    /**
     * Grind materials. hasGrindMaterials sums their bag counts. buildMaterialList adds one row per
     * id that has a nonzero count, in this array order.
     */
    private static final int[] materialItemIds = new int[]{14962, 14963, 14964, 14965, 14966, 14924, 14925, 14926, 14927};
    /**
     * Set from DataSender.instance.count when an enhance or rankup request goes out. The enhance,
     * rankup and grind checks in paintContent wait until the count is greater than this value.
     */
    private int startTurn;
    /**
     * Input-locked waiting dialog, shared by startup, glow loading, fuse, train and special
     * requests. Whichever step ends the wait closes it, and onBackgroundDone watches its
     * visibility to leave state 1.
     */
    Dialog2 progressDialog;
    /**
     * Compared with viewNormal and viewGlow. When it equals viewGlow, paintContent draws glowLines
     * in an info box under the panel.
     */
    private int currentView;
    /**
     * Description of the focused enhance material, wrapped to 216 pixels by updateGlowLines; null
     * when there is no template.
     */
    private String[] glowLines;
    /**
     * Runs StartupTask while state is 1. joinWorkerThread waits for it and clears it when the
     * state changes.
     */
    private Thread workerThread;
    private Dialog2 itemPickDialog;
    private ListPanel itemPickList;
    private Dialog2 confirmItemDialog;
    /**
     * Reply of the special request. specialPending stays true until paintContent sees isDone, then
     * picks the text by value().
     */
    private IntResult specialTask;
    private boolean specialPending;
    private boolean shownTutorialTip;
    private boolean shownRankupTip;
    /**
     * Request sent with the first fuse material type (17020). The flag below keeps paintContent
     * polling it, and emptyArgs carries the target unit for the result text.
     */
    private Result fuseTask1;
    private boolean fuseTask1Pending;
    /**
     * Row picked in enhanceLevelList, 0 to 2. It is passed to computeDamage for the cost and to
     * createCombineAction as the level choice.
     */
    private int chosenLevelIndex;
    /**
     * Enhance reply. value() 0 sets enhanceSucceeded, and any value other than 2 sets
     * enhanceFailed. enhanceTimer counts milliseconds of waiting animation, and enhancePending
     * keeps paintContent polling.
     */
    private IntResult enhanceTask;
    private boolean enhanceSucceeded;
    private boolean enhanceFailed;
    private boolean enhancePending;
    private int enhanceTimer;
    /**
     * Passed to slotPanel.setUnit when the focus in the main list moves; this class never assigns
     * it.
     */
    EntryTable entryTable;
    /**
     * Request sent with the second fuse material type (17022), polled in paintContent through
     * fuse2Pending.
     */
    private Result fuseTask2;
    private boolean fuse2Pending;
    private Result trainTask;
    private boolean trainPending;
    /**
     * Fuse material choice. It is built only when both fuse material types are held, so row 0 is
     * the 17020 material and row 1 is the 17022 material.
     */
    private ListPanel materialList;
    private Dialog2 materialDialog;
    private ListPanel grindMaterialList;
    private Dialog2 grindMaterialDialog;
    /**
     * Material unit picked in grindMaterialList. Its uid is sent with the target's uid, and one
     * unit of it is removed from the bag.
     */
    private Unit grindTarget;
    private Dialog2 grindConfirmDialog;
    private IntResult grindTask;
    private boolean grindPending;
    private boolean grindSucceeded;
    private int grindTimer;
    /**
     * Set after an operation changes an item. When the main list reports event 4 with this set,
     * GameActions.refreshStatus runs for the current player. show clears it.
     */
    private boolean needsRefresh;
    /**
     * True after loadGlowTable is called with startLoading true. paintContent then drives the
     * table fetch, fills glowItemList and resets it to false.
     */
    private boolean glowLoaded;
    /**
     * Optional extra item template picked in itemPickList; null means none. Before the combine
     * request it is turned into a bag unit with firstItemOfType.
     */
    private Item selectedSubItem;
    /**
     * Layout shared by every glow row built in paintContent. relayout lays it out once and then
     * drops the reference.
     */
    private FrameRenderer frameRenderer = new FrameRenderer();
    private final int itemCellWidth;
    private final int listWidth;
    private final int enhanceCellWidth;
    private Dialog2 infoDialog;
    /**
     * One 180-pixel, 1-pixel line object reused as the separator in each confirmation BoxPanel.
     */
    private LinkLine separatorLine;
    private Unit selectedUnit;
    private Item selectedItem;
    private Unit enhanceMaterial;
    private int viewNormal;
    private int viewGlow;
    /**
     * Controls whether paintContent draws slotPanel. It is false while the startup worker runs and
     * after glowSubPanel reports event 11.
     */
    private boolean panelVisible;
    /**
     * Passed straight to createCombineAction; this class never changes it.
     */
    public boolean altRules;
    /**
     * Variant of mode 0. 0 and 1 change the cost and prompt text of showEnhanceDialog, and 1 also
     * shows the summary after the result. 2 switches to the special-item flow and limits the list
     * to items with extraIndex 0.
     */
    public int subType;
    /**
     * preCount, preMoney and preCost are the material count, coins and per-attempt cost taken when
     * enhanceConfirm is accepted. showEnhanceSummary subtracts the current values from them.
     */
    private int preCount;
    private int preMoney;
    private int preCost;
    /**
     * 0 idle, 1 startup worker running. Change it only through setState, which starts and joins
     * the thread.
     */
    private int state;
    int mode;
    /**
     * Compared with unit.item.slot to filter the main list. Its equality with
     * CardFilter.colorTextBright picks the glow csv and decides which slotPanel entries stay
     * visible.
     */
    int itemKind;
    private Bitmap2[] sprites;
    private Bitmap2[] cursorSprites;
    /**
     * Text table from ui/txt/wg_menu.txt, indexed [row][column]. Every caption, prompt and result
     * text on this screen is taken from a fixed row here.
     */
    private String[][] messages;
    private String modeTitle;
    private final TextLabel titleLabel;
    private Bitmap2[] slotSprites;
    private UnitSidePanel slotPanel;
    private ListPanel itemMenuList;
    private ItemPreviewPanel rankupPanel;
    private ListPanel rankupChoiceList;
    private Dialog2 rankupDialog1;
    private Dialog2 rankupConfirmDialog;
    private Dialog2 rankupProgressDialog;
    private boolean rankupRunning;
    private Dialog2 rankupDoneDialog;
    private int rankupTimer;
    private Dialog2 messageDialog;
    private Dialog2 fuseDialog1;
    private Dialog2 tipDialog;
    private Dialog2 fuseDialog2;
    private Dialog2 trainDialog;
    private ItemPreviewPanel grindPanel;
    private Dialog2 grindRunDialog;
    private Dialog2 grindDoneDialog;
    private TableIndex glowTable;
    private ListPanel glowItemList;
    private ItemPurchasePanel glowSubPanel;
    private ListPanel enhanceList;
    private Dialog2 enhanceDialog;
    private ListPanel enhanceLevelList;
    private Dialog2 enhanceConfirm;
    private Dialog2 runawayDialog;
    private Dialog2 enhanceResultDialog;
    private Dialog2 enhanceFailDialog;
    private Dialog2 enhanceSummaryDialog;
    private ItemPreviewPanel enhancePanel;
    private Dialog2 specialDialog;
    private Dialog2 tipConfirmDialog;

    /**
     * Builds the screen hidden. Title and row count depend on mode, then only the children of that
     * mode are created. messageDialog is created in every mode. The prefix is put in front of the
     * mode title.
     */
    public ItemMenuScreen(int mode, int itemKind, String prefix) {
        this.itemCellWidth = 108;
        this.listWidth = 117;
        this.enhanceCellWidth = 110;
        this.infoDialog = null;
        this.separatorLine = new LinkLine(0, 0, 180, 0, Theme.colorGreyGreen, 1);
        this.selectedUnit = null;
        this.selectedItem = null;
        this.enhanceMaterial = null;
        this.viewNormal = 0;
        this.viewGlow = 1;
        this.panelVisible = true;
        this.altRules = false;
        this.subType = 0;
        this.preCount = 0;
        this.preMoney = 0;
        this.preCost = 0;
        this.state = 0;
        this.mode = mode;
        this.itemKind = itemKind;
        GameThread.runGarbageCollection();
        this.sprites = UiImages.getGroup(14);
        // Four entries of sprite group 14 that HudPainter receives when paintContent draws the
        // glowLines box.
        this.cursorSprites = new Bitmap2[]{this.sprites[3], this.sprites[4], this.sprites[7], this.sprites[12]};
        this.messages = GraphicsUtil.readSplitFile("ui/txt/wg_menu.txt", ResourceSource.getInstance());
        int rowCount;
        // Worked mapping: mode 2 uses row 23 and 7 rows; mode 0 uses row 21 and 8 rows; modes 3
        // and 5 use row 24 and 8 rows; mode 4 uses row 47 and 7 rows; any other mode, such as 1,
        // uses row 22 and 7 rows.
        if (mode == 2) {
            this.modeTitle = this.messages[23][0];
            rowCount = 7;
        } else if (mode == 0) {
            this.modeTitle = this.messages[21][0];
            rowCount = 8;
        } else if (mode == 3 || mode == 5) {
            this.modeTitle = this.messages[24][0];
            rowCount = 8;
        } else if (mode == 4) {
            // Clearing the prefix makes the mode 4 title messages[47][0] alone.
            prefix = "";
            this.modeTitle = this.messages[47][0];
            rowCount = 7;
        } else {
            this.modeTitle = this.messages[22][0];
            rowCount = 7;
        }
        this.titleLabel = new TextLabel(prefix + this.modeTitle);
        this.layoutManager = new EquipShopBackdrop(this.titleLabel, 12);
        this.layoutManager.applyInsets(this);
        this.alwaysPaint = true;
        // its lists and dialogs hold the focus while it is open, so the screen does not hide
        // itself (paintContent polls the server's replies)
        this.sticky = true;
        // The screen starts hidden with a 300 ms duration; show() brings it in and starts the
        // background task.
        this.hide();
        this.setDuration(300);
        this.setPadding(6, 0, 6, 0);
        // One FrameRenderer with 8,8,28,28 insets, given as layout to every fixed dialog built
        // below.
        FrameRenderer dialogFrame = new FrameRenderer();
        dialogFrame.setInsets(8, 8, 28, 28);
        // Eight sprites for the side panel. Each mode then hides or shows panel entries by index,
        // and entries 3 and 4 are toggled through slotPanel.visible in onChildEvent.
        this.slotSprites = new Bitmap2[]{this.sprites[5], this.sprites[11], this.sprites[0], this.sprites[2], this.sprites[3], this.sprites[4], this.sprites[7], this.sprites[12]};
        this.slotPanel = new UnitSidePanel(this.slotSprites, this.insetTop);
        ScrollBarRenderer2 listStyle = new ScrollBarRenderer2();
        this.itemMenuList = new ListPanel(null, rowCount, listStyle, 115, 2);
        this.itemMenuList.setRowLayout(rowCount, 108, 14);
        // Right-aligned 2 pixels inside Theme.panelRight, with its bottom edge at insetTop + 132
        // whatever its row count.
        this.itemMenuList.setPosition(Theme.panelRight - this.itemMenuList.getWidth() - 2, this.insetTop + 132 - this.itemMenuList.getHeight());
        this.itemMenuList.addListener(this);
        this.itemMenuList.setPadding(4, 8, 3, 0);
        this.add(this.itemMenuList);
        // Rankup: slot entry 2 is hidden, and entries 0 and 1 are hidden too unless itemKind
        // equals CardFilter.colorTextBright. rankupPanel shows the preview and effect, and the
        // dialogs run choice, confirmation, wait and done.
        if (mode == 2) {
            this.slotPanel.hide(2);
            if (itemKind != CardFilter.colorTextBright) {
                this.slotPanel.hide(1);
                this.slotPanel.hide(0);
            }
            this.rankupPanel = new ItemPreviewPanel(this.sprites[2]);
            this.rankupPanel.addListener(this);
            this.add(this.rankupPanel);
            this.rankupChoiceList = new ListPanel(null, null);
            this.rankupChoiceList.addListener(this);
            this.rankupChoiceList.closeOnCancel = false;
            this.rankupChoiceList.selectIndex(-1);
            this.rankupDialog1 = new Dialog2(0);
            this.rankupDialog1.setAlpha(255);
            this.rankupDialog1.setLayout(dialogFrame);
            this.rankupDialog1.addListener((ComponentListener)this);
            this.rankupDialog1.cancellable = true;
            this.rankupConfirmDialog = new Dialog2(2);
            this.rankupConfirmDialog.setAlpha(255);
            this.rankupConfirmDialog.setLayout(dialogFrame);
            this.rankupConfirmDialog.addListener((ComponentListener)this);
            this.rankupProgressDialog = new Dialog2(0);
            this.rankupProgressDialog.setAlpha(255);
            this.rankupProgressDialog.setLayout(dialogFrame);
            // The wait dialog is input-locked. paintContent closes it once the send count moves
            // past startTurn and a second has passed.
            this.rankupProgressDialog.inputLocked = true;
            this.rankupRunning = false;
            this.rankupDoneDialog = new Dialog2(0);
            this.rankupDoneDialog.setAlpha(255);
            this.rankupDoneDialog.setLayout(dialogFrame);
            this.rankupDoneDialog.addListener((ComponentListener)this);
            this.rankupTimer = 0;
        } else if (mode == 3 || mode == 5) {
            this.slotPanel.hide(2);
            this.slotPanel.hide(1);
            this.slotPanel.hide(0);
            this.slotPanel.show(5);
            this.fuseDialog1 = new Dialog2(2);
            this.fuseDialog1.setAlpha(255);
            this.fuseDialog1.setLayout(dialogFrame);
            this.fuseDialog1.addListener((ComponentListener)this);
            this.tipDialog = new Dialog2(1);
            this.tipDialog.setAlpha(255);
            this.tipDialog.setLayout(dialogFrame);
            this.tipDialog.addListener((ComponentListener)this);
            this.fuseDialog2 = new Dialog2(2);
            this.fuseDialog2.setAlpha(255);
            this.fuseDialog2.setLayout(dialogFrame);
            this.fuseDialog2.addListener((ComponentListener)this);
            this.trainDialog = new Dialog2(2);
            this.trainDialog.setAlpha(255);
            this.trainDialog.setLayout(dialogFrame);
            this.trainDialog.addListener((ComponentListener)this);
        } else if (mode == 4) {
            // Grind keeps slot entries 0 and 1 and builds its own preview panel, a locked wait
            // dialog and a done dialog.
            this.slotPanel.hide(2);
            this.grindPanel = new ItemPreviewPanel(this.sprites[2]);
            this.grindPanel.addListener(this);
            this.add(this.grindPanel);
            this.grindRunDialog = new Dialog2(0);
            this.grindRunDialog.setAlpha(255);
            this.grindRunDialog.setLayout(dialogFrame);
            this.grindRunDialog.inputLocked = true;
            this.grindDoneDialog = new Dialog2(0);
            this.grindDoneDialog.setAlpha(255);
            this.grindDoneDialog.setLayout(dialogFrame);
            this.grindDoneDialog.addListener((ComponentListener)this);
        } else if (mode == 1) {
            // Glow: glowTable is filled per item by loadGlowTable. glowItemList sits inside
            // itemMenuList at panelRight - 117 + 6. glowSubPanel reads the same table when a row
            // is picked.
            this.glowTable = new TableIndex();
            TextLabel glowTitle = new TextLabel(this.modeTitle + this.messages[0][0]);
            this.glowItemList = new ListPanel(null, null, glowTitle, null);
            ScrollBarRenderer decorator = new ScrollBarRenderer();
            decorator.rightMargin = 0;
            this.glowItemList.decorator = decorator;
            // No cursor style on the glow list; its rows are TextPanels built in paintContent, not
            // ItemCells.
            this.glowItemList.cursorStyle = -1;
            this.glowItemList.setPosition(Theme.panelRight - 117 + 6, this.insetTop + 27);
            this.glowItemList.setPadding(4, 8, 3, 0);
            this.glowItemList.addListener(this);
            this.itemMenuList.add(this.glowItemList);
            this.glowSubPanel = new ItemPurchasePanel(this.glowTable, this.sprites);
            this.glowSubPanel.addListener(this);
            this.add(this.glowSubPanel);
            this.slotPanel.hide(2);
            if (itemKind != CardFilter.colorTextBright) {
                this.slotPanel.hide(1);
                this.slotPanel.hide(0);
            }
        } else if (mode == 0) {
            // Enhance: enhanceList holds the material units for the chosen item, placed near the
            // top at insetTop + 14. The dialogs chain level choice, confirmation, wait, then
            // result, fail or summary. specialDialog and tipConfirmDialog serve subType 2.
            this.enhanceList = new ListPanel(null, 8, listStyle, 117, 2);
            this.enhanceList.setHeader(new TextLabel(this.messages[0][1]));
            this.enhanceList.setRowLayout(9, 110, 14);
            this.enhanceList.setPosition(Theme.panelRight - this.enhanceList.getWidth() - 2, this.insetTop + 14);
            this.enhanceList.setPadding(4, 8, 3, 0);
            this.enhanceList.addListener(this);
            this.itemMenuList.add(this.enhanceList);
            this.slotPanel.hide(1);
            this.slotPanel.hide(0);
            this.enhanceDialog = new Dialog2(0);
            this.enhanceDialog.setAlpha(255);
            this.enhanceDialog.setLayout(dialogFrame);
            this.enhanceDialog.addListener((ComponentListener)this);
            // Unlike the other fixed dialogs, enhanceDialog is cancellable and not layout-locked,
            // because its content changes with every material picked.
            this.enhanceDialog.layoutLocked = false;
            this.enhanceDialog.cancellable = true;
            this.enhanceLevelList = new ListPanel(null, null);
            this.enhanceLevelList.addListener(this);
            this.enhanceLevelList.closeOnCancel = false;
            this.enhanceLevelList.selectIndex(-1);
            this.enhanceConfirm = new Dialog2(2);
            this.enhanceConfirm.setAlpha(255);
            this.enhanceConfirm.setLayout(dialogFrame);
            this.enhanceConfirm.addListener((ComponentListener)this);
            this.runawayDialog = new Dialog2(0);
            this.runawayDialog.setAlpha(255);
            this.runawayDialog.setLayout(dialogFrame);
            this.runawayDialog.inputLocked = true;
            this.enhanceResultDialog = new Dialog2(0);
            this.enhanceResultDialog.setAlpha(255);
            this.enhanceResultDialog.setLayout(dialogFrame);
            this.enhanceResultDialog.addListener((ComponentListener)this);
            this.enhanceFailDialog = new Dialog2(0);
            this.enhanceFailDialog.setAlpha(255);
            this.enhanceFailDialog.setLayout(dialogFrame);
            this.enhanceFailDialog.addListener((ComponentListener)this);
            this.enhanceSummaryDialog = new Dialog2(0);
            this.enhanceSummaryDialog.setAlpha(255);
            this.enhanceSummaryDialog.setLayout(dialogFrame);
            this.enhanceSummaryDialog.addListener((ComponentListener)this);
            this.enhancePanel = new ItemPreviewPanel(this.sprites[2]);
            this.enhancePanel.addListener(this);
            this.add(this.enhancePanel);
            this.specialDialog = new Dialog2(2);
            this.specialDialog.setAlpha(255);
            this.specialDialog.setLayout(dialogFrame);
            this.specialDialog.addListener((ComponentListener)this);
            this.tipConfirmDialog = new Dialog2(1);
            this.tipConfirmDialog.setAlpha(255);
            this.tipConfirmDialog.setLayout(dialogFrame);
            this.tipConfirmDialog.addListener((ComponentListener)this);
        }
        // Shared one-off message dialog for refusals and results in all modes. Its event 5
        // restores the default message line in modes 3, 4 and 5.
        this.messageDialog = new Dialog2(0);
        this.messageDialog.setAlpha(255);
        this.messageDialog.setLayout(dialogFrame);
        this.messageDialog.addListener((ComponentListener)this);
    }

    /**
     * paintContent draws these lines only while currentView is viewGlow, so a null template leaves
     * an empty box.
     */
    private void updateGlowLines(Item template) {
        if (template != null) {
            this.glowLines = GraphicsUtil.wrapTextDefault(template.description, 216, true);
        } else {
            this.glowLines = null;
        }
    }

    /**
     * With startLoading false (from itemMenuList_refresh) the table is read so that count can mark
     * rows. With true (from the glow pick) glowLoaded is set and paintContent completes the fetch.
     * On an exception the trace is printed and glowLoaded keeps its old value.
     */
    private void loadGlowTable(Item template, boolean startLoading) {
        String path = this.itemKind == CardFilter.colorTextBright ? "item/glow.csv" : "item/glow_armor.csv";
        try {
            this.glowTable.load(ResourceSource.getInstance(), path, template.typeCode, startLoading);
            this.glowLoaded = startLoading;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rebuilds the material list from GameData.findMatchingUnits for selectedUnit and keeps the
     * old focus clamped to the new size. Example: focus 5 with 3 new rows gives focus 2. A list
     * that had no focus (-1) is left unfocused.
     */
    private void refreshEnhanceMaterials() {
        int focused = this.enhanceList.getFocusedIndex();
        this.enhanceList.clearItems();
        Unit[] materials = GameData.findMatchingUnits(this.selectedUnit);
        for (int i = 0; i < materials.length; ++i) {
            ItemCell cell = new ItemCell(materials[i], 110, 14);
            cell.showLeftIcon = false;
            this.enhanceList.addItem(cell);
        }
        if (focused >= 0) {
            int index = focused >= this.enhanceList.getItemCount() ? this.enhanceList.getItemCount() - 1 : focused;
            this.enhanceList.setFocusedIndex(index);
        }
    }

    /**
     * Rebuilds the main list from the current bag, marks rows that the mode cannot act on as
     * unusable in red, and restores the focus. Upgrade results call it so that changed items
     * redraw.
     */
    final void itemMenuList_refresh() {
        int index = 0;
        int focused = this.itemMenuList.getFocusedIndex();
        this.itemMenuList.clearItems();
        ItemBag itemBag = PlayerInventory.current.bag;
        for (int i = 0; i < itemBag.itemCount(); ++i) {
            Unit unit = itemBag.itemAt(i);
            // A unit is skipped when its action category is not 1, its slot is not itemKind, or it
            // is unusable by the current player (this check is waived in mode 1). Also skipped:
            // mode 3 units with sortKey 0, and mode 0 subType 2 units whose extraIndex is not 0.
            if (CardFilter.getActionCategory(unit.item) != 1 || unit.item.slot != this.itemKind || this.mode != 1 && !Owner.canUse(unit.item, Player.current) || this.mode == 3 && unit.getSortKey() == 0 || this.mode == 0 && this.subType == 2 && unit.extraIndex != 0) continue;
            ItemCell cell = new ItemCell(unit, 108, 14);
            cell.showLeftIcon = false;
            cell.showCount = false;
            this.itemMenuList.addItem(cell);
            if (this.mode == 2) {
                int category = unit.item.slot;
                int maxLevel = unit.item.slotCount;
                // rank-up needs the item at its maximum level
                if ((category != CardFilter.colorTextBright || unit.extraIndex < maxLevel) && (category == CardFilter.colorTextBright || unit.extraIndex < 3) || unit.score >= DifficultyTable.loadedCount) {
                    cell.usable = false;
                    cell.fallbackColor = Theme.colorRed;
                }
                continue;
            }
            if (this.mode == 1) {
                // Reads the glow table without starting a fetch only to test whether the item has
                // any glow entry; zero entries marks the row red.
                this.loadGlowTable(unit.item, false);
                if (this.glowTable.count > 0) continue;
                cell.usable = false;
                cell.fallbackColor = Theme.colorRed;
                continue;
            }
            if (this.mode == 4) {
                // Grind stays usable while endSize is below the maximum size from asBp().
                if (unit.endSize < unit.asBp().getMaxSize()) continue;
                cell.usable = false;
                cell.fallbackColor = Theme.colorRed;
                continue;
            }
            // Normal enhance marks an item red once it reaches the cap: slotCount for
            // colorTextBright items, 3 for others. Example: a non-bright item at extraIndex 3 is
            // red.
            if (this.mode != 0 || this.subType == 2) continue;
            int category = unit.item.slot;
            int maxLevel = unit.item.slotCount;
            if (!(category == CardFilter.colorTextBright && unit.extraIndex >= maxLevel || category != CardFilter.colorTextBright && unit.extraIndex >= 3)) continue;
            cell.usable = false;
            cell.fallbackColor = Theme.colorRed;
        }
        int itemCount = this.itemMenuList.getItemCount();
        // Without a previous focus, row 0 gets the focus. With one, it is clamped, so an empty
        // rebuilt list gets -1.
        if (focused >= 0) {
            index = focused >= itemCount ? itemCount - 1 : focused;
        }
        this.itemMenuList.setFocusedIndex(index);
    }

    /**
     * Builds the enhance confirmation: material name, cost from computeDamage at chosenLevelIndex,
     * optional sub-item, and prompt. subType 0 shows cost plus unit and messages[6]. subType 1
     * puts the material name into messages[14] and puts messages[4][4] before the cost.
     * enhanceConfirm index 0 then starts the wait.
     */
    private void showEnhanceDialog() {
        TextLabel materialLabel = new TextLabel("\u30fb" + this.enhanceMaterial.item.name, 192, 12);
        TextLabel subItemLabel = null;
        if (this.selectedSubItem != null) {
            subItemLabel = new TextLabel("\u30fb" + this.selectedSubItem.name, 192, 12);
        }
        TextLabel messageLabel = null;
        int cost = GameData.computeDamage(this.selectedUnit, this.enhanceMaterial, this.chosenLevelIndex);
        TextLabel costLabel = null;
        if (this.subType == 0) {
            costLabel = new TextLabel("\u30fb" + cost + this.messages[4][3], 192, 12);
            messageLabel = new TextLabel(this.messages[6]);
        } else if (this.subType == 1) {
            String[] lines = CoreUtil.replaceAll(this.messages[14], new String[]{"XX", this.enhanceMaterial.item.name});
            messageLabel = new TextLabel(lines);
            costLabel = new TextLabel("\u30fb" + this.messages[4][4] + "\u3000" + cost + this.messages[4][3], 192, 12);
        }
        // Six parts take four spacing values. costLabel, subItemLabel and messageLabel may be null
        // here, depending on subType and the sub-item choice.
        BoxPanel content = new BoxPanel(new Object[]{materialLabel, costLabel, subItemLabel, this.separatorLine, messageLabel, this.separatorLine}, new int[]{2, 2, 2, 2}, 1, 1);
        this.enhanceConfirm.setMessage(content);
        this.enhanceConfirm.setListener((Listener)this);
    }

    /**
     * Fuse with the first material: row 28 with XX set to the item name, warning row 29 in red,
     * and question row 30 between separators. Index 0 of fuseDialog1 sends the request.
     */
    private void showFuseConfirm() {
        String[] lines = CoreUtil.replaceAll(this.messages[28], new String[]{"XX", this.selectedUnit.item.name});
        BoxPanel content = new BoxPanel(new Object[]{new TextLabel(lines), new TextLabel(this.messages[29]).withColor(Theme.colorRed), this.separatorLine, new TextLabel(this.messages[30]), this.separatorLine}, new int[]{2, 2, 2, 2, 2}, 1, 1);
        this.fuseDialog1.setMessage(content);
        this.fuseDialog1.setListener((Listener)this);
    }

    /**
     * Items at sortKey 4 or above are refused with messages[48], and an open material dialog is
     * closed first. Other items get the second-material confirmation built from rows 34 to 36.
     */
    private void showFuseMaterialPrompt() {
        if (this.selectedUnit.getSortKey() >= 4) {
            if (this.materialDialog != null) {
                this.materialDialog.close();
            }
            this.messageDialog.setMessageLines(this.messages[48]);
            this.messageDialog.setListener((Listener)this);
        } else {
            String[] lines = CoreUtil.replaceAll(this.messages[34], new String[]{"XX", this.selectedUnit.item.name});
            BoxPanel content = new BoxPanel(new Object[]{new TextLabel(lines), new TextLabel(this.messages[35]).withColor(Theme.colorRed), this.separatorLine, new TextLabel(this.messages[36]), this.separatorLine}, new int[]{2, 2, 2, 2, 2}, 1, 1);
            this.fuseDialog2.setMessage(content);
            this.fuseDialog2.setListener((Listener)this);
        }
    }

    /**
     * Special confirmation: row 58 with the item name, row 59 in red, row 60 between separators.
     * Index 0 of specialDialog sends requestUnitPair.
     */
    private void showSpecialDialog() {
        String[] lines = CoreUtil.replaceAll(this.messages[58], new String[]{"XX", this.selectedUnit.item.name});
        BoxPanel content = new BoxPanel(new Object[]{new TextLabel(lines), new TextLabel(this.messages[59]).withColor(Theme.colorRed), this.separatorLine, new TextLabel(this.messages[60]), this.separatorLine}, new int[]{2, 2, 2, 2, 2}, 1, 1);
        this.specialDialog.setMessage(content);
        this.specialDialog.setListener((Listener)this);
    }

    /**
     * True when the bag holds at least one of either fuse material type; reads the current
     * player's bag.
     */
    public static boolean hasFuseMaterials() {
        return PlayerInventory.current.bag.totalCountOfType(17020) > 0 || PlayerInventory.current.bag.totalCountOfType(17022) > 0;
    }

    /**
     * Adds up the bag counts of all grind material ids; true when the total is above zero.
     */
    public static boolean hasGrindMaterials() {
        boolean found = false;
        int total = 0;
        for (int i = 0; i < materialItemIds.length; ++i) {
            total += PlayerInventory.current.bag.totalCountOfType(materialItemIds[i]);
        }
        return total > 0 ? true : found;
    }

    /**
     * True when the bag holds at least rankupItemCount of rankupItemId. Example: needing 3 while
     * holding 2 gives false, holding 3 gives true.
     */
    public static boolean hasRankupMaterials() {
        return rankupItemCount <= PlayerInventory.current.bag.totalCountOfType(rankupItemId);
    }

    /**
     * Scans the whole bag regardless of slot kind and stops at the first unit with action category
     * 1 that is usable by the current player and has sortKey below 4.
     */
    public static boolean hasTrainableItem() {
        boolean found = false;
        for (int i = 0; i < PlayerInventory.current.bag.itemCount(); ++i) {
            Unit unit = PlayerInventory.current.bag.itemAt(i);
            if (CardFilter.getActionCategory(unit.item) != 1 || !Owner.canUse(unit.item, Player.current) || unit.getSortKey() >= 4) continue;
            found = true;
            break;
        }
        return found;
    }

    private void showDefaultMessage() {
        if (this.selectedUnit != null && this.selectedUnit.item.slot == CardFilter.colorTextBright) {
            Display2.getCurrent().onMessage(1, this.messages[0][6]);
        } else {
            Display2.getCurrent().onMessage(1, "");
        }
    }

    /**
     * One row per id that has a nonzero bag count, using the unit findItemOfType returns. A row
     * index is a position among the held ids, not an index into itemIds. The list has 6 rows, a
     * hidden title label and no selection, and reports to onChildEvent.
     */
    private ListPanel buildMaterialList(int[] itemIds) {
        Vector vector = new Vector<>();
        for (int i = 0; i < itemIds.length; ++i) {
            if (PlayerInventory.current.bag.totalCountOfType(itemIds[i]) > 0) {
                Unit unit = PlayerInventory.current.bag.findItemOfType(itemIds[i]);
                ItemCell cell = new ItemCell(unit, Theme.defaultFont.getHeight() * 11, Theme.defaultFont.getHeight());
                cell.setMode(2);
                vector.addElement(cell);
            }
        }
        Object[] items = new Object[vector.size()];
        for (int i = 0; i < vector.size(); ++i) {
            items[i] = vector.elementAt(i);
        }
        ListPanel list = new ListPanel(items, 6, Theme.padding, null, null);
        list.title = new LabelWidget(38, 2);
        list.title.hide();
        list.closeOnCancel = false;
        list.selectIndex(-1);
        list.setTitleOffsetX((Display2.getWidth() - Theme.panelWidth) / 2);
        list.addListener(this);
        list.show();
        return list;
    }

    /**
     * Single dispatcher for all children, tested by reference equality in order, so the first
     * matching source handles the event. Fields a mode never builds stay null and cannot match a
     * real source.
     */
    @Override
    public void onChildEvent(Element2 source, int event, int index) {
        if (source == this.itemMenuList) {
            // Event 4 from the main list closes the screen and clears the message line. If an
            // operation changed an item, it refreshes the player's status.
            if (event == 4) {
                this.close();
                Display2.getCurrent().onMessage(1, "");
                if (this.needsRefresh) {
                    GameActions.refreshStatus(Player.current);
                }
            } else if (event == 1) {
                // A usable focused row starts the flow of the mode. An unusable one gets the
                // mode's refusal text in messageDialog.
                if (((ItemCell)this.itemMenuList.getFocusedItem()).usable) {
                    if (this.mode == 2) {
                        // If computeScore throws, the cost stays 0 and the type code is logged, so
                        // the dialog still opens with a zero cost.
                        int cost = 0;
                        try {
                            cost = GameData.computeScore(this.selectedUnit);
                        }
                        catch (Exception exception) {
                            Diagnostics.printMessage(" No Mst :" + this.selectedUnit.item.typeCode);
                        }
                        TextLabel unitLabel = new TextLabel(this.messages[4][0], 30, 12);
                        unitLabel.alignment = 4;
                        int coins = PlayerInventory.current.getBagCoins();
                        TextLabel coinsCaption = new TextLabel(this.messages[4][1], 36, 12);
                        TextLabel coinsLabel = new TextLabel(String.valueOf(coins), 54, 12);
                        coinsLabel.alignment = 4;
                        BoxPanel coinsRow = new BoxPanel(new Object[]{coinsCaption, coinsLabel, unitLabel}, null);
                        // A single cost row, built like the three rows of the enhance level list.
                        // The cost turns the warning color when coins are below it.
                        BoxPanel[] rows = new BoxPanel[1];
                        for (int i = 0; i < rows.length; ++i) {
                            TextLabel costLabel = new TextLabel(String.valueOf(cost), 48, 12);
                            costLabel.alignment = 4;
                            if (coins < cost) {
                                costLabel.setTextColor(-3205597);
                            }
                            TextLabel costCaption = new TextLabel(this.messages[4][2], 42, 12);
                            rows[i] = new BoxPanel(new Object[]{costCaption, costLabel, unitLabel}, null);
                        }
                        this.rankupChoiceList.replaceItems(rows);
                        this.rankupChoiceList.setSize(3);
                        this.rankupChoiceList.show();
                        Object[] parts = {new TextLabel(this.messages[20]), this.separatorLine, this.rankupChoiceList, this.separatorLine, coinsRow};
                        int[] spacing = {2, 2, 2, 2};
                        BoxPanel content = new BoxPanel(parts, spacing, 1, 1);
                        this.rankupConfirmDialog.setMessage(content);
                        this.rankupConfirmDialog.setListener((Listener)this);
                    } else if (this.mode == 1) {
                        // Starts the glow table load for the chosen item and shows the waiting
                        // dialog. paintContent closes it when the fetch ends and fills
                        // glowItemList.
                        this.loadGlowTable(this.selectedUnit.item, true);
                        this.progressDialog = DialogFactory.createHostedDialog(0, 0, this.messages[0][4], this, null);
                        this.progressDialog.inputLocked = true;
                        this.progressDialog.indented = true;
                        this.progressDialog.setDimBackground(true);
                    } else if (this.mode == 3) {
                        if (this.selectedUnit != null) {
                            int sortKey = this.selectedUnit.getSortKey();
                            int canFuse1;
                            // A material counts only if it is held and the item's sortKey is above
                            // 0. Both held gives the material choice, one held goes straight to
                            // that material's prompt, and none gives messages[33].
                            if (PlayerInventory.current.bag.totalCountOfType(17020) > 0 && sortKey > 0) {
                                canFuse1 = 1;
                            } else {
                                canFuse1 = 0;
                            }
                            int canFuse2;
                            if (PlayerInventory.current.bag.totalCountOfType(17022) > 0 && sortKey > 0) {
                                canFuse2 = 1;
                            } else {
                                canFuse2 = 0;
                            }
                            if (canFuse1 != 0 && canFuse2 != 0) {
                                this.materialList = this.buildMaterialList(new int[]{17020, 17022});
                                TextLabel header = new TextLabel(this.messages[37]);
                                header.alignment = 96;
                                BoxPanel content = new BoxPanel(new Object[]{header, this.materialList}, new int[]{8}, 1, 1);
                                content.focusable = true;
                                this.materialDialog = DialogFactory.createHostedDialog(0, 0, content, this, this);
                                this.materialDialog.layoutLocked = false;
                                this.materialDialog.cancellable = true;
                            } else if (canFuse1 != 0) {
                                this.showFuseConfirm();
                            } else if (canFuse2 != 0) {
                                this.showFuseMaterialPrompt();
                            } else {
                                this.messageDialog.setMessageLines(this.messages[33]);
                                this.messageDialog.setListener((Listener)this);
                            }
                        }
                    } else if (this.mode == 5) {
                        if (this.selectedUnit != null) {
                            // Train checks run in order: enough rankup items, then sortKey below
                            // 4. Only then does trainDialog open, with $1 set to the required
                            // count and XX set to the item name.
                            if (!ItemMenuScreen.hasRankupMaterials()) {
                                this.messageDialog.setMessageLines(this.messages[55]);
                                this.messageDialog.setListener((Listener)this);
                            } else if (this.selectedUnit.getSortKey() >= 4) {
                                this.messageDialog.setMessageLines(this.messages[48]);
                                this.messageDialog.setListener((Listener)this);
                            } else {
                                String[] lines = CoreUtil.replaceAll(this.messages[53], new String[]{"$1", String.valueOf(rankupItemCount), "XX", this.selectedUnit.item.name});
                                BoxPanel content = new BoxPanel(new Object[]{new TextLabel(lines), new TextLabel(this.messages[35]).withColor(Theme.colorRed), this.separatorLine, new TextLabel(this.messages[36]), this.separatorLine}, new int[]{2, 2, 2, 2, 2}, 1, 1);
                                this.trainDialog.setMessage(content);
                                this.trainDialog.setListener((Listener)this);
                            }
                        }
                    } else if (this.mode == 4) {
                        if (this.selectedUnit != null) {
                            // Grind refuses an item already at maximum size (messages[40]) or with
                            // no material held (messages[41]). Otherwise it opens a hosted dialog
                            // with the held materials.
                            if (this.selectedUnit.endSize >= this.selectedUnit.asBp().getMaxSize()) {
                                this.showDefaultMessage();
                                this.messageDialog.setMessageLines(this.messages[40]);
                                this.messageDialog.setListener((Listener)this);
                            } else if (!ItemMenuScreen.hasGrindMaterials()) {
                                this.messageDialog.setMessageLines(this.messages[41]);
                                this.messageDialog.setListener((Listener)this);
                            } else {
                                this.grindMaterialList = this.buildMaterialList(materialItemIds);
                                TextLabel header = new TextLabel(this.messages[42]);
                                header.alignment = 96;
                                BoxPanel content = new BoxPanel(new Object[]{header, this.grindMaterialList}, new int[]{8}, 1, 1);
                                content.focusable = true;
                                this.grindMaterialDialog = DialogFactory.createHostedDialog(0, 0, content, this, this);
                                this.grindMaterialDialog.layoutLocked = false;
                                this.grindMaterialDialog.cancellable = true;
                            }
                        }
                    } else if (this.subType == 2) {
                        // subType 2 needs at least one specialItemId in the bag before the special
                        // confirmation opens.
                        if (PlayerInventory.current.bag.totalCountOfType(specialItemId) == 0) {
                            this.messageDialog.setMessageLines(this.messages[63]);
                            this.messageDialog.setListener((Listener)this);
                        } else {
                            this.showSpecialDialog();
                        }
                    } else {
                        // Normal enhance lists the matching materials first. If there are any, the
                        // header shows the chosen unit, the list opens, side icons 3 and 4 are
                        // hidden and messages[1] is shown. With none, messages[2] explains.
                        this.refreshEnhanceMaterials();
                        if (this.enhanceList.getItemCount() > 0) {
                            ItemCell unitCell = new ItemCell(this.selectedUnit, 120, 12);
                            unitCell.useTypeColor = false;
                            unitCell.showCount = false;
                            unitCell.showLeftIcon = false;
                            BoxPanel header = new BoxPanel(new Object[]{this.messages[0][5], unitCell}, null);
                            ((EquipShopBackdrop)this.layoutManager).setContent(header, 12);
                            this.enhanceList.show();
                            this.slotPanel.visible[3] = false;
                            this.slotPanel.visible[4] = false;
                            this.messageDialog.setMessageLines(this.messages[1]);
                            this.messageDialog.setListener((Listener)this);
                        } else {
                            this.messageDialog.setMessageLines(this.messages[2]);
                            this.messageDialog.setListener((Listener)this);
                        }
                    }
                    Display2.getCurrent().onMessage(1, "");
                } else {
                    // Refusal text: mode 2 wraps modeTitle in the two parts of row 19, mode 4 uses
                    // row 40, and other modes wrap modeTitle in the two parts of row 3.
                    if (this.mode == 2) {
                        String before = this.messages[19][0];
                        String after = this.messages[19][1];
                        this.messageDialog.setMessageLines(new String[]{before + this.modeTitle + after});
                    } else if (this.mode == 4) {
                        this.messageDialog.setMessageLines(this.messages[40]);
                    } else {
                        this.messageDialog.setMessageLines(new String[]{this.messages[3][0] + this.modeTitle + this.messages[3][1]});
                    }
                    this.messageDialog.setListener((Listener)this);
                }
            } else if (event != 2 && event != 6) {
                // Event 9 opens a coordinate label for the selected unit at insetTop + 180. A
                // non-null infoDialog blocks a second one until its event 5 clears the field.
                if (event == 9 && this.infoDialog == null) {
                    this.infoDialog = DialogFactory.createCoordinateLabel(this.selectedUnit);
                    if (this.infoDialog != null) {
                        this.infoDialog.addListener((ComponentListener)this);
                        this.infoDialog.setY(this.insetTop + 180);
                        this.infoDialog.setListener((Listener)this);
                    }
                }
            } else {
                // Events 2 and 6 track the focused row in selectedUnit and the side panel; no
                // focus clears both.
                ItemCell focusedCell = (ItemCell)this.itemMenuList.getFocusedItem();
                if (focusedCell != null) {
                    this.selectedUnit = focusedCell.getItem();
                    this.slotPanel.setUnit(this.selectedUnit, this.entryTable);
                } else {
                    this.selectedUnit = null;
                    this.slotPanel.clear();
                }
                // Event 6 also returns to the normal view: icons 3 and 4, title header and default
                // message. A one-time hint then opens: tipConfirmDialog for mode 0 subType 2,
                // tipDialog for modes 3 and 5. The flags are never reset, so each shows once per
                // screen instance.
                if (event == 6) {
                    this.slotPanel.visible[3] = true;
                    this.slotPanel.visible[4] = true;
                    this.currentView = this.viewNormal;
                    ((EquipShopBackdrop)this.layoutManager).setContent(this.titleLabel, 12);
                    this.showDefaultMessage();
                    if (this.mode != 3 && this.mode != 5) {
                        if (this.mode == 0 && this.subType == 2 && !this.shownTutorialTip) {
                            String[] tipLines = this.messages[56];
                            String[] warningLines = this.messages[57];
                            BoxPanel content = new BoxPanel(new Object[]{new TextLabel(tipLines), new TextLabel(warningLines).withColor(Theme.colorRed)}, new int[]{2, 2}, 1, 1);
                            this.tipConfirmDialog.setMessage(content);
                            this.tipConfirmDialog.setListener((Listener)this);
                            this.shownTutorialTip = true;
                        }
                    } else if (!this.shownRankupTip) {
                        String[] tipLines;
                        String[] warningLines;
                        if (this.mode == 3) {
                            tipLines = this.messages[39];
                            warningLines = this.messages[27];
                        } else {
                            tipLines = this.messages[51];
                            warningLines = this.messages[52];
                        }
                        BoxPanel content = new BoxPanel(new Object[]{new TextLabel(tipLines), new TextLabel(warningLines).withColor(Theme.colorRed)}, new int[]{2, 2}, 1, 1);
                        this.tipDialog.setMessage(content);
                        this.tipDialog.setListener((Listener)this);
                        this.shownRankupTip = true;
                    }
                }
            }
        } else if (source == this.infoDialog) {
            // Event 5 relayouts the info dialog and drops the reference so a later event 9 can
            // open a new one; event 9 from the dialog closes it.
            if (event == 5) {
                this.infoDialog.relayout();
                this.infoDialog = null;
            } else if (event == 9) {
                this.infoDialog.close();
            }
        } else if (source == this.glowItemList) {
            if (event == 1) {
                // Picking a glow row opens the purchase panel with the selected unit, the focused
                // template and the row index.
                this.glowSubPanel.open(this.selectedUnit, this.selectedItem, this.glowItemList.getSelectedIndex());
                this.glowSubPanel.show();
            } else if (event == 2) {
                // Focus reads the template that paintContent stored in userData2 and previews it
                // with its effects on the selected unit.
                this.selectedItem = (Item)((TextPanel)this.glowItemList.getFocusedItem()).userData2;
                this.slotPanel.setItem(this.selectedItem);
                this.slotPanel.loadEffects(this.selectedUnit);
            }
        } else if (source == this.glowSubPanel) {
            if (event == 7) {
                // Event 7 unequips the whole equipment, restores the panel and list, clears the
                // pick, rebuilds the list and marks a status refresh. Event 11 hides the panel and
                // list, and event 4 shows them again.
                ItemSlotUtil.unequipAll(PlayerInventory.current.equipment);
                this.panelVisible = true;
                this.itemMenuList.visible = true;
                this.glowItemList.resetPicked();
                this.itemMenuList_refresh();
                this.needsRefresh = true;
            } else if (event == 11) {
                this.panelVisible = false;
                this.itemMenuList.visible = false;
            } else if (event == 4) {
                this.panelVisible = true;
                this.itemMenuList.visible = true;
            }
        } else if (source == this.enhanceList) {
            if (event == 1) {
                // Builds three level rows with costs from computeDamage at levels 0 to 2 for the
                // material that focus last set. Example: with 500 coins and costs 100, 300, 900,
                // the third cost turns the warning color.
                if (this.enhanceList.getFocusedIndex() >= 0) {
                    TextLabel unitLabel = new TextLabel(this.messages[4][0], 30, 12);
                    unitLabel.alignment = 4;
                    int coins = PlayerInventory.current.getBagCoins();
                    TextLabel coinsCaption = new TextLabel(this.messages[4][1], 36, 12);
                    TextLabel coinsLabel = new TextLabel(String.valueOf(coins), 54, 12);
                    coinsLabel.alignment = 4;
                    BoxPanel coinsRow = new BoxPanel(new Object[]{coinsCaption, coinsLabel, unitLabel}, null);
                    BoxPanel[] rows = new BoxPanel[3];
                    for (int level = 0; level < 3; ++level) {
                        int cost = GameData.computeDamage(this.selectedUnit, this.enhanceMaterial, level);
                        TextLabel costLabel = new TextLabel(String.valueOf(cost), 48, 12);
                        costLabel.alignment = 4;
                        if (coins < cost) {
                            costLabel.setTextColor(-3205597);
                        }
                        TextLabel costCaption = new TextLabel(this.messages[4][2], 42, 12);
                        rows[level] = new BoxPanel(new Object[]{costCaption, costLabel, unitLabel}, null);
                    }
                    this.enhanceLevelList.replaceItems(rows);
                    this.enhanceLevelList.setSize(3);
                    this.enhanceLevelList.show();
                    Object[] parts = {new TextLabel(this.messages[5]), this.separatorLine, this.enhanceLevelList, this.separatorLine, coinsRow};
                    int[] spacing = {2, 2, 2, 2};
                    BoxPanel content = new BoxPanel(parts, spacing, 1, 1);
                    content.focusable = true;
                    this.enhanceDialog.setMessage(content);
                    this.enhanceDialog.setListener((Listener)this);
                }
            } else if ((event == 2 || event == 6) && this.enhanceList.getFocusedIndex() >= 0) {
                // Focusing a material records it, wraps its description and switches to the glow
                // view so that paintContent draws the text box.
                this.enhanceMaterial = ((ItemCell)this.enhanceList.getFocusedItem()).getItem();
                this.updateGlowLines(this.enhanceMaterial.item);
                this.currentView = this.viewGlow;
            }
        } else if (source == this.enhanceLevelList) {
            if (event == 1) {
                // Checks coins against the chosen level's cost, then looks for extra items:
                // stageIds and stageLevels for colorTextBright items, bonusIds and bonusLevels
                // otherwise. A row is usable when its level is above the unit's extraIndex.
                // Example: extraIndex 2 with levels 1 and 3 makes the first row red. If none are
                // held, the confirmation opens without a sub-item.
                this.chosenLevelIndex = this.enhanceLevelList.getSelectedIndex();
                int cost = GameData.computeDamage(this.selectedUnit, this.enhanceMaterial, this.chosenLevelIndex);
                if (PlayerInventory.current.getBagCoins() >= cost) {
                    int[] itemIds;
                    int[] itemLevels;
                    if (this.selectedUnit.item.slot == CardFilter.colorTextBright) {
                        itemIds = GameData.stageIds;
                        itemLevels = GameData.stageLevels;
                    } else {
                        itemIds = GameData.bonusIds;
                        itemLevels = GameData.bonusLevels;
                    }
                    Vector vector = new Vector<>();
                    for (int i = 0; i < itemIds.length; ++i) {
                        int count = PlayerInventory.current.bag.totalCountOfType(itemIds[i]);
                        if (count > 0) {
                            Item template = PlayerInventory.current.bag.findItemOfType(itemIds[i]).item;
                            ItemCell cell = new ItemCell(template, Theme.defaultFont.getHeight() * 11, Theme.defaultFont.getHeight(), count);
                            cell.usable = itemLevels[i] > this.selectedUnit.extraIndex;
                            cell.useTypeColor = false;
                            cell.fallbackColor = Theme.colorRed;
                            vector.addElement(cell);
                        }
                    }
                    if (vector.size() > 0) {
                        // Slot 0 holds the messages[11][0] label row, so list index i maps to
                        // vector element i - 1.
                        Object[] items = new Object[vector.size() + 1];
                        items[0] = new TextLabel(this.messages[11][0], Theme.defaultFont.getHeight() * 11, Theme.defaultFont.getHeight());
                        for (int i = 0; i < vector.size(); ++i) {
                            items[i + 1] = vector.elementAt(i);
                        }
                        this.itemPickList = new ListPanel(items, 6, Theme.padding, null, null);
                        this.itemPickList.title = new LabelWidget(38, 2);
                        this.itemPickList.title.hide();
                        this.itemPickList.closeOnCancel = false;
                        this.itemPickList.selectIndex(-1);
                        this.itemPickList.setTitleOffsetX((Display2.getWidth() - Theme.panelWidth) / 2);
                        this.itemPickList.addListener(this);
                        this.itemPickList.show();
                        TextLabel header = new TextLabel(this.messages[10]);
                        header.alignment = 96;
                        Object[] parts = {header, this.itemPickList};
                        BoxPanel content = new BoxPanel(parts, new int[]{8}, 1, 1);
                        content.focusable = true;
                        this.itemPickDialog = DialogFactory.createHostedDialog(0, 0, content, this, this);
                        this.itemPickDialog.layoutLocked = false;
                        this.itemPickDialog.cancellable = true;
                    } else {
                        this.selectedSubItem = null;
                        this.showEnhanceDialog();
                    }
                } else {
                    this.messageDialog.setText(this.messages[7][0]);
                    this.messageDialog.setListener((Listener)this);
                }
            }
        } else if (source == this.itemPickList) {
            if (event == 1) {
                // Row 0 continues without a sub-item. Other rows must be usable, and then a
                // two-choice confirmation naming the item opens; its index 0 reaches
                // showEnhanceDialog.
                if (this.itemPickList.getSelectedIndex() == 0) {
                    this.selectedSubItem = null;
                    this.showEnhanceDialog();
                } else {
                    ItemCell cell = (ItemCell)this.itemPickList.getSelectedItem();
                    if (cell.usable) {
                        this.selectedSubItem = cell.getTemplate();
                        this.confirmItemDialog = DialogFactory.createHostedDialog(2, 0, CoreUtil.replaceAll(new String[]{CoreUtil.tagXX + this.messages[12][0], this.messages[12][1]}, new String[]{"XX", this.selectedSubItem.name}), this, this);
                    }
                }
            } else if (event == 2) {
                // Focus shows the item description as the list title, blank for the label row.
                if (this.itemPickList.getFocusedIndex() == 0) {
                    this.itemPickList.setTitleText("");
                } else {
                    String description = ((ItemCell)this.itemPickList.getFocusedItem()).getTemplate().description;
                    this.itemPickList.setTitleText(description);
                }
            }
        } else if (source == this.confirmItemDialog) {
            if (event == 1 && this.confirmItemDialog.getSelectedIndex() == 0) {
                this.showEnhanceDialog();
            }
        } else if (source == this.enhanceConfirm) {
            // Accepting records the material count, coins and cost for the summary, previews level
            // + 1, shows the locked wait dialog and closes the pick and level dialogs. The request
            // itself goes out when enhancePanel reports event 11.
            if (event == 1 && this.enhanceConfirm.getSelectedIndex() == 0) {
                this.preCount = PlayerInventory.current.bag.totalCountOfType(this.enhanceMaterial.item.typeCode);
                this.preMoney = PlayerInventory.current.getBagCoins();
                this.preCost = GameData.computeDamage(this.selectedUnit, this.enhanceMaterial, this.chosenLevelIndex);
                this.enhancePanel.setItemPreview(this.selectedUnit.item, this.selectedUnit.extraIndex + 1, null, true, this.selectedUnit);
                this.enhancePanel.showRedOverlay = false;
                this.enhancePanel.show();
                this.runawayDialog.setText(this.messages[8][0]);
                this.runawayDialog.setY(this.insetTop + 128);
                this.runawayDialog.inputLocked = true;
                this.runawayDialog.setText(this.messages[8][1]);
                this.runawayDialog.setListener((Listener)this);
                if (this.itemPickDialog != null) {
                    this.itemPickDialog.close();
                }
                this.enhanceDialog.close();
            }
        } else if (source == this.enhancePanel) {
            if (event == 11) {
                // The sub-item template becomes the first bag unit of that type, or null without
                // one.
                Unit subItem = this.selectedSubItem != null ? PlayerInventory.current.bag.firstItemOfType(this.selectedSubItem) : null;
                this.enhanceTask = GameActions.createCombineAction(this.selectedUnit, this.enhanceMaterial, this.chosenLevelIndex, subItem, this.altRules, this.subType == 1);
                this.enhanceList.close();
                // startTurn is read after cancelTask; paintContent waits for the send count to
                // pass it before showing the result.
                DataSender.instance.cancelTask();
                this.startTurn = DataSender.instance.count;
                this.enhancePending = true;
                this.enhanceTimer = 0;
                this.itemMenuList_refresh();
            } else if (event == 12 && this.enhanceSucceeded) {
                this.enhanceResultDialog.setText(this.messages[9][0]);
                this.enhanceResultDialog.setY(this.insetTop + 128);
                this.enhanceResultDialog.setListener((Listener)this);
                SaveStore.instance.play("se_itembuy");
                this.slotPanel.setUnit(this.selectedUnit, null);
                this.needsRefresh = true;
                this.itemMenuList_refresh();
            }
        } else if (source == this.enhanceResultDialog) {
            if (event == 5) {
                // Mapping from the reply: 0 is success, 2 leaves enhanceFailed false and uses
                // messages[9][2], and other values use messages[9][1]. subType 1 goes to the
                // summary instead.
                if (this.subType != 1) {
                    if (this.enhanceSucceeded) {
                        this.enhancePanel.close();
                    } else {
                        String text = this.enhanceFailed ? this.messages[9][1] : this.messages[9][2];
                        this.enhanceFailDialog.setText(text);
                        this.enhanceFailDialog.setY(this.insetTop + 128);
                        this.enhanceFailDialog.setListener((Listener)this);
                    }
                } else {
                    this.showEnhanceSummary();
                }
            }
        } else if (source == this.enhanceSummaryDialog) {
            if (event == 5) {
                this.enhancePanel.close();
            }
        } else if (source == this.enhanceFailDialog) {
            if (event == 5) {
                this.enhancePanel.close();
            }
        } else if (source != this.rankupDialog1) {
            if (source == this.rankupConfirmDialog) {
                // Accepting recomputes the cost. Enough coins previews level + 1 with the unit
                // name and opens the locked wait dialog; too few gives messages[7][0]. The choice
                // list closes either way.
                if (event == 1 && this.rankupConfirmDialog.getSelectedIndex() == 0) {
                    int cost = 0;
                    try {
                        cost = GameData.computeScore(this.selectedUnit);
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (PlayerInventory.current.getBagCoins() >= cost) {
                        this.rankupPanel.setItemPreview(this.selectedUnit.item, this.selectedUnit.extraIndex + 1, this.selectedUnit.name(), true, null);
                        this.rankupPanel.showRedOverlay = false;
                        this.rankupPanel.show();
                        this.grindTimer = 0;
                        this.rankupProgressDialog.setText(this.messages[17][0]);
                        this.rankupProgressDialog.setY(this.insetTop + 128);
                        this.rankupProgressDialog.inputLocked = true;
                        this.rankupProgressDialog.setText(this.messages[17][1]);
                        this.rankupProgressDialog.setListener((Listener)this);
                    } else {
                        this.messageDialog.setText(this.messages[7][0]);
                        this.messageDialog.setListener((Listener)this);
                    }
                    this.rankupChoiceList.close();
                }
            } else if (source == this.rankupPanel) {
                // Event 11 sends the rankup request, logging any exception. It then takes
                // startTurn after cancelTask and starts the timer and effect that paintContent
                // waits on.
                if (event == 11) {
                    try {
                        GameActions.useItemOnce(this.selectedUnit);
                    }
                    catch (Exception exception) {
                        Diagnostics.printMessage("No RankupMast");
                        exception.printStackTrace();
                    }
                    DataSender.instance.cancelTask();
                    this.startTurn = DataSender.instance.count;
                    this.rankupRunning = true;
                    this.rankupTimer = 0;
                    this.rankupPanel.startEffect();
                    this.itemMenuList_refresh();
                } else if (event == 12) {
                    this.rankupDoneDialog.setText(this.messages[18][0]);
                    this.rankupDoneDialog.setY(this.insetTop + 128);
                    this.rankupDoneDialog.setListener((Listener)this);
                    SaveStore.instance.play("se_itembuy");
                    this.slotPanel.setUnit(this.selectedUnit, null);
                    this.needsRefresh = true;
                    this.itemMenuList_refresh();
                }
            } else if (source == this.rankupDoneDialog) {
                if (event == 5) {
                    this.rankupPanel.close();
                }
            } else if (source == this.materialList) {
                if (event == 1) {
                    // Row 0 is the first fuse material, because this list is built only when both
                    // types are held.
                    if (this.materialList.getSelectedIndex() == 0) {
                        this.showFuseConfirm();
                    } else {
                        this.showFuseMaterialPrompt();
                    }
                }
            } else if (source == this.materialDialog) {
                if (event == 5) {
                    this.showDefaultMessage();
                }
            } else if (source == this.fuseDialog1) {
                if (event == 1) {
                    if (this.fuseDialog1.getSelectedIndex() == 0) {
                        // Sends one unit of the first fuse material against the target uid. The
                        // target is kept in emptyArgs for the result text, and one material is
                        // removed from the bag before the reply. The material dialog closes
                        // whether or not the user accepted.
                        Unit material = PlayerInventory.current.bag.findItemOfType(17020);
                        Unit target = this.selectedUnit;
                        this.fuseTask1 = CommandBuffer.currentInstance.sendUnitAt(target.uid, material, 1);
                        this.fuseTask1.emptyArgs = new Object[]{target};
                        PlayerInventory.current.removeFromBag(material, 1);
                        this.fuseTask1Pending = true;
                        this.progressDialog = DialogFactory.createHostedDialog(0, 0, this.messages[0][4], this, null);
                        this.progressDialog.inputLocked = true;
                        this.progressDialog.indented = true;
                    } else {
                        this.showDefaultMessage();
                    }
                    if (this.materialDialog != null) {
                        this.materialDialog.close();
                    }
                }
            } else if (source == this.fuseDialog2) {
                if (event == 1) {
                    if (this.fuseDialog2.getSelectedIndex() == 0) {
                        // Same sequence as the first fuse, using the second material type and
                        // fuse2Pending.
                        Unit material = PlayerInventory.current.bag.findItemOfType(17022);
                        Unit target = this.selectedUnit;
                        this.fuseTask2 = CommandBuffer.currentInstance.sendUnitAt(target.uid, material, 1);
                        this.fuseTask2.emptyArgs = new Object[]{target};
                        PlayerInventory.current.removeFromBag(material, 1);
                        this.fuse2Pending = true;
                        this.progressDialog = DialogFactory.createHostedDialog(0, 0, this.messages[0][4], this, null);
                        this.progressDialog.inputLocked = true;
                        this.progressDialog.indented = true;
                    } else {
                        this.showDefaultMessage();
                    }
                    if (this.materialDialog != null) {
                        this.materialDialog.close();
                    }
                }
            } else if (source == this.trainDialog) {
                if (event == 1) {
                    if (this.trainDialog.getSelectedIndex() == 0) {
                        // Sends and removes rankupItemCount units of rankupItemId, then waits
                        // through trainPending.
                        Unit material = PlayerInventory.current.bag.findItemOfType(rankupItemId);
                        Unit target = this.selectedUnit;
                        this.trainTask = CommandBuffer.currentInstance.sendUnitAt(target.uid, material, rankupItemCount);
                        this.trainTask.emptyArgs = new Object[]{target};
                        PlayerInventory.current.removeFromBag(material, rankupItemCount);
                        this.trainPending = true;
                        this.progressDialog = DialogFactory.createHostedDialog(0, 0, this.messages[0][4], this, null);
                        this.progressDialog.inputLocked = true;
                        this.progressDialog.indented = true;
                    } else {
                        this.showDefaultMessage();
                    }
                }
            } else if (source == this.grindMaterialList) {
                if (event == 1) {
                    // Remembers the picked material unit and asks for confirmation with its name
                    // set into messages[43].
                    ItemCell cell = (ItemCell)this.grindMaterialList.getSelectedItem();
                    this.grindTarget = cell.item;
                    this.grindConfirmDialog = DialogFactory.createHostedDialog(2, 0, CoreUtil.replaceAll(this.messages[43], new String[]{"XX", cell.getTemplate().name}), this, this);
                }
            } else if (source == this.grindMaterialDialog) {
                if (event == 5) {
                    this.showDefaultMessage();
                }
            } else if (source == this.grindConfirmDialog) {
                if (event == 1) {
                    if (this.grindConfirmDialog.getSelectedIndex() == 0) {
                        // Sends the target uid with the material uid and removes one material from
                        // the bag. It then previews level + 1 and opens the locked wait dialog.
                        // The material dialog closes after either choice.
                        this.grindTask = CommandBuffer.currentInstance.sendLongPair(this.selectedUnit.uid, this.grindTarget.uid);
                        this.grindTask.emptyArgs = new Object[]{this.selectedUnit};
                        PlayerInventory.current.removeFromBag(this.grindTarget, 1);
                        this.grindPending = true;
                        this.grindPanel.setItemPreview(this.selectedUnit.item, this.selectedUnit.extraIndex + 1, null, true, this.selectedUnit);
                        this.grindPanel.showRedOverlay = false;
                        this.grindPanel.show();
                        this.grindRunDialog.setText(this.messages[8][0]);
                        this.grindRunDialog.setY(this.insetTop + 128);
                        this.grindRunDialog.inputLocked = true;
                        this.grindRunDialog.setText(this.messages[8][1]);
                        this.grindRunDialog.setListener((Listener)this);
                    }
                    if (this.grindMaterialDialog != null) {
                        this.grindMaterialDialog.close();
                    }
                }
            } else if (source == this.grindPanel) {
                if (event == 12 && this.grindSucceeded) {
                    // XX becomes getTotalSize minus entries.length of the ground unit, shown in
                    // the row 44 text.
                    String[] lines = CoreUtil.replaceAll(this.messages[44], new String[]{"XX", "" + (this.selectedUnit.getTotalSize() - this.selectedUnit.entries.length)});
                    this.grindDoneDialog.setMessageLines(lines);
                    this.grindDoneDialog.setY(this.insetTop + 128);
                    this.grindDoneDialog.setListener((Listener)this);
                    SaveStore.instance.play("se_itembuy");
                    this.slotPanel.setUnit(this.selectedUnit, null);
                    this.needsRefresh = true;
                    this.itemMenuList_refresh();
                }
            } else if (source == this.grindDoneDialog) {
                if (event == 5) {
                    this.grindPanel.close();
                }
            } else if (source == this.specialDialog) {
                if (event == 1) {
                    if (this.specialDialog.getSelectedIndex() == 0) {
                        Unit material = PlayerInventory.current.bag.findItemOfType(specialItemId);
                        Unit target = this.selectedUnit;
                        // The special request removes nothing from the bag here; paintContent
                        // reads its value() when it is done.
                        this.specialTask = CommandBuffer.currentInstance.requestUnitPair(target, material);
                        this.specialTask.emptyArgs = new Object[]{target};
                        this.specialPending = true;
                        this.progressDialog = DialogFactory.createHostedDialog(0, 0, this.messages[0][4], this, null);
                        this.progressDialog.inputLocked = true;
                        this.progressDialog.indented = true;
                    } else {
                        this.showDefaultMessage();
                    }
                }
            } else if (source == this.messageDialog && event == 5 && (this.mode == 4 || this.mode == 3 || this.mode == 5)) {
                this.showDefaultMessage();
            }
        }
    }

    /**
     * In state 1 each input pass first checks whether the startup wait is over.
     */
    @Override
    public void processInput() {
        switch (this.state) {
            case 1: {
                this.onBackgroundDone();
                break;
            }
        }
        super.processInput();
    }

    /**
     * Derives the summary from the recorded values. Example: coins 5000 to 3800 with cost 400
     * gives 1200 spent and 3 attempts, and material 10 to 7 gives 3 used. Success uses template
     * row 15, otherwise row 16.
     */
    public void showEnhanceSummary() {
        String[] template = this.enhanceSucceeded ? this.messages[15] : this.messages[16];
        int spentCoins = this.preMoney - PlayerInventory.current.getBagCoins();
        int usedMaterials = this.preCount - PlayerInventory.current.bag.totalCountOfType(this.enhanceMaterial.item.typeCode);
        int attempts = spentCoins / this.preCost;
        String[] lines = new String[template.length];
        lines[0] = CoreUtil.replace(template[0], "XX", attempts);
        lines[1] = CoreUtil.replace(template[1], "XX", usedMaterials);
        lines[2] = CoreUtil.replace(template[2], "XX", spentCoins);
        this.enhanceSummaryDialog.setMessageLines(lines);
        this.enhanceSummaryDialog.setY(this.insetTop + 128);
        this.enhanceSummaryDialog.setListener((Listener)this);
    }

    /**
     * Mode 2 uses messages[0][5] as the waiting text, other modes messages[0][4]. The side panel
     * is hidden and StartupTask runs on a new thread with this screen.
     */
    protected void startBackgroundTask() {
        if (this.mode != 2) {
            this.progressDialog = DialogFactory.createHostedDialog(0, 0, this.messages[0][4], this, null);
        } else {
            this.progressDialog = DialogFactory.createHostedDialog(0, 0, this.messages[0][5], this, null);
        }
        this.progressDialog.inputLocked = true;
        this.progressDialog.indented = true;
        this.panelVisible = false;
        this.workerThread = new Thread(new StartupTask(this));
        this.workerThread.start();
    }

    /**
     * The state stays 1 while the progress dialog is visible. Once it is not, the list and panel
     * return and setState(0) joins the worker.
     */
    protected void onBackgroundDone() {
        if (!this.progressDialog.visible) {
            this.itemMenuList.show();
            this.panelVisible = true;
            this.setState(0);
        }
    }

    /**
     * Blocks until StartupTask returns, then clears the reference so that the next state 1 starts
     * a fresh thread.
     */
    protected void joinWorkerThread() {
        try {
            this.workerThread.join();
        }
        catch (Exception exception) {
            // interruption is ignored
        }
        this.workerThread = null;
    }

    /**
     * After the base relayout, lays out the shared row frame and messageDialog, then drops both
     * references.
     */
    @Override
    public void relayout() {
        super.relayout();
        this.frameRenderer.layout();
        this.frameRenderer = null;
        this.messageDialog.relayout();
        this.messageDialog = null;
    }

    /**
     * Per-frame work: finishes the glow table fetch, polls every pending request, then fades and
     * paints the screen.
     */
    @Override
    protected void paintContent(Graphics graphics) {
        // With a load started and the table consumed, the first frame starts the fetch and a later
        // one whose checkFetch is true builds the rows. Rows are 18 pixels apart, so row 3 sits at
        // 54. A row whose requirement selectedUnit does not meet is disabled in red.
        if (this.glowLoaded && this.glowTable.isConsumed()) {
            if (!this.glowTable.isFetching()) {
                this.glowTable.startFetch();
            } else if (this.glowTable.checkFetch()) {
                this.glowLoaded = false;
                if (this.progressDialog != null) {
                    this.progressDialog.close();
                }
                this.glowItemList.clearItems();
                for (int i = 0; i < this.glowTable.count; ++i) {
                    Item template = this.glowTable.getItem(i);
                    TextPanel cell = new TextPanel(null, template.name, null, 117);
                    cell.userData2 = template;
                    cell.setLayout(this.frameRenderer);
                    cell.insetLeft = 8;
                    cell.posY = i * 18;
                    cell.selectable = true;
                    if (!this.glowTable.isSatisfied(i, this.selectedUnit)) {
                        cell.enabled = false;
                        cell.setDisabledColor(Theme.colorRed);
                    }
                    this.glowItemList.addItem(cell);
                }
                this.glowItemList.setSize(5);
                this.glowItemList.show();
            }
        }
        // the result is shown only after the reply, a newer send count and at least one second of animation
        if (this.mode == 0 && this.enhancePending) {
            if (this.enhanceTask.isDone() && DataSender.instance.count > this.startTurn && this.enhanceTimer >= 1000) {
                int result = this.enhanceTask.value();
                // Example: value() 0 starts the success effect. Value 1 shows messages[0][2] with
                // a red overlay and sets enhanceFailed. Value 2 does the same but leaves
                // enhanceFailed false.
                this.enhanceSucceeded = result == 0;
                this.enhanceFailed = result != 2;
                this.runawayDialog.close();
                this.enhancePending = false;
                if (this.enhanceSucceeded) {
                    this.enhancePanel.startEffect();
                } else {
                    this.enhanceResultDialog.setText(this.messages[0][2]);
                    this.enhanceResultDialog.setY(this.insetTop + 128);
                    this.enhanceResultDialog.setListener((Listener)this);
                    this.enhancePanel.showRedOverlay = true;
                    SaveStore.instance.play("se_runaway");
                }
            } else {
                this.enhanceTimer += GameThread.currentFrameDuration;
                String text = this.messages[0][3];
                for (int i = 0; i < 6; ++i) {
                    // The dot count is the number of frames waited, divided by 5, mod 6, padded
                    // with spaces to six characters. Example: 20 frames give 4 dots and 2 spaces.
                    if (i < this.enhanceTimer / GameThread.currentFrameDuration / 5 % 6) {
                        text = text + ".";
                    } else {
                        text = text + " ";
                    }
                }
                this.runawayDialog.setText(text);
            }
        }
        if (this.mode == 0 && this.specialPending && this.specialTask.isDone()) {
            if (this.progressDialog != null) {
                this.progressDialog.close();
            }
            this.specialPending = false;
            // value() 1 shows messages[62]. Any other value names the unit from emptyArgs in row
            // 61 and rebuilds the list.
            if (this.specialTask.value() == 1) {
                this.messageDialog.setMessageLines(this.messages[62]);
                this.messageDialog.setListener((Listener)this);
            } else {
                Unit unit = (Unit)this.specialTask.emptyArgs[0];
                String[] lines = new String[this.messages[61].length];
                lines[0] = CoreUtil.replaceAll(this.messages[61][0], new String[]{"XX", unit.item.name});
                lines[1] = this.messages[61][1];
                this.messageDialog.setMessageLines(lines);
                this.messageDialog.setListener((Listener)this);
                this.itemMenuList_refresh();
            }
        }
        if (this.mode == 2 && this.rankupRunning) {
            // Rankup waits for no reply value, only a second of animation and a newer send count.
            // Its done dialog comes from rankupPanel event 12.
            if (this.rankupTimer >= 1000 && DataSender.instance.count > this.startTurn) {
                this.rankupProgressDialog.close();
                this.rankupRunning = false;
            } else {
                this.rankupTimer += GameThread.currentFrameDuration;
                String text = this.messages[0][3];
                for (int i = 0; i < 6; ++i) {
                    if (i < this.rankupTimer / GameThread.currentFrameDuration / 5 % 6) {
                        text = text + ".";
                    } else {
                        text = text + " ";
                    }
                }
                this.rankupProgressDialog.setText(text);
            }
        }
        if (this.mode == 3 && this.fuseTask1Pending && this.fuseTask1.isDone()) {
            if (this.progressDialog != null) {
                this.progressDialog.close();
            }
            this.fuseTask1Pending = false;
            Unit unit = (Unit)this.fuseTask1.emptyArgs[0];
            String[] lines = new String[this.messages[31].length];
            // The row is copied before the unit name is put in front, so the shared messages[31]
            // row is not changed on each fuse.
            System.arraycopy(this.messages[31], 0, lines, 0, lines.length);
            lines[0] = unit.item.name + lines[0];
            this.messageDialog.setMessageLines(lines);
            this.messageDialog.setListener((Listener)this);
            this.itemMenuList_refresh();
        }
        if (this.mode == 3 && this.fuse2Pending && this.fuseTask2.isDone()) {
            if (this.progressDialog != null) {
                this.progressDialog.close();
            }
            this.fuse2Pending = false;
            Unit unit = (Unit)this.fuseTask2.emptyArgs[0];
            String[] lines = new String[this.messages[49].length];
            lines[0] = CoreUtil.replaceAll(this.messages[49][0], new String[]{"XX", unit.item.name});
            // The second line names the label messages[50] holds for the unit's sortKey when the
            // reply is done.
            lines[1] = CoreUtil.replaceAll(this.messages[49][1], new String[]{"XX", this.messages[50][unit.getSortKey()]});
            this.messageDialog.setMessageLines(lines);
            this.messageDialog.setListener((Listener)this);
            this.needsRefresh = true;
            this.itemMenuList_refresh();
        }
        if (this.mode == 5 && this.trainPending && this.trainTask.isDone()) {
            if (this.progressDialog != null) {
                this.progressDialog.close();
            }
            this.trainPending = false;
            Unit unit = (Unit)this.trainTask.emptyArgs[0];
            String[] lines = CoreUtil.replaceAll(this.messages[54], new String[]{"XX", unit.item.name});
            this.messageDialog.setMessageLines(lines);
            this.messageDialog.setListener((Listener)this);
            this.itemMenuList_refresh();
        }
        if (this.mode == 4 && this.grindPending) {
            // Grind waits the same way as enhance. value() 0 starts the effect that leads to
            // grindPanel event 12; anything else shows messages[45] with the red overlay and
            // sound.
            if (this.grindTask.isDone() && DataSender.instance.count > this.startTurn && this.grindTimer >= 1000) {
                this.grindSucceeded = this.grindTask.value() == 0;
                this.grindRunDialog.close();
                this.grindPending = false;
                if (this.grindSucceeded) {
                    this.grindPanel.startEffect();
                } else {
                    this.grindDoneDialog.setMessageLines(this.messages[45]);
                    this.grindDoneDialog.setY(this.insetTop + 128);
                    this.grindDoneDialog.setListener((Listener)this);
                    this.grindPanel.showRedOverlay = true;
                    SaveStore.instance.play("se_runaway");
                }
            } else {
                this.grindTimer += GameThread.currentFrameDuration;
                String text = this.messages[46][0];
                for (int i = 0; i < 6; ++i) {
                    if (i < this.grindTimer / GameThread.currentFrameDuration / 5 % 6) {
                        text = text + ".";
                    } else {
                        text = text + " ";
                    }
                }
                this.grindRunDialog.setText(text);
            }
        }
        // One alpha from the show/hide phase is applied to all sprites, the first icon and the
        // screen, so they fade together over the 300 ms duration.
        int alpha = this.scaleByPhase(255);
        for (int i = 0; i < this.sprites.length; ++i) {
            this.sprites[i].setAlpha(alpha);
        }
        UiImages.firstIcon.setAlpha(alpha);
        this.setAlpha(alpha);
        this.layoutManager.paintItem(this, graphics);
        if (this.panelVisible) {
            this.slotPanel.paint(graphics, alpha);
        }
        // The material description box is drawn at panelLeft + 2, insetTop + 162 only in the glow
        // view.
        if (this.currentView == this.viewGlow) {
            HudPainter.drawInfoDialog(0, this.glowLines, -1, Theme.panelLeft + 2, this.insetTop + 162, this.cursorSprites, graphics, alpha);
        }
        // Leaves the graphics origin at 0,0 for whatever paints next.
        graphics.setOrigin(0, 0);
    }

    /**
     * Leaving state 1 joins the worker and entering state 1 starts one. Setting 1 while already in
     * 1 therefore joins the old thread before starting a new one.
     */
    protected void setState(int newState) {
        switch (this.state) {
            case 1: {
                this.joinWorkerThread();
                break;
            }
        }
        this.state = newState;
        switch (this.state) {
            case 1: {
                this.startBackgroundTask();
                break;
            }
        }
    }

    /**
     * Opening clears the refresh flag and enters state 1, which starts the worker behind the
     * progress dialog.
     */
    @Override
    public void show() {
        super.show();
        this.needsRefresh = false;
        this.setState(1);
    }
}
