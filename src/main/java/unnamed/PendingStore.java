/*
 * Keeps several fixed-capacity lists as parallel arrays with a count each: items, pending names,
 * ready, tracked, queued and timer entries. The queue and the timers are written as chunks 1006
 * and 1007. Reading those chunks back removes the matching local entries, and reading chunk 1006
 * can also add ready entries. read replaces the item list from a stream and records the names of
 * items that have vanished. It also moves tracked entries whose kind has become active into the
 * timers, and re-applies player effects when the version changes while no battle is active.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class PendingStore {
  /**
   * Shared instance; hasPending reads this field rather than the receiver.
   */
  public static PendingStore instance;

  public int version;

  public boolean enabled;
  /**
   * Set by read only when enabled goes from true to false; consumeChanged clears it.
   */
  public boolean changed;

  int sequence;

  /**
   * Number of valid item slots; read reallocates every item array to exactly this length.
   */
  public int itemCount;
  public int[] itemIds;
  public float[] itemScales;
  public float[] itemAlphas;
  public String[] itemNames;
  public int[] itemPrices;
  public byte[] itemFlags;
  public int[] itemTypes;
  public int[] itemLevels;
  public String[] itemLabels;
  public int[] itemCategories;
  public boolean[] itemEnabled;
  public int[] itemCounts;
  public int[][] itemMasks;
  public byte[][] itemData;

  /**
   * Names of items that disappeared in a read, kept without duplicates; names beyond
   * pendingCapacity are lost.
   */
  public int pendingCount;
  public int pendingCapacity;
  public String[] pendingNames;

  /**
   * Filled by readQueue; readyIds take successive values of nextId.
   */
  public int readyCount;
  public int readyCapacity;
  public int[] readyIds;
  public String[] readyNames;
  public int[] readyKeys;
  public int[] readyFlags;
  public int[] readyTimers;

  public int trackedCount;
  public int trackedCapacity;
  public int[] trackedIds;
  public int[] trackedKinds;
  public int[] trackedValues;
  public String[] trackedNames;
  public int[] trackedFlags;

  /**
   * Appended by enqueue, written by writeQueue and removed by readQueue when an incoming id
   * matches.
   */
  public int queuedCount;
  public int queuedCapacity;
  public int[] queuedIds;
  public int[] queuedKinds;
  public String[] queuedNames;

  int timerCount;
  int timerCapacity;
  int[] timerKinds;
  int[] timerIds;
  int[] timerValues;

  /**
   * Incremented once per ready entry added, so each ready entry gets a new id.
   */
  int nextId;

  /**
   * Every list starts empty with 8 slots; no method shown grows these arrays, so additions are
   * dropped once a list is full.
   */
  public PendingStore() {
    version = 0;
    enabled = false;
    changed = false;
    itemCount = 0;
    itemIds = new int[8];
    itemScales = new float[8];
    itemAlphas = new float[8];
    itemNames = new String[8];
    itemPrices = new int[8];
    itemFlags = new byte[8];
    itemTypes = new int[8];
    itemLevels = new int[8];
    itemLabels = new String[8];
    itemCategories = new int[8];
    itemEnabled = new boolean[8];
    itemCounts = new int[8];
    itemMasks = new int[8][];
    itemData = new byte[8][];
    pendingCount = 0;
    pendingCapacity = 8;
    pendingNames = new String[8];
    readyCount = 0;
    readyCapacity = 8;
    readyIds = new int[8];
    readyNames = new String[8];
    readyKeys = new int[8];
    readyFlags = new int[8];
    readyTimers = new int[8];
    trackedCount = 0;
    trackedCapacity = 8;
    trackedIds = new int[8];
    trackedKinds = new int[8];
    trackedValues = new int[8];
    trackedNames = new String[8];
    trackedFlags = new int[8];
    queuedCount = 0;
    queuedCapacity = 8;
    queuedIds = new int[8];
    queuedKinds = new int[8];
    queuedNames = new String[8];
    timerCount = 0;
    timerCapacity = 8;
    timerKinds = new int[8];
    timerIds = new int[8];
    timerValues = new int[8];
  }

  /**
   * Layout: chunk id, a count byte, then per entry an int id, a kind byte, the current player's
   * name (not queuedNames) and an end marker, and finally one more end marker.
   */
  public void writeQueue(DataOutput output) throws IOException {
    IoUtil.writeChunkId(output, 1006);
    output.writeByte(queuedCount);

    for (int i = 0; i < queuedCount; i++) {
      output.writeInt(queuedIds[i]);
      output.writeByte(queuedKinds[i]);
      IoUtil.writeString(output, Player.current.name);
      IoUtil.writeEndMarker(output);
    }

    IoUtil.writeEndMarker(output);
  }

  /**
   * Layout per entry: the int from timerIds (the tag given to addTimer), the value int, the kind
   * byte and an end marker.
   */
  public void writeTimers(DataOutput output) throws IOException {
    IoUtil.writeChunkId(output, 1007);
    output.writeByte(timerCount);

    for (int i = 0; i < timerCount; i++) {
      output.writeInt(timerIds[i]);
      output.writeInt(timerValues[i]);
      output.writeByte(timerKinds[i]);
      IoUtil.writeEndMarker(output);
    }

    IoUtil.writeEndMarker(output);
  }

  /**
   * Writes chunk 1039 with no payload; readResult expects the same chunk id.
   */
  public void writeEmpty(DataOutput output) throws IOException {
    IoUtil.writeChunkId(output, 1039);
    IoUtil.writeEndMarker(output);
  }

  /**
   * Expects chunk 1006, skips one signed byte, then reads count entries, each an int id and a
   * category byte. Always returns true.
   */
  public boolean readQueue(DataInputStream stream) throws IOException {
    IoUtil.expectChunkId(stream, 1006);
    IoUtil.readSignedByte(stream);
    int count = stream.readUnsignedByte();

    for (int i = 0; i < count; i++) {
      int id = stream.readInt();
      int category = stream.readUnsignedByte();
      // Stays empty when no queued entry has this id.
      String name = "";

      IoUtil.expectEndMarker(stream);

      int index;
      // Loops because enqueue allows duplicate ids. For example, with queuedIds [5,5], both are
      // removed and name ends as the second entry's name, which shifts into index 0 before its
      // removal.
      while ((index = CoreUtil.indexOf(queuedIds, 0, queuedCount, id)) >= 0) {
        name = queuedNames[index];
        removeQueued(index);
      }

      // When the ready list is full the entry is dropped, but the matching queued entries have
      // already been removed.
      if (category != 0 && readyCount < readyCapacity) {
        readyIds[readyCount] = nextId;
        readyNames[readyCount] = name;
        readyKeys[readyCount] = id;
        readyFlags[readyCount] = category;
        // New ready entries start their timer at 10000.
        readyTimers[readyCount] = 10000;
        readyCount++;
        nextId++;
      }
    }

    IoUtil.expectEndMarker(stream);
    return true;
  }

  /**
   * Reads each entry's id, discards its int and byte, and removes every timer whose timerIds value
   * equals that id. Always returns true.
   */
  public boolean readTimers(DataInputStream stream) throws IOException {
    IoUtil.expectChunkId(stream, 1007);
    IoUtil.readSignedByte(stream);
    int count = stream.readUnsignedByte();

    for (int i = 0; i < count; i++) {
      int id = stream.readInt();
      stream.readInt();
      stream.readByte();
      IoUtil.expectEndMarker(stream);

      int index;
      while ((index = CoreUtil.indexOf(timerIds, 0, timerCount, id)) >= 0) {
        removeTimer(index);
      }
    }

    IoUtil.expectEndMarker(stream);
    return true;
  }

  /**
   * Builds an Actor from item index; scales and alphas are turned back into hundredths, so a scale
   * of 1.25 gives hp 125. After read, itemAlphas are all zero, so mana is 0.
   */
  public Actor toItem(int index) {
    Actor item = new Actor();
    item.name = itemNames[index];
    item.baseLevel = itemPrices[index];
    item.animationState = itemCategories[index];
    item.nameMode = itemFlags[index];
    item.setHp((int) (itemScales[index] * 100.0f));
    item.setMana((int) (itemAlphas[index] * 100.0f));
    return item;
  }

  /**
   * Matches against trackedIds although the parameter is named kind; only the first match is
   * removed.
   */
  public void removeTracked(int kind) {
    int index = CoreUtil.indexOf(trackedIds, 0, trackedCount, kind);
    if (index >= 0) {
      removeTrackedAt(index);
    }
  }

  /**
   * Shifts later entries left by one slot to keep their order; the caller must pass an index below
   * trackedCount, since the count is decremented anyway.
   */
  public void removeTrackedAt(int index) {
    for (; index + 1 < trackedCount; index++) {
      trackedIds[index] = trackedIds[index + 1];
      trackedKinds[index] = trackedKinds[index + 1];
      trackedValues[index] = trackedValues[index + 1];
      trackedNames[index] = trackedNames[index + 1];
      trackedFlags[index] = trackedFlags[index + 1];
    }

    trackedCount--;
  }

  /**
   * Matches against readyIds and removes only the first match.
   */
  public void removeReady(int kind) {
    int index = CoreUtil.indexOf(readyIds, 0, readyCount, kind);
    if (index >= 0) {
      removeReadyAt(index);
    }
  }

  public void removeReadyAt(int index) {
    for (; index + 1 < readyCount; index++) {
      readyIds[index] = readyIds[index + 1];
      readyNames[index] = readyNames[index + 1];
      readyKeys[index] = readyKeys[index + 1];
      readyFlags[index] = readyFlags[index + 1];
      readyTimers[index] = readyTimers[index + 1];
    }

    readyCount--;
  }

  /**
   * All three arrays are shifted over the same range so that they stay aligned by index.
   */
  protected void removeQueued(int index) {
    CoreUtil.removeAt(queuedIds, 0, queuedCount, index);
    CoreUtil.removeAt(queuedKinds, 0, queuedCount, index);
    CoreUtil.removeAt(queuedNames, 0, queuedCount, index);
    queuedCount--;
  }

  protected void removeTimer(int index) {
    CoreUtil.removeAt(timerKinds, 0, timerCount, index);
    CoreUtil.removeAt(timerIds, 0, timerCount, index);
    CoreUtil.removeAt(timerValues, 0, timerCount, index);
    timerCount--;
  }

  /**
   * True when this item's type equals Player.count.
   */
  public boolean isItemType(int index) {
    return itemTypes[index] == Player.count;
  }

  /**
   * Note the mapping: mode is stored as the id and category as the kind. enqueueDefault therefore
   * queues id 0, kind 1, while enqueueNamed(name, c) queues id c, kind 0.
   */
  public void enqueue(int category, String name, int mode) {
    if (queuedCount < queuedCapacity) {
      queuedIds[queuedCount] = mode;
      queuedKinds[queuedCount] = category;
      queuedNames[queuedCount] = name;
      queuedCount++;
    }
  }

  public void clearPending() {
    pendingCount = 0;
  }

  public void enqueueDefault() {
    enqueue(1, "", 0);
  }

  /**
   * Queues a GamePacket of type 50 that refers to this store and returns the result object without
   * setting it here.
   */
  public IntResult createRequest() {
    IntResult result = new IntResult();
    DataSender.instance.add(new GamePacket(result, 50, this, null));
    return result;
  }

  public boolean hasPending() {
    return instance.pendingCount > 0;
  }

  /**
   * Returns true once per true-to-false transition of enabled, then false until read sets changed
   * again.
   */
  public boolean consumeChanged() {
    boolean value = false;
    if (changed) {
      changed = false;
      value = true;
    }

    return value;
  }

  /**
   * Expects chunk 1039 and reads a status byte; only status 0 carries an int that is stored as the
   * pending penalty. The result gets the status, and the method always returns false.
   */
  public boolean readResult(IntResult result, DataInputStream stream)
      throws IOException {
    IoUtil.expectChunkId(stream, 1039);
    int value = IoUtil.readUByte(stream);
    if (value == 0) {
      PlayerProgress.instance.pendingPenalty = stream.readInt();
    }

    IoUtil.expectEndMarker(stream);
    result.setValue(value);
    return false;
  }

  /**
   * tag is stored in timerIds and id in timerValues; the call is ignored when the list is full.
   */
  public void addTimer(int kind, int tag, int id) {
    if (timerCount < timerCapacity) {
      timerKinds[timerCount] = kind;
      timerIds[timerCount] = tag;
      timerValues[timerCount] = id;
      timerCount++;
    }
  }

  public void enqueueNamed(String name, int category) {
    enqueue(0, name, category);
  }

  /**
   * Reads a version int and an enabled flag. When enabled, it skips an int and a boolean, then
   * reads an entry count byte followed by that many entries.
   */
  public void read(DataInput input) throws IOException {
    boolean wasEnabled = enabled;
    int newVersion = input.readInt();
    enabled = input.readBoolean();
    // Going from true to false gives changed = true; going from false to true, or no change, gives
    // false.
    changed = wasEnabled && !enabled;

    if (enabled) {
      input.readInt();
      input.readBoolean();

      int entryCount = input.readUnsignedByte();
      int[] ids = new int[entryCount];
      float[] scales = new float[entryCount];
      String[] names = new String[entryCount];
      byte[] flags = new byte[entryCount];
      int[] prices = new int[entryCount];
      int[] types = new int[entryCount];
      int[] levels = new int[entryCount];
      String[] labels = new String[entryCount];
      int[] categories = new int[entryCount];
      boolean[] enabledFlags = new boolean[entryCount];
      int[] counts = new int[entryCount];
      int[][] masks = new int[entryCount][];
      byte[][] data = new byte[entryCount][];

      // Entry layout: type int, name, flag byte, category byte, level ushort, label, price ushort,
      // scale short in hundredths, enabled boolean, count int, a byte-counted int list, a
      // byte-counted byte list, and an end marker.
      for (int i = 0; i < entryCount; i++) {
        int type = input.readInt();
        String name = IoUtil.readString(input);
        byte flag = (byte) input.readUnsignedByte();
        int category = input.readUnsignedByte();
        int level = input.readUnsignedShort();
        String label = IoUtil.readString(input);
        int price = input.readUnsignedShort();
        short scale = input.readShort();
        boolean enabledFlag = input.readBoolean();
        counts[i] = input.readInt();

        int maskCount = input.readUnsignedByte();
        masks[i] = new int[maskCount];
        for (int j = 0; j < maskCount; j++) {
          masks[i][j] = input.readInt();
        }

        int dataCount = input.readUnsignedByte();
        data[i] = new byte[dataCount];
        for (int j = 0; j < dataCount; j++) {
          data[i][j] = (byte) input.readUnsignedByte();
        }

        IoUtil.expectEndMarker(input);

        // Ids are list positions 0..n-1, not values taken from the stream.
        ids[i] = i;
        // For example, a stored 150 becomes 1.5.
        scales[i] = scale / 100.0f;
        prices[i] = price;
        enabledFlags[i] = enabledFlag;
        names[i] = name;
        flags[i] = flag;
        types[i] = type;
        levels[i] = level;
        labels[i] = label;
        categories[i] = category;
      }

      // Remember the names of previous items that are missing from the new list
      for (int i = 0; i < itemCount; i++) {
        int type = itemTypes[i];
        String name = itemNames[i];
        // Vanished items are found by type, but duplicates are checked by name.
        if (CoreUtil.indexOf(types, 0, entryCount, type) < 0
            && pendingCount < pendingCapacity
            && CoreUtil.indexOf(pendingNames, 0, pendingCount, name) < 0) {
          pendingNames[pendingCount++] = name;
        }
      }

      // The arrays are swapped only after the whole list parses, so an IOException mid-list keeps
      // the old items while enabled and changed are already updated.
      itemIds = ids;
      itemScales = scales;
      // Alphas are not in the stream and reset to zero.
      itemAlphas = new float[entryCount];
      itemNames = names;
      itemFlags = flags;
      itemPrices = prices;
      itemTypes = types;
      itemLevels = levels;
      itemLabels = labels;
      itemCategories = categories;
      itemEnabled = enabledFlags;
      itemCounts = counts;
      itemMasks = masks;
      itemData = data;
      itemCount = entryCount;
    } else {
      // Only the count is cleared; the old arrays remain allocated.
      itemCount = 0;
    }

    // Move tracked entries whose kind has become active over to the timers
    Rules rules = Rules.instance;
    // For each tracked entry whose kind Rules reports active, adds a timer (1, kind, value) and
    // removes the entry.
    int i = 0;
    while (i < trackedCount) {
      if (rules.isActive(trackedKinds[i])) {
        addTimer(1, trackedKinds[i], trackedValues[i]);
        removeTrackedAt(i);
        // Removal shifts the next entry into slot i, so i is stepped back to examine it. With
        // kinds [3,4] both active, 4 moves to slot 0 and is handled on the next pass.
        i--;
      }

      i++;
    }

    // version is updated only when effects are applied, so a change seen during a battle is
    // applied on a later read.
    if (!Battle.currentBattle.isActive() && newVersion != version) {
      GameActions.applyEffectsWithDefaults(
          Player.current,
          PlayerProgress.instance,
          PlayerInventory.current.equipment.snapshot(),
          PlayerInventory.current.equipmentAlt,
          true);

      version = newVersion;
    }
  }

  /**
   * Compares the Actor's hudIndex against the item types.
   */
  public boolean containsItem(Actor kind) {
    return CoreUtil.indexOf(itemTypes, 0, itemCount, kind.hudIndex) >= 0;
  }

  /**
   * Empties every list by zeroing its count; arrays, version, enabled and nextId are left as they
   * are.
   */
  public void reset() {
    clearPending();
    itemCount = 0;
    trackedCount = 0;
    readyCount = 0;
    queuedCount = 0;
    timerCount = 0;
  }
}
