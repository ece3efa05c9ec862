/*
 * The in-field heads-up display. The constructor builds the chat log window, status bar, target
 * labels, party slot bar, clock panel, banners and HP gauge, and registers them with one PanelHost
 * window manager; `instance` points at the live screen until `dispose` clears it. Each frame,
 * `update2` polls shared singletons (`PendingStore`, `PlayerProgress`, `PetManager`, input state)
 * and asynchronous results to open or advance dialogs, then lays out and draws everything. Every
 * dialog created here registers this screen as its listener, so `onChildEvent` matches the sender
 * against the dialog fields and advances its state. Event 1 acts on a selection, and event 5 is
 * where a dialog is released and its field nulled so it can be opened again.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class GameScreen2 extends GatedComponent implements ComponentListener
{
  /**
   * Assigned first thing in the constructor and cleared in `dispose`; the static `refresh` and the
   * constructor's own `updateMenuLabel` call go through it.
   */
  public static GameScreen2 instance = null;
  protected MailMenuWindow pendingNotice;
  /**
   * Static, so it outlives one screen: `update2` writes the chat window's x here at the end of
   * every frame, and the next constructor reads it to put a wide chat window back on the same
   * side.
   */
  private static int lastMenuX;
  private ShopMenu2 itemPopup;
  /**
   * Created when a use-item request is confirmed and dropped once its result has been shown in
   * `update2`.
   */
  private RaidData craftJob;
  /**
   * Polled in `update2`; when done, a non-zero code selects message 404 (code 201), 405 (code 202)
   * or 406 (any other).
   */
  private IntResult pendingTask;
  private Dialog2 enchantDialog;
  private IntResult enchantTask;
  private String enchantTargetName;
  private int enchantMinLevel;
  private int enchantMaxLevel;
  private int enchantExtra;
  /**
   * Both timers are counted down by `GameThread.currentFrameDuration`. `noticeTimer` is the wait
   * before the notice banner appears, and `hideTimer` is the 1500-unit span it then stays up.
   */
  private int hideTimer;
  private int noticeTimer;
  /**
   * Set when the command panel opens for an actor and cleared by the panel's event 7; while it is
   * true, the target label stays up even after the target is lost.
   */
  public boolean npcDialogOpen;
  /**
   * `showDeathBanner` sets `showDeathPrompt` on each call and `update2` clears it every drawn
   * frame. The death prompt therefore lasts only while `showDeathBanner` keeps being called, and
   * `deathPromptShown` remembers that the banner must be closed once the calls stop.
   */
  private boolean showDeathPrompt;
  private boolean deathPromptShown;
  /**
   * Copied from the first tracked `PendingStore` entry when `quitDialog` opens, so the answer in
   * `onChildEvent` acts on that same entry even if the store changes meanwhile.
   */
  private int pendingItemId;
  private int pendingX;
  private int pendingY;
  private String pendingItemName;
  private Dialog2 useItemDialog;
  private Dialog2 useItemTask;
  private IntResult useItemResult;
  private String useItemName;
  /**
   * Inclusive base-level range, from the clicked NPC's `targetIds` and `tags` entries, that the
   * player must be in for the use request to be sent.
   */
  private int useMinLevel;
  private int useMaxLevel;
  private Dialog2 enchantPrompt;
  Dialog2 choiceDialog;
  /**
   * Closed by `update2` once `promptRequest` is done; its event 5 then removes it.
   */
  protected Dialog2 promptDialog;
  private Result promptRequest;
  protected boolean active;
  private Dialog2 messageDialog = null;
  private WarpMenu listDialog = null;
  private RecruitDialog cursorTask = null;
  private RecordListPanel sessionNotice = null;
  private Dialog2 partyMenu = null;
  private Dialog2 quitDialog = null;
  private Actor currentTarget = null;
  public Actor target = null;
  private Dialog2 restPrompt = null;
  public boolean allowSpecialMenu = true;
  private Dialog2 sharePrompt = null;
  private boolean skillFlagAllowed = false;
  private final int dialogKindA = 1;
  private final int dialogKindB = 2;
  protected Dialog2 questionDialog = null;
  private boolean allowHpBar = true;
  /**
   * `String[]` message blocks waiting their turn; `update2` shows the head whenever no message
   * dialog is open and no script runs.
   */
  private Vector pendingMessages = new Vector();
  private CommandQueue idleCheck = CommandQueue.getInstance();
  /**
   * While true, `update2` waits for the repeat or sneak input and then leaves the pet view.
   */
  boolean awaitingResume = false;

  /**
   * Row/column string tables: `messages` comes from UI string table 0, and `menuStrings` from the
   * split file `ch_menu.txt`.
   */
  protected String[][] messages;
  protected String[][] menuStrings;

  public Widget2 windowManager;
  private GameSave nameTransfer;
  public WrappedTextBox mainWindow;
  public UnitStatusPanel statusBar;
  protected LabelPanel targetInfo;
  public TargetDetail targetDetail;
  public KeyframeLayout slotBar;
  public MiniMapOverlay clockPanel;
  public MailBaseMenu characterPanel;
  public PiMenuScreen menuPanel;
  private LabelWidget deathBanner;
  private LabelWidget noticeBanner;
  public LabelWidget alertBanner;
  protected TextRequest textInput;
  private TextRequest nameInput;
  public WrappedTextBox leftBar;
  public WrappedTextBox rightBar;
  protected Drawable3 minimap;
  protected NumberField minimapMarker;
  private CommandLoader itemQueue;
  private Dialog2 tradePrompt;
  private GamePacket tradeRequest;
  private Dialog2 infoDialog;
  private StatusMenu skillPrompt;
  private Dialog2 itemDialog;
  private Result itemRequest;
  Dialog2 bagDialog;

  public GameScreen2(GameThread config, String title)
  {
    // Collects garbage before the UI image group 1 is loaded; `dispose` does the same after
    // unloading it.
    GameThread.runGarbageCollection();
    instance = this;
    UiImages.loadGroup(1);
    Bitmap2[] tiles1 = UiImages.getGroup(1);
    messages = UiStringTable.getStrings(0);
    menuStrings = GraphicsUtil.readSplitFile("ui/txt/ch_menu.txt", ResourceSource.getInstance());
    this.windowManager = new PanelHost();
    this.windowManager.show();
    this.nameTransfer = new GameSave();
    boolean wide = GameThread.instance.getGameLoadContext().isWide();
    Font font = Theme.defaultFont;
    Decorator decorator = new Decorator(wide);
    // Chat window with the game's configured line count; on non-wide layouts it is stretched to
    // one pixel short of the display width just below.
    mainWindow = createWindow(36, Game.instance.chatWinLineNum, decorator, font);
    mainWindow.fastScroll = !GameThread.glGraphicsEnabled;
    mainWindow.visible = true;
    mainWindow.setScrollable(true);
    if (!wide)
    {
      mainWindow.width = Display2.getWidth() - 1;
    }
    // Without a side menu, the window sits at x 0 on narrow layouts and is centered on wide ones.
    if (!GameThread.instance.getGameLoadContext().hasSideMenu())
    {
      mainWindow.posX = !wide ? 0 : (Display2.getWidth() - mainWindow.getWidth()) / 2;
    }
    else
    {
      // With a side menu on a wide layout, the window goes to whichever end of the free space
      // (display width minus panel width) the previous screen left it nearer. For example, with
      // display 480, panel 100 and window 200, the midpoint is (480-100-200-2)/2 = 89; a
      // `lastMenuX` of 179 keeps x 179, while a `lastMenuX` of 1 gives x 1.
      mainWindow.posX = !wide ? 0
          : lastMenuX > ((Display2.getWidth() - Theme.panelWidth - mainWindow.getWidth() - 1 - 1) / 2) ? (Display2.getWidth() - Theme.panelWidth
              - mainWindow.getWidth() - 1) : 1;
    }
    // Anchored to the bottom edge, above the bottom inset of the load context.
    mainWindow.posY = (Display2.getHeight() - mainWindow.getHeight() - GameThread.instance.getGameLoadContext().getBottomInset());
    AudioEngine.instance.attach(mainWindow);
    instance.updateMenuLabel(AudioEngine.instance.tab, Config.instance.chatTargetName);
    this.statusBar = new UnitStatusPanel(config);
    this.statusBar.visible = true;
    this.statusBar.setPosition(1, 2);
    this.targetInfo = new LabelPanel();
    // Centered horizontally but never left of x 72; for example, display 240 and label 120 give
    // 60, which becomes 72. The target detail below uses the same rule 16 pixels lower.
    int x = (Display2.getWidth() - this.targetInfo.getWidth()) / 2;
    x = x < 72 ? 72 : x;
    this.targetInfo.setPosition(x, 21);
    this.targetInfo.focusable = false;
    this.targetInfo.hide();
    this.targetDetail = new TargetDetail();
    x = (Display2.getWidth() - this.targetDetail.getWidth()) / 2;
    x = x < 72 ? 72 : x;
    this.targetDetail.setPosition(x, 37);
    this.targetDetail.focusable = false;
    this.targetDetail.hide();
    // Two keyframes of offsets for six rows spaced 23 apart. Frame 0 puts every row at x offset 0.
    // Frame 1 shifts each row 65 to the right, the same distance the bar is inset from the right
    // edge. `setGameplayVisible` switches between them, and the bar starts on frame 1.
    this.slotBar = new KeyframeLayout(2);
    int[] slotX = new int[6];
    int[] slotY = new int[6];
    int[] slotStep = new int[6];
    int[] slotHeight = new int[6];
    for (int i = 0; i < slotX.length; i++)
    {
      slotStep[i] = 65;
      slotHeight[i] = i * 23;
      slotY[i] = i * 23;
    }
    this.slotBar.posX = Display2.getWidth() - 65;
    this.slotBar.posY = 51;
    this.slotBar.setOffsets(0, slotX, slotY);
    this.slotBar.setOffsets(1, slotStep, slotHeight);
    this.slotBar.frameIndex = 1;
    this.clockPanel = new MiniMapOverlay();
    this.clockPanel.visible = true;
    int off = 1;
    // Top-right corner, one pixel in from both edges.
    this.clockPanel.setPosition((Display2.getWidth()) - (this.clockPanel.getWidth()) - off, off);
    // Both panels come from overridable factory methods; the command panel's events reach
    // `onChildEvent`, where event 7 clears `npcDialogOpen`.
    this.characterPanel = createCharacterPanel(config);
    this.menuPanel = createCommandPanel();
    this.menuPanel.addListener(this);
    this.deathBanner = new LabelWidget();
    this.deathBanner.visible = false;
    // Tile 8 of group 1 backs the centered notice banner; `showNotice` and the timers in `update2`
    // decide when it shows.
    this.noticeBanner = new LabelWidget(tiles1[8]);
    this.noticeBanner.posY = (Display2.getHeight() - this.noticeBanner.getHeight()) / 2;
    this.noticeBanner.hide();
    this.alertBanner = new LabelWidget(tiles1[8]);
    this.alertBanner.hide();
    this.textInput = new TextRequest();
    this.nameInput = new TextRequest();

    this.leftBar = new WrappedTextBox(36, 3, new Decorator());
    // The left and right bars sit at the bottom like the chat window, one pixel higher; only the
    // left one is hidden and non-focusable here.
    this.leftBar.setPosition(0, ((Display2.getHeight()) - (this.leftBar.getHeight()) - 1 - GameThread.instance.getGameLoadContext().getBottomInset()));
    this.leftBar.focusable = false;
    this.leftBar.scrollSpeed = 96.0F;
    this.leftBar.hide();
    this.rightBar = new WrappedTextBox(36, 4, new Decorator(), font);
    this.rightBar.flipped = true;
    this.rightBar.setPosition(0, ((Display2.getHeight()) - (this.rightBar.getHeight()) - 1 - GameThread.instance.getGameLoadContext().getBottomInset()));
    UiImages.loadGroup(24);
    Bitmap2[] tiles24 = UiImages.getGroup(24);
    // HP gauge image from tile 0 of group 24, placed right of the status bar. The number marker is
    // centered on the image before the image is moved up by the marker's height and given the
    // status bar's height.
    this.minimap = new Drawable3(tiles24[0], 0, 0, 32, 32, 0, 0, 32, 32, tiles24[0].getWidth(), tiles24[0].getHeight());
    this.minimap.posX = statusBar.posX + statusBar.width;
    this.minimap.visible = false;
    this.minimapMarker = new NumberField(5, 5, 0);
    this.minimapMarker.posX = this.minimap.posX + this.minimap.width / 2 - this.minimapMarker.width;
    this.minimapMarker.posY = this.minimap.posY + this.minimap.height / 2 - this.minimapMarker.height;
    this.minimap.posY -= minimapMarker.height;
    this.minimap.height = statusBar.height;
    this.minimapMarker.visible = false;
    this.itemQueue = new CommandLoader();
    // The order of `add` is the order the window manager holds them in. The gauge and marker are
    // added only when `NetworkConfig.soundEnabled`, and every later change to their visibility is
    // guarded by that same flag.
    this.windowManager.add(this.noticeBanner);
    this.windowManager.add(this.mainWindow);

    this.windowManager.add(this.statusBar);
    this.windowManager.add(this.clockPanel);
    this.windowManager.add(this.slotBar);
    this.windowManager.add(this.targetInfo);
    this.windowManager.add(this.targetDetail);
    this.windowManager.add(this.alertBanner);
    this.windowManager.add(this.characterPanel);
    this.windowManager.add(this.menuPanel);
    this.windowManager.add(this.deathBanner);
    this.windowManager.add(this.rightBar);
    this.windowManager.add(this.leftBar);
    if (NetworkConfig.soundEnabled)
    {
      this.windowManager.add(this.minimap);
      this.windowManager.add(this.minimapMarker);
    }
    AudioEngine.instance.refresh();
  }

  private void updateMenuLabel(int i, String s)
  {
    // Tabs 3 and 4 show the current chat target's name in place of their label once one is set;
    // other tabs always show the label.
    String text = AudioEngine.tabLabels[i];
    if ((i == 3 || i == 4) && s != null)
      text = s;
    mainWindow.setHeader(text, AudioEngine.tabIcons[i]);
  }

  /**
   * Caller must pass a non-null actor. When stall comments are visible, the detail panel follows
   * whether the old and new actors have details: old with and new without starts hiding it, old
   * without and new with starts showing it, and with no previous target it shows only if the new
   * one has details.
   */
  private void setCurrentTarget(Actor e)
  {
    if (Game.instance.isVisibleStallComment())
    {
      if (e.hasDetail())
      {
        targetDetail.comment = e.getComment();
      }
      if (currentTarget == null)
      {
        if (e.hasDetail())
        {
          targetDetail.startShow();
        }
      }
      else
      {
        if (currentTarget.hasDetail() && !e.hasDetail())
        {
          targetDetail.startHide();
        }
        if (!currentTarget.hasDetail() && e.hasDetail())
        {
          targetDetail.startShow();
        }
      }
    }
    currentTarget = e;
    targetInfo.name = currentTarget.name;
    // Friendly actors get the full label; any other actor gets the compact one.
    if (currentTarget.isFriendly())
    {
      targetInfo.compact = false;

    }
    else
    {
      targetInfo.compact = true;
    }
  }

  
  /**
   * Plain notice built from row 3 of `party_menu.txt`, handed to the window manager through
   * `setListener`; its event 5 disposes it and frees `partyMenu` for the next notice.
   */
  private void openPartyMenu()
  {
    partyMenu = new Dialog2(0);
    partyMenu.setLayout(DialogFactory.DEFAULT_STYLE);
    partyMenu.addListener(this);
    String arr[][] = GraphicsUtil.readSplitFile("ui/txt/party_menu.txt", ResourceSource.getInstance());
    partyMenu.setText(arr[3][1]);
    partyMenu.setDimBackground(true);
    partyMenu.setListener(this.windowManager);
  }
  
