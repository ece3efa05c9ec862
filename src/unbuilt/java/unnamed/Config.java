package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Config {
   /**
    * Single shared instance that holds the state read and written across the program.
    */
   public static final Config instance = new Config();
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
   /**
    * 614400 bytes, for example 640 × 480 × 2.
    */
   public byte[] frameBuffer = new byte[614400];
   public String titleText = "";
   /**
    * Timeout in milliseconds, about 30 seconds.
    */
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
   public int presetLevel = -1;
   public int[] presetData = new int[0];
   public int state = 0;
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
   private PairList pairs = new PairList(this);

   /**
    * Idle only when the game thread is idle and no blocker is registered.
    */
   public boolean isIdle() {
      return GameThread.instance.isIdle() && this.blockers.size() == 0;
   }

   public void loadPresets(boolean force, ResourceSource source, ResourceLoader loader) {
      // Because the level is forced to 0 here, sources gets one entry, and presetData is empty, so
      // the CSV loop never runs.
      this.presetLevel = 0;
      this.presetLevel = Math.min(this.presetMax, this.presetLevel);
      ResourceSource[] sources = new ResourceSource[this.presetLevel + 1];

      for(int i = 0; i < sources.length; ++i) {
         sources[i] = loader.openPreset(null, null, 0, "preset_lv" + i);
      }

      this.presetSource = loader.prepareSource(new CompositeSource(sources));
      GameThread.runGarbageCollection();

      this.presetData = new int[this.presetLevel * 250];

      // Level files start at 1 while sources start at 0. Rows fill presetData in sequence through
      // presetIndex, which is never reset; a second load or a level over 250 rows goes past the
      // array.
      for(int i = 1; i <= this.presetLevel; ++i) {
         CsvTable table = new CsvTable(source, "preset/preset_lv" + i + ".csv");
         int rows = table.lineCount;

         for(int row = 0; row < rows; ++row) {
            table.nextRow();
            this.presetData[this.presetIndex] = table.intValueAt(1);
            ++this.presetIndex;
         }
      }

      GameThread.runGarbageCollection();
   }

   public byte[][][] loadAllPartData(ItemData item, int variant) {
      byte[][][] data = new byte[item.getPartCount()][][];

      for(int i = 0; i < data.length; ++i) {
         data[i] = this.loadPartData(item.getPartId(i), variant);
      }

      return data;
   }

   public boolean isHealthBarActive() {
      return GameThread.instance.getPrimaryView().healthBar.isActive();
   }

   public int getEpochSeconds() {
      // Integer division truncates toward zero, for example 1999 ms gives 1 second.
      return (int)(this.epochMillis / 1000L);
   }

   // shifted by nine hours to UTC+9 local time
   public long getLocalTimeMillis() {
      return this.epochMillis + 32400000L;
   }

   /**
    * Minutes and days count from the shifted local epoch, so a day boundary falls at local
    * midnight, not at UTC midnight.
    */
   public int getLocalMinutes() {
      return (int)(this.getLocalTimeMillis() / 60000L);
   }

   public int getLocalDays() {
      return (int)(this.getLocalTimeMillis() / 86400000L);
   }

   public void loadSystemData() {
      try {
         // The layout of slot 2 must match saveSystemData: two shorts, a long, then two booleans.
         // The shorts are read only to skip them.
         DataInputStream stream = SaveStorage.openInput(2, 0);

         try {
            stream.readShort();
            stream.readShort();
            this.savedTime = stream.readLong();
            this.savedFlag = stream.readBoolean();
            this.savedOption = stream.readBoolean();
         } finally {
            stream.close();
         }
      } catch (Exception e) {
         ErrorLog.report("load_systemData_err", e);
      }
   }

   public void saveSystemData() {
      try {
         DataOutputStream stream = SaveStorage.openOutput(2, 0);

         try {
            // The two leading shorts are always written as 0.
            stream.writeShort(0);
            stream.writeShort(0);
            stream.writeLong(this.savedTime);
            stream.writeBoolean(this.savedFlag);
            stream.writeBoolean(this.savedOption);
         } finally {
            stream.close();
         }
      } catch (Exception e) {
         ErrorLog.report("save_systemData_err", e);
      }
   }

   public int getSingleValue() {
      return this.pairs.singleValue;
   }

   public int[] getPairs() {
      // Flattens the pairs as first and second values side by side, for example pairs (7,1),(9,2)
      // give [7,1,9,2].
      int[] values = new int[this.pairs.pairCount * 2];

      for(int i = 0; i < this.pairs.pairCount; ++i) {
         values[i * 2] = this.pairs.firstValues[i];
         values[i * 2 + 1] = this.pairs.secondValues[i];
      }

      return values;
   }

   public boolean isInputAllowed() {
      boolean allowed = true;
      // Input is refused only while nothing is locked, a menu or dialog is open, and the second
      // screen exists. In battle this requires no pending command; otherwise an active window is
      // required, and its visibility decides unless its content is a placeholder.
      if(!InputLock.instance.isLocked() && (this.menuOpen || this.dialogOpen) && GameScreen2.instance != null) {
         if(Battle.currentBattle.isActive()) {
            if(Battle2.getBattleData().battleState.pendingCommand == null) {
               allowed = false;
            }
         } else if(GameThread.instance == null || ScriptPlayer.instance.shouldRun() || !GameThread.instance.getSceneGraphics().contains(GameScreen2.instance)) {
            GameWindow window = GameScreen2.instance.windowManager.getActiveWindow();
            if(window != null) {
               if(!(window.getContent() instanceof PlaceholderElement)) {
                  allowed = window.isVisible();
               }
            } else {
               allowed = false;
            }
         }
      }

      return allowed;
   }

   public byte[][] loadPartData(long partId, int variant) {
      byte[][] data = new byte[3][];
      // A part id of 0 yields three null entries. Slot 2 stays null when no act name is produced.
      if(partId != 0L) {
         data[0] = IoUtils2.readBytesFromSource(this.presetSource, CodeUtil.formatMbacName("pc/parts/", partId, variant));
         data[1] = IoUtils2.readBytesFromSource(this.presetSource, CodeUtil.formatBmpName("pc/parts/", partId, variant));
         String actName = CodeUtil.formatActName("pc/parts/", partId, variant);
         if(actName != null) {
            data[2] = IoUtils2.readBytesFromSource(this.presetSource, actName);
         }
      }

      return data;
   }

   public void readPairData(DataInputStream stream) throws IOException {
      // Header tag 1064, then a byte that is skipped. Type 1 carries a count byte with count pairs
      // of an int and a byte; any other type carries one byte value.
      StreamFormat.checkHeader(stream, 1064);
      stream.readUnsignedByte();
      switch(stream.readUnsignedByte()) {
         case 1: {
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

      // The end marker is checked after either branch, so both layouts must be fully consumed.
      StreamFormat.checkEnd(stream);
   }

   public void setState(int state) {
      // Setting the same state again leaves previousState unchanged, so it always holds the last
      // different state.
      if(this.state != state) {
         this.previousState = this.state;
         this.state = state;
      }
   }
}
