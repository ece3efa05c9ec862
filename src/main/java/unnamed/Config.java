/*
 * Holds one shared, mutable object of game state: session and account flags, server lists, map and
 * player values, load-request queues and UI flags. It is reached through instance or any of its
 * alias fields, and every alias points at the same object. Methods read and write these fields
 * directly. Time helpers derive server-local values from epochMillis by adding a fixed nine-hour
 * offset. loadPresets sets the presetSource that loadPartData and loadAllPartData read, so it must
 * run first. loadSystemData and saveSystemData share one record layout, and readPairData fills the
 * pair list that getPairs and getSingleValue read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Config {
   /**
    * Built first during class initialization, so the alias fields below are initialized after it
    * in declaration order and each holds this object. Writes through any alias are seen through
    * all of them.
    */
   public static final Config instance = new Config();
   /**
    * Other names the program uses for the shared instance, one per part of the state it reads.
    */
   public static final Config session = instance, settings = instance, clock = instance, data = instance,
         current = instance, shopTable = instance, serverInfo = instance, selectedRaid = instance, focus = instance,
         difficulty = instance, timer = instance, frameTiming = instance, options = instance,
         input = instance, defaults = instance;
   public int sceneIndex;
   public boolean savedOption;
   public int screenWidth;
   public int screenHeight;
   public short saveSlot;
   public int cursor;
   public boolean dirty;
   public int selectedIndex;
   public int presetIndex;
   public ResourceSource presetSource;
   public boolean menuOpen;
   public boolean dialogOpen;
   public long savedTime;
   public boolean savedFlag;
   public int retryCount;
   public int errorCode;
   public String message;
   public int eventId;
   public Throwable lastError;
   public int errorCount;
   public Throwable fatalError;
   public boolean visible;
   public boolean paused;
   public boolean suspended;
   public String eventName;
   public String path;
   public String footerText;
   public float scaleX;
   public float scaleY;
   public boolean enabled;
   public int pageCount;
   public String subtitleText;
   public boolean soundOn;
   public boolean vibrateOn;
   public String selectedName;
   public boolean confirmed;
   public int selectedTag;
   public String textBuffer;
   public int pageNodeCount;
   public int[] slotValues;
   public boolean[] slotFlags;
   public String[] slotNames;
   public String[] slotLabels;
   public int[] slotIds;
   public long epochMillis;
   public short flags;
   public boolean debugFlag = false;
   public int level = 1;
   public boolean blocked = false;
   public boolean skipRequested = false;
   public boolean loading = false;
   public int[] counters = new int[] {
         0
   };
   public byte[] frameBuffer = new byte[614400];
   public String titleText = "";
   public long timeoutMs = 30010L;
   public final Stepper stepper = new Stepper(Constants.STEP_RATE);
   public int mode = 0;
   public int subMode = 0;
   public int[] pageTable = new int[] {
         0
   };
   public int maxLevel = 1;
   public int minLevel = 1;
   public int tick = 0;
   public int stepCount = 0;
   public int waitCount = 0;
   public int repeatCount = 1;
   public int presetMax = 4;
   /**
    * Stays -1 until loadPresets sets it.
    */
   public int presetLevel = -1;
   public int[] presetData = new int[0];
   public int state = 0;
   /**
    * Updated only by setState, and only when the state actually changes.
    */
   public int previousState = 0;
   public int subState = 0;
   public int previousSubState = 0;
   public PropertyMap properties = new PropertyMap();
   public int stage = 1;
   public int[] itemIds = new int[0];
   public Vector listeners = new Vector();
   public Vector handlers = new Vector();
   public Vector callbacks = new Vector();
   public Vector requests = new Vector();
   public Vector responses = new Vector();
   public Vector actions = new Vector();
   public Vector observers = new Vector();
   public Vector tasks = new Vector();
   public Vector pendingEvents = new Vector();
   public Vector blockers = new Vector();
   /**
    * Backing store filled by readPairData; getSingleValue and getPairs only read from it.
    */
   private PairList pairs = new PairList(this);

   // 時刻：elapsedMillis はフレームごとに進み、epochMillis はサーバーの時刻
   public long elapsedMillis;
   public boolean frameSkipDisabled;
   public long playTime;
   public int eventDeadline;

   // 接続とアカウント
   public int limit;
   public int platformId;
   public int accountStatus;
   public boolean maintenance;
   public Throwable accountError;
   public boolean accountLoaded;
   public boolean accountChanged;
   public long accountId;
   public String accountName;
   public boolean firstRun;
   public boolean notLoggedIn;
   public boolean hasExtra;
   public String extraName;
   public int extraValue;
   public boolean debugEnabled;
   public long timeStamp;
   public boolean webViewEnabled;
   public int webViewMinVersion;
   public String debugUrl;
   public int uiFlags;
   public int loadResult;
   public int loadStatus;
   public Throwable loadException;
   public int pendingFlag;
   public int pendingLoads;
   public int completedLoads;
   public int pendingCount;
   public byte[] pendingData;
   public boolean bagOverflow;
   public int serverCount;
   public int[] serverCodes;
   public String[] serverNames;
   public boolean[] serverEnabled;
   public String[] serverUrls;
   public int[] serverFlags;
   public String sessionName;
   public int sessionSerial;
   public float expRate;
   public float dropRate;
   public int rateFlags;
   public float rateMultiplier;
   public int channelId;
   public int channelType;
   public int slotLimit;
   public int slotUsed;
   public int stackLimit;
   public int[] fieldIds = new int[0];
   public int fieldIndex;
   public int saveFieldId;
   public int petArea;
   public final Vector3 petPosition = new Vector3();
   public int bonusType;
   public int bonusValue;
   public int displayMode;
   public int displayOption;
   public int[] preloadedIds = new int[0];
   public int preloadedCount;
   public int[] specialTypeCodes = new int[0];
   public int specialTypeCount;

   // タイトルとセッション
   public String connectHost;
   public int connectPort;
   public boolean demoMode;
   public boolean newGameEnabled;
   public boolean continueEnabled;
   public boolean showHint;
   public boolean hasTitle;
   public String goldLine1;
   public String goldLine2;
   public String whiteLine;
   public boolean newTitleLayout;
   public boolean restrictedMenu;
   public boolean musicOn;
   public boolean flagged;
   public int tier;
   public boolean aborted;
   public boolean showMessage;
   public String messageArg;
   public boolean keepFlag;
   public boolean hideButtons;
   public String mapName;
   public String mapX;
   public String mapY;
   public String localeCode;
   public String localeVariant;
   public PropertyMap settingsFile;
   public boolean initDone;
   public boolean pendingInit;
   public boolean started;
   public int defaultSpawnLevel;
   public boolean inputLocked;
   public String headerText;
   public String bodyText;

   // プレイヤーとマップ
   public int selectedId;
   public int playerId;
   public String playerName;
   public int raidId;
   public String raidName;
   public int chatTargetId;
   public String chatTargetName;
   public int chatChannel;
   public int coins;
   public int points;
   public int loginCount;
   public int score;
   public int storageCap;
   public int storageCapLimit;
   public int homeX;
   public int homeY;
   public int returnMapId;
   public final Vector3 returnPos = new Vector3();
   public long mapUid;
   public final Vector3 moveOffset = new Vector3();
   public boolean needsReload;
   public String lastMapName;
   public byte[] archiveBytes;
   public int[] archiveOffsets;
   public final Vector3 startPosition = new Vector3();
   public int startMapId;
   public int filterType;
   public int[] stockFlags = new int[0];
   public int shopFlag;
   public int shopValue;
   // 預け枠の数 (ShopMenu2): 共有の預け所と個人の店、各 1 枠
   public int slotsBase = 1;
   public int slotsExtended = 1;
   public int multiplier = 100;
   public int guideCount;
   public boolean gaugeSuppressed;
   public boolean hideGauge;
   public boolean simpleMode;
   public int flagCount;
   public int[] indexList = new int[0];
   public int[] stateHistory = new int[0];
   public int historyVersion;
   public int nextRecordId;
   public int requestId;
   public int sequence;
   public int[] entries = new int[0];
   public int[] unlockedIds = new int[0];
   public Vector friendList = new Vector();
   public Vector skills = new Vector();
   public Vector pendingIds = new Vector();
   public Vector shownItemIds = new Vector();
   public Vector shownSkillIds = new Vector();
   public Vector pendingItems = new Vector();
   public Vector pendingPetTypes = new Vector();
   public Vector pendingListA = new Vector();
   public Vector pendingListB = new Vector();
   public Vector namedResources = new Vector();
   public Vector resourcesA = new Vector();
   public Vector resourcesB = new Vector();
   public Vector resourcesD = new Vector();
   public Vector resourcesE = new Vector();

   // 読み込み待ちの要求
   public Vector itemRequests = new Vector();
   public Vector fileRequests = new Vector();
   public Vector groupFileRequests = new Vector();
   public Vector splitFileRequests = new Vector();
   public Vector headerRequests = new Vector();
   public Vector skillRequests = new Vector();
   // PetManager.refreshPetItems が集める、まだ届いていないペットの技の id（GamePacket 34、chunk 1036）
   public Vector sharedSkillRequests = pendingPetTypes;
   // refreshItemLists が集める、まだ技の届いていないコアの id（GamePacket 33、chunk 1034）
   public Vector itemSkillRequests = shownItemIds;
   // refreshPetItems が集める、ペットが食べたコアの id（GamePacket 33、chunk 1034）
   public Vector sharedItemSkillRequests = pendingItems;

   /**
    * Every visible UI element draws itself and its children; the layout checks in Listener.draw
    * apply only when this is false.
    */
   public boolean drawAll() {
      return true;
   }

   /**
    * The UI layer (windows, the map name) is drawn; nothing on this platform turns it off.
    */
   public boolean isEnabled() {
      return true;
   }

   /**
    * Both conditions must hold: a loaded account and notLoggedIn clear. Either one alone makes
    * this false.
    */
   public boolean isLoggedIn() {
      return this.accountLoaded && !this.notLoggedIn;
   }

   /**
    * Drops every request still waiting to be loaded.
    */
   public void clearLoadState() {
      this.itemRequests.removeAllElements();
      this.fileRequests.removeAllElements();
      this.groupFileRequests.removeAllElements();
      this.splitFileRequests.removeAllElements();
      this.headerRequests.removeAllElements();
      this.skillRequests.removeAllElements();
      // These three are the same objects as pendingPetTypes, shownItemIds and pendingItems, so
      // those lists are emptied too.
      this.sharedSkillRequests.removeAllElements();
      this.itemSkillRequests.removeAllElements();
      this.sharedItemSkillRequests.removeAllElements();
   }

   public void setSaveFieldId(int id) {
      this.saveFieldId = id;
   }

   /**
    * Hour of the server-local day, from 0 to 23. Example: epochMillis 0 gives 32400000 local ms,
    * 32400000 / 3600000 = 9, and 9 % 24 = 9.
    */
   public int getHour() {
      return (int)(this.getLocalTimeMillis() / 3600000L % 24L);
   }

   /**
    * Days since the epoch by the server's local day (UTC+9).
    */
   public long getServerDay() {
      return this.getLocalDays();
   }

   /**
    * Both the game thread must be idle and blockers must be empty; any element in blockers keeps
    * this false.
    */
   public boolean isIdle() {
      return GameThread.instance.isIdle() && this.blockers.size() == 0;
   }

   /**
    * Traced with the shown values: presetLevel is set to 0 and min(presetMax 4, 0) keeps it 0. One
    * archive named preset_lv0 is loaded, presetData gets 0 * 250 = 0 entries, and the CSV loop
    * from 1 to 0 does not run. The two garbage-collection calls come after the archive chain is
    * built and after the CSV pass.
    */
   public void loadPresets(boolean force, ResourceSource source, ProfileStore loader) {
      this.presetLevel = 0;
      this.presetLevel = Math.min(this.presetMax, this.presetLevel);
      ResourceSource[] sources = new ResourceSource[this.presetLevel + 1];

      for(int i = 0; i < sources.length; ++i) {
         sources[i] = loader.loadArchive(null, null, 0, "preset_lv" + i);
      }

      // loadPartData reads part files from presetSource, so part data can only be loaded after
      // this assignment. The composite is given the archives in level order.
      this.presetSource = loader.wrapWithFallback(new CompositeSource(sources));
      GameThread.runGarbageCollection();

      // Reserves room for 250 values per level from 1 to presetLevel. Rows are stored one after
      // another across levels, starting at the current presetIndex, which is not reset here.
      this.presetData = new int[this.presetLevel * 250];

      for(int i = 1; i <= this.presetLevel; ++i) {
         CsvTable table = new CsvTable(source, "preset/preset_lv" + i + ".csv");
         int rows = table.lineCount;

         for(int row = 0; row < rows; ++row) {
            table.nextRow();
            // Only column 1 of each row is kept, and nextRow is called before each row is read.
            this.presetData[this.presetIndex] = table.intValueAt(1);
            ++this.presetIndex;
         }
      }

      GameThread.runGarbageCollection();
   }

   /**
    * Returns one three-slot array per item code, in code order; an item with no codes yields an
    * empty outer array.
    */
   public byte[][][] loadAllPartData(Item item, int variant) {
      byte[][][] data = new byte[item.getCodeCount()][][];

      for(int i = 0; i < data.length; ++i) {
         data[i] = this.loadPartData(item.getCode(i), variant);
      }

      return data;
   }

   public boolean isHealthBarActive() {
      return GameThread.instance.getPrimaryView().healthBar.isActive();
   }

   /**
    * Integer division truncates, so 1999 ms gives 1 second.
    */
   public int getEpochSeconds() {
      return (int)(this.epochMillis / 1000L);
   }

   // shifted by nine hours to UTC+9 local time
   public long getLocalTimeMillis() {
      return this.epochMillis + 32400000L;
   }

   /**
    * Example: epochMillis 60000 gives 32460000 local ms, which is 541 minutes.
    */
   public int getLocalMinutes() {
      return (int)(this.getLocalTimeMillis() / 60000L);
   }

   /**
    * The local day changes when epochMillis is fifteen hours past a UTC day start. Example:
    * 54000000 plus 32400000 is exactly 86400000, which is day 1.
    */
   public int getLocalDays() {
      return (int)(this.getLocalTimeMillis() / 86400000L);
   }

   /**
    * Record layout, shared with saveSystemData: two shorts that are read and dropped, savedTime as
    * a long, then savedFlag and savedOption as booleans.
    */
   public void loadSystemData() {
      try {
         DataInputStream stream = ResourceStore.openScratchpadInput(2, 0);

         try {
            stream.readShort();
            stream.readShort();
            this.savedTime = stream.readLong();
            this.savedFlag = stream.readBoolean();
            this.savedOption = stream.readBoolean();
         } finally {
            // Closing in finally releases the stream even when a read fails.
            stream.close();
         }
      } catch (Exception e) {
         // Failures are logged, not thrown. Fields assigned before the failure keep their new
         // values and the rest keep their old ones.
         Diagnostics.logException("load_systemData_err", e);
      }
   }

   /**
    * Writes the fields in the exact order loadSystemData reads them; changing either method alone
    * misaligns the record.
    */
   public void saveSystemData() {
      try {
         DataOutputStream stream = ResourceStore.openScratchpadOutput(2, 0);

         try {
            // The two leading shorts are written as 0, and loadSystemData reads and discards them.
            stream.writeShort(0);
            stream.writeShort(0);
            stream.writeLong(this.savedTime);
            stream.writeBoolean(this.savedFlag);
            stream.writeBoolean(this.savedOption);
         } finally {
            stream.close();
         }
      } catch (Exception e) {
         Diagnostics.logException("save_systemData_err", e);
      }
   }

   public int getSingleValue() {
      return this.pairs.singleValue;
   }

   /**
    * Flattens the pairs as first, second, first, second. Example: pairs (7,1) and (9,3) give [7,
    * 1, 9, 3]. A pair count of 0 gives an empty array.
    */
   public int[] getPairs() {
      int[] values = new int[this.pairs.pairCount * 2];

      for(int i = 0; i < this.pairs.pairCount; ++i) {
         values[i * 2] = this.pairs.firstValues[i];
         values[i * 2 + 1] = this.pairs.secondValues[i];
      }

      return values;
   }

   /**
    * Starts as true and can only become false while input is unlocked, a menu or dialog is open
    * and GameScreen2.instance exists; in every other case input is allowed.
    */
   public boolean isInputAllowed() {
      boolean allowed = true;
      if(!InputLock.instance.isLocked() && (this.menuOpen || this.dialogOpen) && GameScreen2.instance != null) {
         // During an active battle, input is blocked unless the battle menu has an overlay.
         if(Battle.currentBattle.isActive()) {
            if(Battle2.currentBattle().menu.overlay == null) {
               allowed = false;
            }
         } else if(GameThread.instance == null || ScriptPlayer.instance.shouldRun() || !GameThread.instance.getSceneGraphics().isActive(GameScreen2.instance)) {
            // This branch runs when GameThread.instance is null, a script should run, or the scene
            // graphics are not active for the game screen. The null test comes first, so
            // getSceneGraphics is never called on null. When none of these holds, allowed stays
            // true. With no focused window, input is blocked; a Placeholder window leaves it
            // allowed; any other window allows input only while visible.
            Element2 window = GameScreen2.instance.windowManager.focusChild();
            if(window != null) {
               if(!(window.data instanceof Placeholder)) {
                  allowed = window.visible;
               }
            } else {
               allowed = false;
            }
         }
      }

      return allowed;
   }

   /**
    * Slot 0 gets the mbac-named file, slot 1 the bmp-named file and slot 2 the act-named file, all
    * read from presetSource. A part id of 0 leaves all three slots null.
    */
   public byte[][] loadPartData(long partId, int variant) {
      byte[][] data = new byte[3][];
      if(partId != 0L) {
         data[0] = IoUtils2.readResource(this.presetSource, ProfileCodec.formatMbacName("pc/parts/", partId, variant));
         data[1] = IoUtils2.readResource(this.presetSource, ProfileCodec.formatBmpName("pc/parts/", partId, variant));
         String actName = ProfileCodec.formatActName("pc/parts/", partId, variant);
         // The act name can be null; then slot 2 stays null while the other two slots are still
         // filled.
         if(actName != null) {
            data[2] = IoUtils2.readResource(this.presetSource, actName);
         }
      }

      return data;
   }

   /**
    * Chunk layout: id 1064, one skipped byte, then a mode byte. Mode 1 is followed by a counted
    * list of pairs; any other mode is followed by one unsigned byte. An end marker closes the
    * chunk. A mode-1 read leaves singleValue as it was, and any other mode leaves the pair arrays
    * as they were.
    */
   public void readPairData(DataInputStream stream) throws IOException {
      IoUtil.expectChunkId(stream, 1064);
      stream.readUnsignedByte();
      switch(stream.readUnsignedByte()) {
         case 1: {
            // The count is one unsigned byte, so at most 255 pairs. allocate runs before the
            // arrays are filled, and each pair is a four-byte int followed by an unsigned byte.
            int count = stream.readUnsignedByte();
            this.pairs.allocate(count);

            for(int i = 0; i < count; ++i) {
               this.pairs.firstValues[i] = stream.readInt();
               this.pairs.secondValues[i] = stream.readUnsignedByte();
            }
            break;
         }
         default:
            this.pairs.singleValue = stream.readUnsignedByte();
      }

      IoUtil.expectEndMarker(stream);
   }

   /**
    * Example: with state 2, setState(5) gives previousState 2 and state 5. A second setState(5)
    * changes nothing, so previousState still reads 2.
    */
   public void setState(int state) {
      if(this.state != state) {
         this.previousState = this.state;
         this.state = state;
      }
   }
}