private void checkPendingEvents()
{
// Handles at most one event per call, and only while neither notice dialog is open, in this
// priority: ready entries, then queued pending names, then tracked entries.
if (partyMenu == null && quitDialog == null)
{
  if (PendingStore.instance.readyCount > 0)
  {
    partyMenu = new Dialog2(0);
    partyMenu.setLayout(DialogFactory.DEFAULT_STYLE);
    partyMenu.addListener(this);
    String[] data = null;
    // Kinds 0, 1, 2 and 4 use message rows 8 to 11, with `XX` replaced by the entry's name. Any
    // other kind leaves `data` null, so the dialog gets no lines and is not handed to the window
    // manager, though the entry is still acknowledged and removed.
    int kind = PendingStore.instance.readyFlags[0];
    String name = PendingStore.instance.readyNames[0];
    if (kind == 0)
    {
      data = CoreUtil.replaceAll(
          new String[]
          { CoreUtil.tagXX + messages[8][0], messages[8][1] }, new String[]
          { "XX", name });
      SaveStore.instance.play("se_notice_yes");
    }
    else if (kind == 1)
    {
      data = CoreUtil.replaceAll(
          new String[]
          { CoreUtil.tagXX + messages[9][0], messages[9][1] }, new String[]
          { "XX", name });
      // push the next notice at least 15 seconds past now
      long nextTime = NoticeState.instance.nextTime;
      long now = System.currentTimeMillis();
      if (nextTime < now)
      {
        nextTime = now;
      }
      // For example, a `nextTime` already past gives now+15000 ms, while a `nextTime` of now+20000
      // ms becomes now+35000 ms.
      NoticeState.instance.nextTime = nextTime + 15 * 1000L;
    }
    else if (kind == 2)
    {
      data = CoreUtil.replaceAll(
          new String[]
          { CoreUtil.tagXX + messages[10][0], messages[10][1] }, new String[]
          { "XX", name });
    }
    else if (kind == 4)
    {
      data = CoreUtil.replaceAll(new String[]
      { CoreUtil.tagXX + messages[11][0], messages[11][1], messages[11][2] }, new String[]
      { "XX", name });
    }
    if (data != null)
    {
      partyMenu.setMessageLines(data);
      partyMenu.setDimBackground(true);
      partyMenu.setListener(this.windowManager);
    }
    // The head ready entry is acknowledged by its key and removed by its id, so the next call sees
    // the following one at index 0.
    NoticeState.instance.acknowledge(PendingStore.instance.readyKeys[0]);
    PendingStore.instance.removeReady(PendingStore.instance.readyIds[0]);
  }
  else if (PendingStore.instance.hasPending())
  {
    dismissPartyEntry();
  }
  else
  {
    // With nothing tracked, a changed flag (`consumeChanged`) ends the type-2 job if one runs and
    // shows the party menu notice.
    if (PendingStore.instance.trackedCount <= 0)
    {
      if (PendingStore.instance.consumeChanged())
      {
        cancelActiveJob();
        openPartyMenu();
      }
    }
    else
    {
      // With no items, the first tracked entry is asked about in a two-choice dialog whose answer
      // `onChildEvent` handles; with items present, all tracked entries are turned into timers
      // without asking.
      if (PendingStore.instance.itemCount <= 0)
      {
        pendingX = PendingStore.instance.trackedKinds[0];
        pendingY = PendingStore.instance.trackedValues[0];
        pendingItemId = PendingStore.instance.trackedIds[0];
        pendingItemName = PendingStore.instance.trackedNames[0];
        quitDialog = new Dialog2(2);
        quitDialog.setLayout(DialogFactory.DEFAULT_STYLE);
        quitDialog.addListener(this);
        quitDialog.confirmOnZero = true;
        String[] data = CoreUtil.replaceAll(
            new String[]
            { CoreUtil.tagXX + messages[13][0], messages[13][1] }, new String[]
            { "XX", pendingItemName });
        quitDialog.setMessageLines(data);
        quitDialog.setDimBackground(true);
        quitDialog.setListener(this.windowManager);
        SaveStore.instance.play("se_notice");
      }
      else
      {
        drainPendingPickups();
      }
    }
  }
}
}

private void openSharePrompt()
{
  // Opens at most one prompt, and only when the first pending action is valid. `closeOnAccept` is
  // false so that the second choice pages between the two status texts (`callbackId` 0 and 1)
  // instead of closing.
  if (sharePrompt == null && 
      PendingActions.getInstance().isFirstValid())
  {
    sharePrompt = GameThread.getSettings().createDialog();
    sharePrompt.setType(2);
    sharePrompt.setLayout(DialogFactory.DEFAULT_STYLE);
    sharePrompt.closeOnAccept = false;
    sharePrompt.confirmOnZero = true;
    sharePrompt.setDimBackground(true);
    sharePrompt.setMessageLines(PendingActions.getInstance().getStatusStrings(0));
    sharePrompt.callbackId = 0;
    sharePrompt.addListener(this);
    this.windowManager.add(sharePrompt);
    sharePrompt.show();
  }
}

private void syncPartyMembers()
{
  int count = PendingStore.instance.itemCount;
  // Runs when there is more than one item or any slot is still shown, so the last slots are
  // removed once the count drops to one or zero.
  if (count > 1 || this.slotBar.getComponentCount() > 0)
  {
    PartySlotOrder.instance.sortSlots();
    // First pass: drops every slot whose id no longer appears in `PendingStore.itemTypes`.
    for (int i = 0; i < this.slotBar.getComponentCount(); i++)
    {
      DualGaugeWidget slot = (DualGaugeWidget) this.slotBar.getChild(i);
      boolean found = false;
      for (int j = 0; j < count; j++)
      {
        if (slot.id == PendingStore.instance.itemTypes[j])
        {
          found = true;
          break;
        }
      }
      if (!found)
      {
        this.slotBar.removeChildAll(slot);
      }
    }
    // Second pass: updates the matching inactive slot for each entry, or appends a new slot
    // through `placeChild`. The local player's own entry is skipped, so it never gets a slot.
    for (int i = 0; i < count; i++)
    {
      if (PendingStore.instance.itemTypes[i] == Player.current.playerId)
      {
        continue;
      }
      boolean found = false;
      for (int j = 0; j < this.slotBar.getComponentCount(); j++)
      {
        DualGaugeWidget slot = (DualGaugeWidget) this.slotBar.getChild(j);
        if (PendingStore.instance.itemTypes[i] == slot.id && !slot.active)
        {
          slot.topFill = PendingStore.instance.itemScales[i];
          slot.bottomFill = PendingStore.instance.itemAlphas[i];
          slot.highlighted = PendingStore.instance.itemEnabled[i];
          slot.statusLabel.setText(PendingStore.instance.itemNames[i]);
          found = true;
          break;
        }
      }
      if (!found)
      {
        DualGaugeWidget slot = new DualGaugeWidget();
        slot.id = PendingStore.instance.itemTypes[i];
        slot.statusLabel.setText(PendingStore.instance.itemNames[i]);
        slot.topFill = PendingStore.instance.itemScales[i];
        slot.bottomFill = PendingStore.instance.itemAlphas[i];
        slot.highlighted = PendingStore.instance.itemEnabled[i];
        this.slotBar.placeChild(1, slot);
      }
    }
  }
}

private void drainPendingPickups()
{
  // Each tracked entry becomes a timer of kind 2 with its kind and value; entries are taken from
  // index 0 until the count reaches 0.
  while (PendingStore.instance.trackedCount > 0)
  {
    PendingStore.instance.addTimer(2, PendingStore.instance.trackedKinds[0],
          PendingStore.instance.trackedValues[0]);
    PendingStore.instance.removeTrackedAt(0);
  }
}

private void cancelActiveJob()
{
  // Acts only while the extra job with index 2 runs: it refreshes stats, shows hint 0/0, and
  // creates the level-up action when at most one item remains.
  if (PlayerProgress.instance.hasExtra && PlayerProgress.instance.extraIndex == 2)
  {
    PlayerProgress.instance.refreshStats();
    Display2.getCurrent().onMessage(0, messages[0][0]);
    if (PendingStore.instance.itemCount <= 1)
    {
      GameActions.createLevelUpAction();
    }
  }
}

private void openSkillPrompt()
{
  // At most one skill prompt at a time; `handleSkillPromptAction` releases it on event 5.
  if (skillPrompt == null)
  {
    skillPrompt = GameThread.getSettings().createUpgradeDialog(1);
    skillPrompt.addListener(this);
    this.windowManager.add(skillPrompt);
    skillPrompt.show();
    Display2.getCurrent().onMessage(0, messages[0][1]);
  }
}

private void openItemDialog()
{
  if (itemDialog == null)
  {
    // `emptyArgs[0]` starts at 0 and is read back by `updateItemDialog` as the number of newest
    // entries to show.
    itemRequest = CommandBuffer.currentInstance.requestEmpty();
    itemRequest.emptyArgs = new Object[]
    { Integer.valueOf(0) };
    itemDialog = GameThread.getSettings().createDialog();
    itemDialog.setLayout(DialogFactory.DEFAULT_STYLE);
    itemDialog.setDimBackground(true);
    itemDialog.addListener(this);
    this.windowManager.add(itemDialog);
    itemDialog.setType(0);
    itemDialog.setSingleMessage(UiStringTable.getStrings(32)[0][0]);
    itemDialog.inputLocked = true;
    itemDialog.indented = true;
    // `callbackId` 1 marks the locked loading state; `handleItemDialogAction` releases the dialog
    // only once `updateItemDialog` has set it to 2.
    itemDialog.callbackId = 1;
    itemDialog.show();
  }
}

/**
 * bagDialog.callbackId 1 means loading and 2 means loaded. handleBagDialogAction removes the dialog only
 * at tag 2, so it cannot be closed while the load is still running.
 */
private void updateBagDialog()
{
  // Runs every frame but acts once per load: it moves the dialog to state 2 and clears the queue.
  if (itemQueue.isReady() && bagDialog.callbackId == 1)
  {
    bagDialog.setType(1);
    bagDialog.inputLocked = false;
    bagDialog.indented = false;
    bagDialog.callbackId = 2;
    // A loaded result is shown as an item cell 168 wide beside text row 7; without one, only that
    // text is shown.
    if (itemQueue.getResult() != null)
    {
      ItemCell itemCell = new ItemCell(itemQueue.getResult(), 168, Theme.defaultFont.getHeight());
      itemCell.showRightIcon = false;
      itemCell.showCount = false;
      Object contents[] = new Object[]
      { itemCell, UiStringTable.getStrings(32)[7][0] };
      BoxPanel panel = new BoxPanel(contents, new int[]
      { 2, 2 }, 1, 1);
      bagDialog.setMessage(panel);
    }
    else
    {
      bagDialog.setSingleMessage(UiStringTable.getStrings(32)[7][0]);
    }
    bagDialog.show();
    itemQueue.clear();
  }
}

  private void openChatInput()
  {
    // Touch controls start the input with an empty initial text and the window manager as host;
    // other controls use the default start. Both pass the same 2 and 52.
    if (Game.instance.isTouchControl())
    {
      this.textInput.start(2, 52, "", this.windowManager);
    }
    else
    {
      this.textInput.startDefault(2, 52);
    }
  }

  private boolean hasNoFreeSlot()
  {
    // Counts active scene entries, not counting the emotion manager and the extra job when they
    // run. For example, 2 active with both running gives 0, so `update2`'s idle branch may run.
    int count = GameThread.instance.activeScene.activeCount();
    if (EmoManager.instance.shouldRun())
    {
      count--;
    }
    if (PlayerProgress.instance.hasExtra)
    {
      count--;
    }
    return count == 0;
  }

  private void dismissPartyEntry()
  {
    // Shows the first pending name, then shifts the rest down one place; for example, names [A, B,
    // C] with count 3 become [B, C, C] with count 2.
    partyMenu = new Dialog2(0);
    partyMenu.setLayout(DialogFactory.DEFAULT_STYLE);
    partyMenu.addListener(this);
    partyMenu.setMessageLines(CoreUtil.replaceAll(
        new String[]
        { CoreUtil.tagXX + messages[12][0], messages[12][1] }, new String[]
        { "XX", PendingStore.instance.pendingNames[0] }));
    partyMenu.setDimBackground(true);

    partyMenu.setListener(this.windowManager);
    for (int i = 0; i + 1 < PendingStore.instance.pendingCount; i++)
    {
      PendingStore.instance.pendingNames[i] = PendingStore.instance.pendingNames[i + 1];
    }
    PendingStore.instance.pendingCount--;
  }

  private void handleSkillPromptAction(int param1, int param2)
  {
    // Event 15 only pauses field effects; event 5 also removes and disposes the prompt and
    // refreshes the chat log.
    if (param1 == 15)
    {
      FieldScene.instance.pauseEffects();
    }
    else if (param1 == 5)
    {
      this.windowManager.remove(skillPrompt);
      skillPrompt.dispose();
      skillPrompt = null;
      AudioEngine.instance.refresh();
      FieldScene.instance.pauseEffects();
    }
  }

  private void handleItemDialogAction(int param1, int param2)
  {
    // Ignores closing while `callbackId` is still 1 (loading), so the dialog outlives its request.
    if (param1 == 5 && itemDialog.callbackId == 2)
    {
      this.windowManager.remove(itemDialog);
      itemDialog.dispose();
      itemDialog = null;
      FieldScene.instance.pauseEffects();
    }
  }

  private void handleBagDialogAction(int param1, int param2)
  {
    if (param1 == 5 && bagDialog.callbackId == 2)
    {
      this.windowManager.remove(bagDialog);
      bagDialog.dispose();
      bagDialog = null;
    }
  }

  private void setSkillFlags(int flags)
  {
    // Shift binds tighter than `&`, so this tests bit `jobBits[jobIndex]` of `flags`; for example,
    // job bit 2 with flags 0b0101 gives 4 & 5 = 4, so the flag is allowed.
    skillFlagAllowed = (1 << DifficultyTable.instance.jobBits[Player.current.jobIndex] & flags) != 0;
  }

  public void addPendingMessage(String[] msg)
  {
    // Not shown immediately: `update2` takes one per frame when no message dialog is open.
    pendingMessages.addElement(msg);
  }

  public void showMessageDialog(String[] msg)
  {
    // Only one message dialog exists at a time; a newer one replaces the old, which is disposed
    // first.
    if (messageDialog != null)
    {
      messageDialog.dispose();
    }
    messageDialog = new Dialog2(0);
    messageDialog.setLayout(DialogFactory.DEFAULT_STYLE);
    messageDialog.setMessageLines(msg);
    messageDialog.addListener(this);
    messageDialog.setListener(this.windowManager);
  }

  public void showNotice(String text, int delay)
  {
    // Null or empty text is ignored and leaves any running timer alone; otherwise the banner
    // appears after `delay` and stays for 1500.
    if (text != null && !text.equals(""))
    {
      noticeBanner.setText(text);
      noticeTimer = delay;
    }
  }

  /** Scripts 195/241: the equip shop in sell mode (type picks the categories). */
  public EquipShopScreen openCraft(String title, int type)
  {
    // Like the other window openers here, stores the default title `messages[0][2]` with an empty
    // subtitle before building the window.
    GraphicsUtil.storePair(messages[0][2], "");
    EquipShopScreen dialog = new EquipShopScreen(title, type);
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  public void onEntityClicked(Actor e)
  {
    // Actors with details open the item popup once. Otherwise, an actor listed in `NpcSet` with
    // state 1 or 2 gets a use or enchant confirmation, and any other actor opens the command
    // panel.
    int index = NpcSet.instance.indexOfTarget(e.hudIndex);
    if (e.hasDetail())
    {
      if (itemPopup == null)
      {
        itemPopup = openItemPopup(e.hudIndex);
        itemPopup.addListener(this);
      }
    }
    else if (index >= 0)
    {
      if (NpcSet.instance.states[index] == 1)
      {
        // Name and level range are kept in fields because `onChildEvent` checks them when the
        // dialog answers.
        useItemName = e.name;
        useMinLevel = NpcSet.instance.targetIds[index];
        useMaxLevel = NpcSet.instance.tags[index];
        BoxPanel panel = GuildMenu.buildSummary(NpcSet.instance.labels[index],
            NpcSet.instance.names[index], useMinLevel, useMaxLevel, NpcSet.instance.types[index],
            messages[4][0]);
        useItemDialog = DialogFactory.createHostedDialog(2, e.hudIndex, panel,
            this.windowManager, this);
        if (!DebugFlags.showFieldInfo)
        {
          useItemDialog.setDimBackground(true);
        }
      }
      else if (NpcSet.instance.states[index] == 2)
      {
        enchantTargetName = e.name;
        enchantMinLevel = NpcSet.instance.targetIds[index];
        enchantMaxLevel = NpcSet.instance.tags[index];
        enchantExtra = NpcSet.instance.types[index];
        // Bits 0 to 3 of `flags` are passed separately; for example, 0b1010 gives 0, 1, 0, 1. The
        // same byte then decides `skillFlagAllowed`.
        byte flags = NpcSet.instance.levels[index];
        BoxPanel panel = PartyCreateDialog.buildInfoPanel(NpcSet.instance.names[index],
            enchantMinLevel, enchantMaxLevel, enchantExtra, flags & 1, (flags & 2) >> 1,
            (flags & 4) >> 2, (flags & 8) >> 3, 1);
        enchantPrompt = DialogFactory.createHostedDialog(2, e.hudIndex, panel,
            this.windowManager, this);
        if (!DebugFlags.showFieldInfo)
        {
          enchantPrompt.setDimBackground(true);
        }
        setSkillFlags(flags);
      }
    }
    else
    {
      this.menuPanel.openFor(e);
      SaveStore.instance.play("se_open");
      npcDialogOpen = true;
    }
  }

  public Element2 showWindow(Element2 comp, String title, String subtitle)
  {
    // Null title or subtitle fall back to the default title and an empty string.
    GraphicsUtil.storePair(title == null ? messages[0][2] : title, subtitle == null ? "" : subtitle);
    this.windowManager.add(comp);
    comp.show();
    return comp;
  }

  public SetupMenu openEquip(String text, boolean flag1, boolean flag2, boolean closeOnConfirm)
  {
    GraphicsUtil.storePair(messages[0][2], "");
    SetupMenu dialog = new SetupMenu(0, text);
    // The third checkbox is on only outside legacy mode.
    dialog.setChecked(new boolean[]
    { flag1, flag2, !Game.instance.isLegacyMode() });
    dialog.soundEnabled = closeOnConfirm;
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  public SetupMenu openEquipFiltered(String text, boolean flag1, boolean flag2, boolean flag3,
      boolean flag4, boolean flag5)
  {
    GraphicsUtil.storePair(messages[0][2], "");
    SetupMenu dialog = new SetupMenu(0, text);
    dialog.setChecked(new boolean[]
    { flag1, flag2 });
    dialog.soundEnabled = flag3;
    dialog.bloodEnabled = flag4;
    dialog.vibrationEnabled = flag5;
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  public SetupMenu openStatus(boolean toggle, boolean closeable, boolean haveToggle,
      boolean toggleEnabled, boolean closeEnabled, boolean toggleActive)
  {
    GraphicsUtil.storePair(messages[0][2], "");
    SetupMenu dialog = new SetupMenu(1, null);
    dialog.setChecked(new boolean[]
    { closeable, haveToggle });
    dialog.showTips = toggle;
    dialog.pendingFirstRun = toggleEnabled;
    dialog.pendingNotice = closeEnabled;
    dialog.pendingTutorial = toggleActive;
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  public ItemShopWindow openShop(String shopName, String title, byte type)
  {
    // Shop windows store an empty title pair instead of the default title.
    GraphicsUtil.storePair("", "");
    ItemShopWindow dialog = new ItemShopWindow(new ShopState(shopName, type), title);
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  public WarpMenu showSelect(Unit unit, String text, Vector items, int offset)
  {
    listDialog = new WarpMenu(unit, text, items, offset);
    listDialog.addListener(this);
    this.windowManager.add(listDialog);
    listDialog.show();
    return listDialog;
  }

  @Override
  public void onChildEvent(Element2 comp, int eventType, int param2)
  {
    // Accepting the tracked entry (choice 0) starts a kind-0 timer for it, sends skill action 0
    // and turns the remaining tracked entries into kind-2 timers. Declining (choice 1) drops only
    // this entry with action 1.
    if (comp == quitDialog)
    {
      if (eventType == 1)
      {
        if (quitDialog.getSelectedIndex() == 0)
        {
          SaveStore.instance.play("se_notice_yes");
          PendingStore.instance.addTimer(0, pendingX, pendingY);
          PendingStore.instance.removeTracked(pendingItemId);
          GameActions.createSkillAction(pendingItemId, 0);
          drainPendingPickups();
        }
        else if (quitDialog.getSelectedIndex() == 1)
        {
          SaveStore.instance.play("se_clic");
          PendingStore.instance.removeTracked(pendingItemId);
          GameActions.createSkillAction(pendingItemId, 1);
        }
      }
      else if (eventType == 5)
      {
        // Freeing the field lets `checkPendingEvents` open the next notice.
        quitDialog.dispose();
        quitDialog = null;
      }
    }
    else if (comp == this.partyMenu)
    {
      if (eventType == 5)
      {
        this.partyMenu.dispose();
        this.partyMenu = null;
      }
    }
    else if (comp == this.useItemDialog)
    {
      if (eventType == 1)
      {
        if (this.useItemDialog.getSelectedIndex() == 0)
        {
          // Inclusive range: with min 10 and max 20, level 20 sends the request and level 21 shows
          // `messages[7]`.
          if ((Player.current.baseLevel >= this.useMinLevel)
              && (this.useMaxLevel >= Player.current.baseLevel))
          {
            craftJob = new RaidData();
            useItemTask = DialogFactory.createHostedDialog(0, 0, this.messages[5][0],
                this.windowManager, this);
            useItemTask.inputLocked = true;
            // The sender's current task is cancelled before the raid request; a locked waiting
            // dialog stays until `update2` sees the result.
            DataSender.instance.cancelTask();
            useItemResult = craftJob.requestRaidLeave(this.useItemDialog.callbackId);
          }
          else
          {
            showMessageDialog(this.messages[7]);
          }
        }
      }
      else if (eventType == 5)
      {
        this.useItemDialog.dispose();
        this.useItemDialog = null;
      }
    }
    else if (comp == this.enchantPrompt)
    {
      if (eventType == 1)
      {
        if (this.enchantPrompt.getSelectedIndex() == 0)
        {
          int level = Player.current.baseLevel;
          // Also requires the job bit found by `setSkillFlags` when the NPC was clicked.
          if ((this.skillFlagAllowed) && (level >= this.enchantMinLevel)
              && (level <= this.enchantMaxLevel))
          {
            this.enchantDialog = DialogFactory.createHostedDialog(0, 0, this.messages[5][0], this.windowManager,
                this);
            this.enchantDialog.inputLocked = true;
            DataSender.instance.cancelTask();
            this.enchantTask = GameActions.createMapAction(this.enchantPrompt.callbackId);
          }
          else
          {
            showMessageDialog(this.messages[7]);
          }
        }
      }
      else if (eventType == 5)
      {
        this.enchantPrompt.dispose();
        this.enchantPrompt = null;
      }
    }
    else if (comp == this.messageDialog)
    {
      if (eventType == 5)
      {
        // `callbackId` 1 marks a pet message; closing it also leaves the pet view.
        if (this.messageDialog.callbackId == 1)
        {
          PetManager.instance.exitPetView();
        }
        this.messageDialog.dispose();
        this.messageDialog = null;
      }
    }
    else if (comp == this.questionDialog)
    {
      if (eventType == 1)
      {
        // State 0: the dialog removes itself, shows the prompt and sends the session command, with
        // a handler only for choice 0. `showPartyList` uses state 1, where choice 1 closes it.
        if (this.questionDialog.callbackId == 0)
        {
          this.windowManager.remove(this.questionDialog);
          showPromptDialog(null);
          sendSessionCommand(this.questionDialog.getSelectedIndex() == 0);
        }
        else if (this.questionDialog.getSelectedIndex() == 1)
        {
          this.questionDialog.dispose();
          this.questionDialog = null;
        }
      }
      else if (eventType == 5)
      {
        this.questionDialog.dispose();
        this.questionDialog = null;
        // Closing the question also closes the option dialog stacked below it.
        if (this.choiceDialog != null)
        {
          this.choiceDialog.close();
        }
      }
    }
    else if (comp == this.restPrompt)
    {
      // Choice 0 of the rest prompt ends the death state through `FieldScene`; the prompt object
      // itself is kept and reused.
      if ((eventType == 1) && (this.restPrompt.getSelectedIndex() == 0))
      {
        FieldScene.instance.handleDeath();
      }
    }
    else if (comp == this.listDialog)
    {
      if (((eventType == 5) && (this.listDialog != null)))
      {
        this.windowManager.remove(this.listDialog);
        this.listDialog.dispose();
        this.listDialog = null;
      }
    }
    else if (comp == this.menuPanel)
    {
      if (eventType == 7)
      {
        npcDialogOpen = false;
      }
    }
    else if (comp == this.sessionNotice)
    {
      if (eventType == 1)
      {
        // Option 0 applies the chosen chat target to the header and closes the list; option 1
        // opens a nested dialog with text 356.
        int selOption = this.sessionNotice.chooseSelected();
        if (selOption == 0)
        {
          instance.updateMenuLabel(AudioEngine.instance.tab, Config.instance.chatTargetName);
          this.sessionNotice.close();
        }
        else if (selOption == 1)
        {
          DialogFactory.addDialog(0, this.sessionNotice, MessageUtils.getText(356));
        }
      }
      else if (eventType == 5)
      {
        AudioEngine.instance.refresh();
        this.windowManager.remove(this.sessionNotice);
        this.sessionNotice = null;
      }
    }
    else if (comp == this.pendingNotice)
    {
      if (eventType == 5)
      {
        this.windowManager.remove(this.pendingNotice);
        this.pendingNotice = null;
        Display2.getCurrent().onMessage(0, this.messages[0][0]);
      }
    }
    else if (comp == this.tradePrompt)
    {
      // tradePrompt.callbackId is its state: 0 asks for a name, 1 has a name and sends or waits for the
      // request, and 10 is ready to be closed.
      if (eventType == 1)
      {
        // Choices are ignored while the name input is open, so state 0 cannot start a second
        // input.
        if (!this.nameInput.active)
        {
          if (this.tradePrompt.getSelectedIndex() == 0)
          {
            if (this.tradePrompt.callbackId == 0)
            {
              this.nameInput.startDefault(2, 10);
            }
            else if (this.tradePrompt.callbackId == 1)
            {
              this.tradePrompt.inputLocked = true;
              this.tradeRequest = this.nameTransfer.schedule();
            }
          }
          else
          {
            this.tradePrompt.closeOnAccept = true;
            this.tradePrompt.callbackId = 10;
          }
        }
      }
      else if ((eventType == 5) && (!this.nameInput.active))
      {
        boolean close = false;
        if (this.tradePrompt.callbackId == 1)
        {
          // A request still pending turns the closing dialog into a locked waiting message and
          // shows it again; `update2` moves it to state 10 when the request leaves the sender.
          if (this.tradeRequest != null)
          {
            this.tradePrompt.setType(0);
            this.tradePrompt.setText(this.messages[1][0]);
            this.tradePrompt.inputLocked = true;
            this.tradePrompt.indented = true;
            this.tradePrompt.show();
          }
          else
          {
            close = true;
          }
        }
        else if (this.tradePrompt.callbackId == 10)
        {
          close = true;
        }
        if (close)
        {
          this.windowManager.remove(this.tradePrompt);
          this.tradePrompt.dispose();
          this.tradePrompt = null;
        }
      }
    }
    else if (comp == this.skillPrompt)
    {
      // Skill prompt, item dialog and bag dialog events go to their own handlers.
      handleSkillPromptAction(eventType, param2);
    }
    else if (comp == this.itemPopup)
    {
      if (eventType == 15)
      {
        FieldScene.instance.pauseEffects();
      }
      else if (eventType == 5)
      {
        this.windowManager.remove(this.itemPopup);
        this.itemPopup.dispose();
        this.itemPopup = null;
        AudioEngine.instance.refresh();
        FieldScene.instance.pauseEffects();
      }
    }
    else if (comp == this.itemDialog)
    {
      handleItemDialogAction(eventType, param2);
    }
    else if (comp == this.bagDialog)
    {
      handleBagDialogAction(eventType, param2);
    }
    else if (comp == this.infoDialog)
    {
      if (eventType == 5)
      {
        this.windowManager.remove(this.infoDialog);
        this.infoDialog.dispose();
        this.infoDialog = null;
      }
    }
    else if (comp == this.sharePrompt)
    {
      if (eventType == 1)
      {
        // State 0 accepts by flushing all entries and state 1 by removing entry 0. The other
        // choice switches to the other state's status text and keeps the dialog open.
        if (this.sharePrompt.callbackId == 0)
        {
          if (sharePrompt.getSelectedIndex() == 0)
          {
            this.sharePrompt.closeOnAccept = true;
            PendingActions.getInstance().flushEntries();
          }
          else
          {
            sharePrompt.setMessageLines(PendingActions.getInstance().getStatusStrings(1));
            this.sharePrompt.callbackId = 1;
            sharePrompt.show();
          }
        }
        else if (this.sharePrompt.callbackId == 1)
        {
          if (sharePrompt.getSelectedIndex() == 0)
          {
            this.sharePrompt.closeOnAccept = true;
            PendingActions.getInstance().removeEntry(0);
          }
          else
          {
            sharePrompt.setMessageLines(PendingActions.getInstance().getStatusStrings(0));

            this.sharePrompt.callbackId = 0;
            this.sharePrompt.show();
          }
        }
      }
      else if (eventType == 5)
      {
        this.windowManager.remove(this.sharePrompt);
        this.sharePrompt.dispose();
        this.sharePrompt = null;
      }
    }
    else if (comp == this.promptDialog)
    {
      if (eventType == 5)
      {
        this.windowManager.remove(this.promptDialog);
        this.promptDialog = null;
      }
    }
  }

  @Override
  public void update2(GameThread config)
  {
    // Typing takes the frame: the battle and idle branches below are skipped while either input is
    // open.
    if (this.textInput.active)
    {
      // On touch controls, a battle that starts cancels the chat input.
      if ((Battle.currentBattle.isActive()) && (Game.instance.isTouchControl()))
      {
        this.textInput.cancel();
      }
      if (this.textInput.done)
      {
        // Empty or null text is dropped; otherwise it goes to the current chat target on the
        // current channel.
        String text = this.textInput.takeText();
        if (text != null && text.length() > 0)
        {
          Analytics.instance.send(Config.instance.chatTargetId, text, Config.instance.chatChannel);
        }
        AudioEngine.instance.refresh();
      }
    }
    else if (this.nameInput.active)
    {
      if (this.nameInput.done)
      {
        String text = this.nameInput.takeText();
        // An invalid name ends the trade prompt in state 10, with `menuStrings[13][2]` if text was
        // entered or `[13][3]` if none; a valid name moves it to state 1 with text 474 naming the
        // player.
        text = this.nameTransfer.sanitizeName(text);
        if (nameTransfer.invalid)
        {
          this.tradePrompt.callbackId = 10;
          this.tradePrompt.setType(1);
          this.tradePrompt.closeOnAccept = true;
          if (text != null && text.length() > 0)
          {
            this.tradePrompt.setText(menuStrings[13][2]);
          }
          else
          {
            this.tradePrompt.setText(menuStrings[13][3]);
          }
        }
        else
        {
          this.nameTransfer.name = text;
          this.tradePrompt.callbackId = 1;
          this.tradePrompt.setText(CoreUtil.replace(MessageUtils.getText(474), "$Name",
              this.nameTransfer.name));
        }
        this.tradePrompt.show();
      }
    }
    else if (Battle.currentBattle.isActive())
    {
      // Returns early, so during battle nothing below runs: no result polling, target tracking,
      // layout or drawing by this screen.
      cancelActiveJob();
      return;
    }
    else
    {
      if (PetManager.instance.state == 1 && PetManager.instance.lastEventType == 2)
      {
        // Bit 0 of the pet flags shows a message with `callbackId` 1: with the player's name when
        // rewarded, otherwise with the pet owner's name.
        int flags = PetManager.instance.getPendingFlags();
        System.out.println("pet: なでまち");
        if ((flags & 1) != 0)
        {
          if (PetManager.instance.rewarded)
          {
            String[] msgs = new String[]
            { "XX" + this.messages[18][0], this.messages[18][1] };
            messageDialog = DialogFactory.createHostedDialog(0,
                1, CoreUtil.replaceAll(msgs, new String[]
                { "XX", Player.current.name }), null, this);
            messageDialog.setDimBackground(true);
          }
          else
          {
            messageDialog = DialogFactory.createHostedDialog(0,
                1, CoreUtil.replaceAll(this.messages[19], new String[]
                { "XX", PetManager.instance.currentPet.owner.name }), null, this);
          }
        }
      }
      else if (awaitingResume)
      {
        if ((InputState.instance.isRepeatReady())
            || InputState.instance.isSneakOrFlag23())
        {
          awaitingResume = false;
          PetManager.instance.exitPetView();
        }
      }
      else if (hasNoFreeSlot()
          && (ScriptPlayer.instance == null || !ScriptPlayer.instance.shouldRun()))
      {
        checkPendingEvents();
        openSharePrompt();

        // With no window focused, the checks below are tried in order and at most one opens
        // something: level change, stats change, a short tap of key 22 (held under 1000), the
        // repeat input for the character panel, otherwise number keys.
        if (this.windowManager.focusChild() == null)
        {
          if (PlayerProgress.instance.levelChanged)
          {
            PlayerProgress.instance.levelChanged = false;
            openSkillPrompt();
          }
          else if (PlayerProgress.instance.statsChanged)
          {
            PlayerProgress.instance.statsChanged = false;
            openItemDialog();
          }
          else if (InputState.instance.isReleased(22)
              && InputState.instance.getPrevHoldTime(22) < 1000)
          {
            // On tab 3 or 4 with no chat target yet, the tap opens a target picker or the record
            // list instead of the chat input.
            if (AudioEngine.instance.tab == 3 && Config.instance.chatTargetId == 0)
            {
              this.cursorTask = new RecruitDialog(this.windowManager, 1, false);
              GraphicsUtil.storePair(messages[0][2], "");
            }
            else if (AudioEngine.instance.tab == 4 && Config.instance.chatTargetId == 0)
            {
              this.sessionNotice = new RecordListPanel();
              this.sessionNotice.addListener(this);
              this.windowManager.add(this.sessionNotice);
              this.sessionNotice.start();
              GraphicsUtil.storePair(messages[0][2], "");
            }
            else
            {
              openChatInput();
            }
          }
          else if (InputState.instance.isRepeatReady() && allowSpecialMenu
              && !PlayerProgress.instance.hasExtra && !Config.instance.blocked && !Player.current.busy)
          {
            this.characterPanel.show();
            SaveStore.instance.play("se_open");
            GameThread.instance.activeScene.activate(this);
          }
          else
          {
            // 数字キーはショートカット欄 (エモーションと定型文, GameMain.setFrameMode)
            for (int i = 0; i < GameThread.instance.frameRateStep; i++)
            {
              if (InputState.instance.isPressed(i))
              {
                GameThread.instance.setFrameMode(i);
              }
            }
          }
          if (PlayerProgress.instance.hasExtra)
          {
            Display2.getCurrent().onMessage(0, this.messages[0][3]);
            // Index 1 ends when flag 21 is pressed, when the player neither owns it (`xpRate`
            // equal to the player's HUD index) nor has bonus bit 0, or when the group count is 0
            // or below.
            if (PlayerProgress.instance.extraIndex == 1)
            {
              boolean isOwner = PlayerProgress.instance.xpRate == Player.current.hudIndex;
              boolean hasBonus = (PlayerProgress.instance.pendingBonus & 0x1) != 0;
              if ((InputState.instance.isPressedFlag21())
                  || ((!isOwner) && (!hasBonus))
                  || PlayerProgress.instance.extraGroup <= 0)
              {
                PlayerProgress.instance.refreshStats();
                Display2.getCurrent().onMessage(0, this.messages[0][0]);
              }
            }
            else if (PlayerProgress.instance.extraIndex == 2)
            {
              if (InputState.instance.isPressedFlag21())
              {
                cancelActiveJob();
              }
              else
              {
                // Index 2 continues while the group count is positive and `tempLevel` is above the
                // item count; otherwise it ends the same way as index 1.
                if ((PlayerProgress.instance.extraGroup > 0)
                    && (PlayerProgress.instance.tempLevel > PendingStore.instance.itemCount))
                {
                  // do nothing
                }
                else
                {
                  PlayerProgress.instance.refreshStats();
                  Display2.getCurrent().onMessage(0, this.messages[0][0]);
                }
              }
            }
          }

          // show the guidance once, after the quest progress reaches 5002
          if ((this.windowManager.focusChild() == null) && (Config.instance.guideCount <= 0) && QuestManager.instance.getSelectedQuest() >= 5002)
          {
            showPromptDialog(null);
            sendSessionCommand(true);
            // Incremented so that the `guideCount <= 0` test fails from now on.
            Config.instance.guideCount+=1;
          }
          // Hook that is empty here and called only on frames with no focused window in the idle
          // branch.
          refreshDisplay();
        }
      }
      else if (ScriptPlayer.instance.shouldRun())
      {
        cancelActiveJob();
      }
    }
    // Request results are polled on every non-battle frame, whatever branch ran above. For the use
    // request, code 0 names the target, 16 shows `messages[20]`, and any other code shows
    // `messages[7]`.
    if ((this.useItemResult != null) && (this.useItemResult.isDone()))
    {
      int code = this.useItemResult.value();
      this.useItemResult = null;
      this.useItemTask.close();
      if (code == 0)
      {
        String[] msgs = new String[]
        { CoreUtil.tagXX + this.messages[6][0], this.messages[6][1] };
        msgs = CoreUtil.replaceAll(msgs, new String[]
        { "XX", this.useItemName });
        showMessageDialog(msgs);
        this.messageDialog.setDimBackground(true);
      }
      else if (code == 16)
      {
        showMessageDialog(this.messages[20]);
      }
      else
      {
        showMessageDialog(this.messages[7]);
      }
      craftJob = null;
    }
    if ((this.enchantTask != null) && (this.enchantTask.isDone()))
    {
      int code = this.enchantTask.value();
      this.enchantTask = null;
      this.enchantDialog.close();
      if (code == 0)
      {
        String[] msgs = new String[]
        { CoreUtil.tagXX + this.messages[14][0], this.messages[14][1] };
        msgs = CoreUtil.replaceAll(msgs, new String[]
        { "XX", this.enchantTargetName });
        showMessageDialog(msgs);
        this.messageDialog.setDimBackground(true);
      }
      else
      {
        showMessageDialog(this.messages[7]);
      }
    }
    if ((this.pendingTask != null) && (this.pendingTask.isDone()))
    {
      int code = this.pendingTask.value();
      this.pendingTask = null;
      if (code != 0)
      {
        if (code == 201)
        {
          showMessageDialog(new String[]
          { MessageUtils.getText(404) });
        }
        else if (code == 202)
        {
          showMessageDialog(new String[]
          { MessageUtils.getText(405) });
        }
        else
        {
          showMessageDialog(new String[]
          { MessageUtils.getText(406) });
        }
      }
    }
    // A picker with no parent has been removed from the window manager; a non-zero selected id
    // becomes the chat target before the picker is disposed.
    if ((cursorTask != null) && (cursorTask.parent == null))
    {
      if (cursorTask.selectedId != 0)
      {
        Config.instance.chatTargetId = cursorTask.selectedId;
        Config.instance.chatTargetName = cursorTask.selectedName;
        instance.updateMenuLabel(AudioEngine.instance.tab, Config.instance.chatTargetName);
      }
      AudioEngine.instance.refresh();
      cursorTask.dispose();
      cursorTask = null;
    }
    // For example, `showNotice(text, 1000)` at 16 per frame shows the banner after 63 frames and
    // closes it about 94 frames later, once the 1500 runs out.
    if (noticeTimer > 0)
    {
      noticeTimer -= GameThread.currentFrameDuration;
      if (noticeTimer <= 0)
      {
        this.noticeBanner.show();
        hideTimer = 1500;
      }
    }
    if (hideTimer > 0)
    {
      hideTimer -= GameThread.currentFrameDuration;
      if (hideTimer <= 0)
      {
        this.noticeBanner.close();
      }
    }
    // An explicitly set `target` takes precedence over the field's target monster; the local
    // variable shadows the field.
    Actor target;
    if (this.target != null)
    {
      target = this.target;
    }
    else
    {
      target = FieldScene.instance.targetMonster;
    }
    // Actors with an empty name never become the current target; losing the target hides the
    // labels unless an NPC dialog is open.
    if (currentTarget == null)
    {
      if (target != null && !target.name.equals(""))
      {
        setCurrentTarget(target);
        this.targetInfo.startShow();
      }
    }
    else if (target == null)
    {
      if (!(npcDialogOpen))
      {
        this.targetInfo.startHide();
        if (currentTarget.hasDetail())
        {
          this.targetDetail.startHide();
        }
        this.currentTarget = null;
      }
    }
    else if ((target != currentTarget) && (!target.name.equals("")))
    {
      setCurrentTarget(target);
    }
    syncPartyMembers();
    if ((NetworkConfig.soundEnabled) && (Config.instance.hideGauge))
    {
      this.minimapMarker.visible = false;
      this.minimap.visible = false;
    }
    // A trade request no longer held by the sender has finished. Version 10 and negative versions
    // pick their own texts, anything else gives the success text 475 with the name, and the prompt
    // moves to state 10.
    if ((tradeRequest != null) && (!DataSender.instance.contains(tradeRequest)))
    {
      tradeRequest = null;
      this.tradePrompt.callbackId = 10;
      this.tradePrompt.setType(1);
      this.tradePrompt.inputLocked = false;
      this.tradePrompt.indented = false;
      this.tradePrompt.closeOnAccept = true;
      if (this.nameTransfer.version == 10)
      {
        this.tradePrompt.setText(menuStrings[12][2]);
      }
      else if (this.nameTransfer.version < 0)
      {
        this.tradePrompt.setText(messages[12][6]);
      }
      else
      {
        this.tradePrompt.setText(CoreUtil.replace(MessageUtils.getText(475), "$Name",
            this.nameTransfer.name));
      }
      this.tradePrompt.show();
    }
    updateItemDialog();
    updateBagDialog();
    this.windowManager.updateLayout();
    // A suspended config skips drawing, the death prompt and the message queue, but the ticker and
    // `lastMenuX` below still update.
    if (!Config.instance.suspended)
    {
      this.windowManager.draw(config.currentScene);
      if (NetworkConfig.soundEnabled)
      {
        // The gauge shows while the last entry is positive, HP bars are allowed and gauges are not
        // suppressed, and hides when the entry is zero or less.
        if (SaveRecord.defaultInstance.lastEntry <= 0)
        {
          if (this.minimapMarker.visible)
          {
            this.minimapMarker.visible = false;
          }
          if (this.minimap.visible)
          {
            this.minimap.visible = false;
          }
        }
        else
        {
          if ((this.allowHpBar) && (!this.minimapMarker.visible) && (!Config.instance.gaugeSuppressed))
          {
            this.minimapMarker.visible = true;
          }
          if ((this.allowHpBar) && (!this.minimap.visible) && (!Config.instance.gaugeSuppressed))
          {
            this.minimap.visible = true;
          }
          this.minimapMarker.setValue(SaveRecord.defaultInstance.lastEntry);
        }
      }
      HudPainter.drawParticles(config.currentScene);
      if (this.showDeathPrompt)
      {
        this.deathPromptShown = true;
        if ((this.restPrompt != null) && (this.restPrompt.visible))
        {
          // The rest prompt is not in the window manager, so it is given input and drawn here, and
          // released in `dispose`.
          this.restPrompt.handleInput();
          Display2.getCurrent().onMessage(0, this.messages[0][1]);
        }
        else
        {
          Display2.getCurrent().onMessage(0, this.messages[0][4]);
        }
      }
      else
      {
        if (this.deathPromptShown)
        {
          this.deathPromptShown = false;
          this.deathBanner.close();
        }
        if ((this.restPrompt != null) && (this.restPrompt.visible))
        {
          this.restPrompt.close();
        }
      }
      this.showDeathPrompt = false;
      if (this.restPrompt != null)
      {
        this.restPrompt.draw(config.currentScene);
      }
      if (this.windowManager.focusChild() == null && ScriptPlayer.instance != null
          && !ScriptPlayer.instance.shouldRun())
      {
        // A pending entry is drawn until draw returns false, then cleared; it is not drawn
        // while the question dialog is visible.
        if ((CaptionOverlay.lines != null) && (this.questionDialog == null || !this.questionDialog.visible))
        {
          if (!CaptionOverlay.instance.draw(CaptionOverlay.lines, 48, 1, config.currentScene))
          {
            CaptionOverlay.lines = null;
          }
        }
        else if (!AudioEngine.instance.drawPending(48, config.currentScene))
        {
          HudPainter.drawDayCounter(48, config.currentScene);
        }
      }
      // One queued message per frame, shown at full alpha; with an empty queue the idle command
      // queue runs instead.
      if ((!ScriptPlayer.instance.shouldRun()) && (this.messageDialog == null) )
      {
        if (this.pendingMessages.size() > 0)
        {
          showMessageDialog((String[]) this.pendingMessages.elementAt(0));
          this.messageDialog.setAlpha(255);
          this.pendingMessages.removeElementAt(0);
        }
        else
        {
          idleCheck.processNext(config);
        }
      }
    }
    // The ticker pauses while the chat input is open.
    if (!textInput.active)
    {
      Ticker.instance.update();
    }
    lastMenuX = this.mainWindow.posX;
    if ((this.promptDialog != null) && (this.promptRequest != null)
        && (this.promptRequest.isDone()))
    {
      this.promptDialog.close();
    }
  }

  @Override
  public void updateActive(GameThread config, InputState input)
  {
    // No HUD input during battle; while typing, only touch controls still reach the windows.
    if ((!Battle.currentBattle.isActive()) && (!textInput.active || Game.instance.isTouchControl()))
    {
      this.windowManager.handleInput();
    }
  }

  public void advanceCursorStep()
  {
    if ((this.cursorTask == null) && (AudioEngine.instance != null))
    {
      SaveStore.instance.play("se_cursor2");
      // Moves to the next tab, skipping unusable ones. From tab 0 with no target: step 1, then 2
      // if there is at most one item. With a chat target set, the step stays on the current tab,
      // so `selectMenuTab` only clears the target.
      int step = AudioEngine.instance.tab;
      if (Config.instance.chatTargetId == 0)
      {
        step++;
      }
      if (step == 1 && PendingStore.instance.itemCount <= 1)
      {
        step++;
      }
      if (step == 4 && PlayerProgress.instance.pendingCount == 0)
      {
        step++;
      }
      if (step == 5 && PlayerProgress.instance.pendingCount == 0)
      {
        step++;
      }
      // Wraps to tab 0 past the last label.
      selectMenuTab(step >= AudioEngine.tabLabels.length ? 0 : step);
    }
  }

  /**
   * ServerRequests.enterGame makes a new chat log (AudioEngine); a HUD already shown (a field
   * entered again) puts its log window on it.
   */
  public static void refresh()
  {
    if (instance != null)
    {
      instance.refreshLayout();
    }
  }

  public void refreshLayout()
  {
    AudioEngine.instance.attach(this.mainWindow);
    instance.updateMenuLabel(AudioEngine.instance.tab, Config.instance.chatTargetName);
  }

  public boolean showPartyList()
  {
    boolean flag = false;
    UiRefresher[] entries = UiRefresher.quests;
    // Replaces any earlier question dialog; `callbackId` 1 gives it the choice-1-closes behaviour
    // in `onChildEvent`.
    if (questionDialog != null)
    {
      this.windowManager.remove(questionDialog);
    }
    questionDialog = new Dialog2(0);
    questionDialog.callbackId = 1;
    questionDialog.setLayout(DialogFactory.DEFAULT_STYLE);
    if (entries[0] != null)
    {
      // Copies the first quest's description and adds one empty line at the end for the option
      // dialog.
      String[] lines = new String[(entries[0].getDescription()).length + 1];
      for (int i = 0; i < lines.length; ++i)
      {
        if (i < entries[0].getDescription().length)
        {
          lines[i] = entries[0].getDescription()[i];
        }
      }
      lines[entries[0].getDescription().length] = "";
      this.choiceDialog = new Dialog2(0, lines);
      questionDialog.setMessageLines(new String[]
      { MessageUtils.getText(469), "『" + entries[0].title + "』" });

      questionDialog.addListener(this);
      // The question sits above the vertical middle by the option dialog's height, and the option
      // dialog starts right under it.
      questionDialog.setY(Display2.getHeight() / 2 - choiceDialog.getHeight());
      this.choiceDialog.addListener(this);
      this.choiceDialog.setY(this.questionDialog.getHeight() + this.questionDialog.getAbsY());
      String text = MessageUtils.getText(460);

      this.choiceDialog.setOptions(new String[]
      { text });
      this.choiceDialog.focusIndex = 1;
      this.choiceDialog.layoutMode = 1;
      this.choiceDialog.setListener(this.windowManager);
      this.questionDialog.setListener(this.windowManager);
      flag = true;
    }
    // False when there is no first quest; the question dialog is then built but neither filled nor
    // shown.
    return flag;

  }

  /**
   * Script 198: the item shop window (198 sits with the shop commands 192 to 199).
   */
  public ShopItemWindow openMap()
  {
    GraphicsUtil.storePair(messages[0][2], "");
    ShopItemWindow menu = new ShopItemWindow();
    this.windowManager.add(menu);
    menu.show();
    return menu;
  }

  public void openInfoDialog()
  {
    // Only one info dialog at a time; its event 5 frees the field.
    if (this.infoDialog == null)
    {
      this.infoDialog = GameThread.getSettings().createDialog();
      this.infoDialog.setLayout(DialogFactory.DEFAULT_STYLE);
      this.infoDialog.setType(0);
      this.infoDialog.closeOnAccept = true;
      this.infoDialog.setText(MessageUtils.getText(480));
      this.infoDialog.addListener(this);
      this.windowManager.add(this.infoDialog);
      this.infoDialog.show();
    }
  }

  /** Script 1361 (with the raid commands): the raid guild facility screen. */
  public GuildScreen openEvents()
  {
    GraphicsUtil.storePair(messages[0][2], "");
    GuildScreen dialog = new GuildScreen();
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  public void updateItemDialog()
  {
    if ((this.itemRequest != null) && (this.itemRequest.isDone()))
    {
      // Resolves every variable id; the newest `diff` entries are the last ones. For example, 5
      // entries with `diff` 2 use indices 3 and 4, becoming options 0 and 1.
      int itemCount = PlayerProgress.instance.variableIds.length;
      String[] ids = new String[itemCount];
      String[][] hints = new String[itemCount][];
      TextResolver.resolve(PlayerProgress.instance.variableIds, ids, hints,
          PlayerProgress.instance.variableValues);
      int diff = (Integer) this.itemRequest.emptyArgs[0];
      this.itemRequest = null;
      for (int i = itemCount - diff; i < itemCount; ++i)
      {
        GameThread.instance.showMessage(hints[i][0]);
      }
      // `callbackId` is set to 2 before closing, so the close event passes
      // `handleItemDialogAction` and releases the dialog.
      if ((diff < 1) || (Player.current.getRank() > 10))
      {
        this.itemDialog.callbackId = 2;
        this.itemDialog.close();
      }
      else
      {
        String[] items = new String[diff];
        for (int i = itemCount - diff; i < itemCount; ++i)
        {
          items[(i - (itemCount - diff))] = hints[i][0];
        }
        this.itemDialog.relayout();
        this.itemDialog.setType(1);
        this.itemDialog.setOptions(items);
        this.itemDialog.inputLocked = false;
        this.itemDialog.indented = false;
        this.itemDialog.callbackId = 2;
        this.itemDialog.show();
      }
    }
  }

  public boolean canOpenMenu()
  {
    return false;
  }

  /**
   * Factory methods like this one and `createWindow` and `createCharacterPanel` let a subclass
   * supply its own panels.
   */
  protected PiMenuScreen createCommandPanel()
  {
    return new PiMenuScreen();
  }

  public void showSystemMessage()
  {
    Application2.getInstance().setNames(1,
        new String[]
        { ServerRequests.userName, "", "", "" });
  }

  @Override
  public void dispose()
  {
    this.windowManager.dispose();
    // `restPrompt` never joins the window manager, so it is disposed separately.
    if (this.restPrompt != null)
    {
      this.restPrompt.dispose();
    }
    UiImages.unloadGroup(1);
    instance = null;
    GameThread.runGarbageCollection();
  }

  public Dialog2 showConfirm(String title, String body, String action, int alignment)
  {
    Dialog2 dialog = new Dialog2();
    dialog.layoutMode = 1;
    dialog.setLayout(DialogFactory.DEFAULT_STYLE);
    dialog.initialDelay = 3;
    // An empty title gives a dialog without a title; body and action become its two options,
    // centered vertically.
    dialog.setText(title.equals("") ? null : title);
    dialog.setOptions(new Object[]
    { body, action });
    dialog.setY((Display2.getHeight() - dialog.getHeight()) / 2);
    dialog.setListener(this.windowManager);
    dialog.alignment = alignment;
    return dialog;
  }

  public ListPanel showChoice(Object[] popupEntries, boolean cancelable)
  {
    ListPanel dialog = new ListPanel(1,
        DialogFactory.DEFAULT_STYLE, 1);
    dialog.closeOnSubmit = true;
    dialog.closeOnCancel = cancelable;
    dialog.setPadding(5, 0, 5, 0);
    dialog.holdDelay = 3;
    this.windowManager.add(dialog);
    dialog.setItemsAndLayout(popupEntries);
    dialog.setPosition((Display2.getWidth() - dialog.getWidth()) / 2, (Display2.getHeight() - dialog.getHeight()) / 2);
    dialog.bind(new boolean[]
    { true, true, false, false });
    dialog.show();
    // Cancelable lists also show hint 0/1.
    if (cancelable)
    {
      Display2.getCurrent().onMessage(0, this.messages[0][1]);
    }
    return dialog;
  }

  protected WrappedTextBox createWindow(int direction, int maxLines,
      BaseDecorator deco, Font font)
  {
    return new WrappedTextBox(direction, maxLines, deco, font);
  }

  public SetupMenu openSkills(boolean toggle, boolean flagA, boolean flagB)
  {
    GraphicsUtil.storePair(messages[0][2], "");
    SetupMenu dialog = new SetupMenu(1, null);
    dialog.setChecked(new boolean[]
    { flagA, flagB, !Game.instance.isLegacyMode() });
    dialog.showTips = toggle;
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  public EquipShopScreen openTrade(String shopName, String title, byte type)
  {
    GraphicsUtil.storePair("", "");
    EquipShopScreen dialog = new EquipShopScreen(new ShopState(shopName, type), title);
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  @Override
  public boolean shouldRun()
  {
    boolean result;
    // Wants to run outside battle while typing, during the extra job, or while any window has
    // focus.
    if (Battle.currentBattle.isActive())
    {
      result = false;
    }
    else if ((this.textInput.active) || (PlayerProgress.instance.hasExtra) || (this.windowManager.focusChild() != null))
    {
      result = true;
    }
    else
    {
      result = false;
    }
    return result;
  }

  public Dialog2 showNotice(String[] lines, boolean closeable)
  {
    Dialog2 dialog = new Dialog2();
    dialog.layoutMode = 1;
    dialog.setLayout(DialogFactory.DEFAULT_STYLE);
    dialog.initialDelay = 3;
    // The `closeable` argument is stored as `inputLocked`.
    dialog.inputLocked = closeable;
    dialog.setOptions(lines);
    dialog.setListener(this.windowManager);
    return dialog;
  }

  public void showWelcome(ResourceSource context, String title, String subtitle)
  {
    this.clockPanel.setMap(context, title, subtitle);
    Game.instance.applyToScreen(this);
    // The subtitle appears as a notice after a 1000 delay.
    showNotice(subtitle, 1000);
  }

  public void setGameplayVisible(boolean visible)
  {
    // Showing uses slot frame 0 and re-allows the HP gauge by the same rule as `update2`, without
    // the suppression check; hiding uses frame 1 and blocks the gauge through `allowHpBar`.
    if (visible)
    {
      this.statusBar.startShow();
      this.slotBar.setFrame(0);
      this.mainWindow.startShow();
      this.clockPanel.show();
      if (NetworkConfig.soundEnabled)
      {
        this.allowHpBar = true;
        if (SaveRecord.defaultInstance.lastEntry <= 0)
        {
          if (this.minimapMarker.visible)
          {
            this.minimapMarker.visible = false;
          }
          if (this.minimap.visible)
          {
            this.minimap.visible = false;
          }
        }
        else
        {
          if ((this.allowHpBar) && (!this.minimapMarker.visible))
          {
            this.minimapMarker.visible = true;
          }
          if ((this.allowHpBar) && (!this.minimap.visible))
          {
            this.minimap.visible = true;
          }
          this.minimapMarker.setValue(SaveRecord.defaultInstance.lastEntry);
        }
      }
      if (this.windowManager.focusChild() == null)
      {
        AudioEngine.instance.refresh();
      }
    }
    else
    {
      this.statusBar.startHide();
      this.slotBar.setFrame(1);
      this.mainWindow.close();
      this.clockPanel.close();
      if (NetworkConfig.soundEnabled)
      {
        this.allowHpBar = false;
        if (this.minimapMarker.visible)
        {
          this.minimapMarker.visible = false;
        }
        if (this.minimap.visible)
        {
          this.minimap.visible = false;
        }
      }
    }
  }

  public void resetPromptAndNotify(boolean showNotification)
  {
    // Requires an existing prompt dialog.
    this.promptDialog.close();
    showPartyList();
    if (showNotification)
    {
      showSystemMessage();
    }
  }

  protected void sendSessionCommand(boolean selected)
  {
    // Command 140 gets this screen as its handler only when selected; otherwise it is sent with no
    // handler.
    GamePacket request = new GamePacket(140,
        !selected ? null : this);
    DataSender.instance.add(request);
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public Dialog2 showPromptDialog(Result request)
  {
    promptRequest = request;
    // Non-null `request` makes `update2` close the prompt once the request is done.
    promptDialog = showNotice(messages[1], true);
    promptDialog.setWidth(promptDialog.width + 45);
    promptDialog.layoutLocked = true;
    promptDialog.indented = true;
    return promptDialog;
  }

  public NoticeDialog showInput(String prompt, String placeholder, int maxLength)
  {
    NoticeDialog dialog = new NoticeDialog(prompt, placeholder, maxLength);
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  public void openBagDialog(Unit unit)
  {
    // At most one bag dialog; it starts locked in state 1 while the item queue loads, and
    // `updateBagDialog` finishes it.
    if (this.bagDialog == null)
    {
      this.bagDialog = GameThread.getSettings().createDialog();
      this.bagDialog.setLayout(DialogFactory.DEFAULT_STYLE);
      this.bagDialog.setDimBackground(true);
      this.bagDialog.addListener(this);
      this.windowManager.add(this.bagDialog);
      this.bagDialog.setType(0);
      this.bagDialog.setSingleMessage(UiStringTable.getStrings(32)[0][0]);
      this.bagDialog.inputLocked = true;
      this.bagDialog.indented = true;
      this.bagDialog.callbackId = 1;
      this.bagDialog.show();
      this.itemQueue.startLoad(unit);
    }
  }

  public Dialog2 showMessage(String title)
  {
    Dialog2 dialog = new Dialog2();
    dialog.initialDelay = 3;
    dialog.setSingleMessage(title);
    dialog.setListener(this.windowManager);
    return dialog;
  }

  public ItemShopWindow openStorage(String title)
  {
    GraphicsUtil.storePair(messages[0][2], "");
    ItemShopWindow dialog = new ItemShopWindow(title);
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  protected void refreshDisplay()
  {
  }

  public void openTradeDialog(Unit parent, int mode)
  {
    if (this.tradePrompt == null)
    {
      // Mode 0 asks whether to enter a name (state 0); any other mode shows text 476 already in
      // state 10, ready to be removed on close.
      this.nameTransfer.setup(mode, parent);
      this.tradePrompt = GameThread.getSettings().createDialog();
      this.tradePrompt.setLayout(DialogFactory.DEFAULT_STYLE);
      this.tradePrompt.closeOnAccept = false;
      this.tradePrompt.setType(2);
      if (mode == 0)
      {
        this.tradePrompt.setText(MessageUtils.getText(473));
        this.tradePrompt.callbackId = 0;
      }
      else
      {
        this.tradePrompt.setType(1);
        this.tradePrompt.setText(MessageUtils.getText(476));
        this.tradePrompt.callbackId = 10;
      }
      this.tradePrompt.addListener(this);
      this.windowManager.add(this.tradePrompt);
      this.tradePrompt.show();
    }
  }

  public void closeWindow(Element2 comp)
  {
    this.windowManager.remove(comp);
  }

  protected MailBaseMenu createCharacterPanel(GameThread config)
  {
    return new MailBaseMenu(config, this);
  }

  public void showDeathBanner(int remaining)
  {
    // Called with the remaining count; the banner is centered just above the middle, and `update2`
    // keeps the prompt only while these calls continue each frame.
    this.deathBanner.setText(CoreUtil.replace(this.messages[2][0]
        + CoreUtil.tagXX + this.messages[2][1], "XX", remaining));
    this.deathBanner.setPosition((Display2.getWidth() - this.deathBanner.getWidth()) / 2,
        Display2.getHeight() / 2 - this.deathBanner.getHeight());
    if (!this.deathPromptShown)
    {
      this.deathBanner.show();
    }
    this.showDeathPrompt = true;
    if ((InputState.instance.isPressedFlag21()))
    {
      // Pressing flag 21 creates the rest prompt once, 4 pixels below the banner, and shows it
      // whenever it lacks focus.
      if (this.restPrompt == null)
      {
        this.restPrompt = new Dialog2(2);
        this.restPrompt.cancellable = true;
        this.restPrompt.setText(this.messages[3][0]);
        this.restPrompt.setPosition((Display2.getWidth() - this.restPrompt.getWidth()) / 2,
            this.deathBanner.posY + this.deathBanner.getHeight() + 4);
        this.restPrompt.addListener(this);
        this.restPrompt.relayout();
      }
      if (!this.restPrompt.hasFocus())
      {
        this.restPrompt.show();
      }
    }
  }

  /**
   * Storage: the shared stock for mode 0, else the stall of the player whose HUD index is mode.
   * Also scripts 244/1382.
   */
  public ShopMenu2 openItemPopup(int mode)
  {
    GraphicsUtil.storePair(messages[0][2], "");
    // Mode 0 gives `ShopMenu2` kind 0 and any other mode kind 1; the mode itself is passed too.
    ShopMenu2 dialog = new ShopMenu2(mode == 0 ? 0 : 1, mode);
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  /** Script 1333: the pet top menu; mode keys the pet outing times it loads first. */
  public Element2 openGuild(int mode)
  {
    GraphicsUtil.storePair(messages[0][2], "");
    // PetManager handles load failures itself, so the window opens either way.
    PetManager.instance.loadPetTimes(ResourceSource.instance, mode);
    PetManager.instance.loadHastenItems(ResourceSource.instance);
    PeMenuScreen dialog = new PeMenuScreen();
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  /** Script 199: the gacha (mode 0 pays from the bag, 1 from the bank). */
  public Element2 openQuests(int mode)
  {
    GraphicsUtil.storePair(messages[0][2], "");
    GachaMenu dialog = GameThread.getSettings().createGachaMenu(
        mode);
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }

  public void selectMenuTab(int tab)
  {
    // Changing tab always clears the chat target and switches to the tab's channel.
    AudioEngine.instance.tab = tab;
    Config.instance.chatChannel = AudioEngine.tabChannels[tab];
    Config.instance.chatTargetId = 0;
    Config.instance.chatTargetName = null;
    updateMenuLabel(tab, Config.instance.chatTargetName);
  }

  /**
   * Scripts 242/1391: the recipe craft screen; empty menu and info names select its default
   * text files.
   */
  public Element2 openMail(String title, String message, String entries)
  {
    GraphicsUtil.storePair(this.messages[0][2], "");
    CraftScreen dialog = new CraftScreen(title, message, entries);
    this.windowManager.add(dialog);
    dialog.show();
    return dialog;
  }
}
