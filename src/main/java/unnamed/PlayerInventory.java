/*
 * Keeps the player's bag and bank coin totals, the item bag, two equipment owners and a list of
 * item-core sets, and mirrors most changes to CommandBuffer.currentInstance. Coin changes go
 * through clamping helpers that keep both totals between 0 and 999999999. Item moves work in
 * chunks whose size the bag reports, with one command sent per chunk. Purchases gather their new
 * units in two parallel pending arrays until flushItems sends and clears them. The read and save
 * methods come in matching pairs, each section closed by an end marker, and load reads the bag
 * before the equipment because equipment slots are found by uid in that bag.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class PlayerInventory {
      /**
       * Shared instance; getCoins and nextItemId read it rather than this.
       */
      public static PlayerInventory current;

      /**
       * Set to zero by readBagCoins, together with changeCount.
       */
      public short resetCount;
      /**
       * Bumped on every change to sets by addSet, removeSet and clearSets.
       */
      public short listVersion;
      public int selectedTab;
      public int maxTabs;
      /**
       * Forms the upper 32 bits of every id from nextItemId.
       */
      public int sessionId;
      public int nextSerial;
      public int spareA;
      /** 見た目のデータ (地図の塊) を待っている自分のアイテムの番号。0 で無し。届くと GamePacket が消す。 */
      public int pendingItemId;
      /** スクリプトが選んだ行 (命令 1145)。 */
      public int selectedIndex;
      /**
       * Kept within 0..999999999 by addBagCoins and removeBagCoins, but readBagCoins stores the
       * read value as is.
       */
      private int bagCoins;
      /**
       * Bumped once per addBagCoins or removeBagCoins call.
       */
      public short changeCount;
      /**
       * Units bought by transact and not yet sent; parallel to itemCounts, same index for the same
       * purchase chunk.
       */
      private Unit[] items;
      private int[] itemCounts;
      private int bankCoins;
      private final int coinLimit;
      /**
       * Holds ItemCoreSystem entries, at most one looked up per kind by findSet.
       */
      public Vector sets;
      public ItemBag bag;
      public int spareInt;
      public Owner equipment;
      public Owner equipmentAlt;
      public static final byte[][][] sceneData;
      private static final int[] specialIds;

      public PlayerInventory() {
          this.items = new Unit[0];
          this.itemCounts = new int[0];
          this.bankCoins = 0;
          this.coinLimit = 999999999;
          this.sets = new Vector<ItemCoreSystem>();
          this.bag = new ItemBag(true);
          this.spareInt = 0;
          this.bag.name = MessageUtils.getText(106);
          this.equipment = new Owner();
          this.equipmentAlt = new Owner();
      }

      /**
       * Points each filled slot of owner at the bag's unit with the same uid, so equipment refers
       * to the bag's current objects after the bag reloads; empty slots stay empty.
       */
      static void remapItems(final Owner owner, final ItemBag bag) {
          final Unit[] slots = new Unit[owner.slots.length];
          for (int i = 0; i < owner.slots.length; ++i) {
              final Unit unit = owner.slots[i];
              if (unit != null) {
                  slots[i] = bag.getByUid(unit.uid);
              }
          }
          owner.setSlots(slots);
      }

      /**
       * Linear search of specialIds that returns 1 on a match and 0 otherwise, not a boolean.
       */
      public static int isSpecialId(final int id) {
          int found = 0;
          for (int i = 0; i < PlayerInventory.specialIds.length; ++i) {
              if (PlayerInventory.specialIds[i] == id) {
                  found = 1;
                  break;
              }
          }
          return found;
      }

      public void load(final DataInputStream dataInputStream) throws IOException {
          // Order matters: readEquipment looks up uids in the bag, so the bag has to be loaded
          // first.
          this.readSession(dataInputStream);
          this.bag.load(dataInputStream);
          this.readEquipment(dataInputStream);
          // Count of extra data records, at most 255 as it is one unsigned byte.
          final int unsignedByte = dataInputStream.readUnsignedByte();
          for (int i = 0; i < unsignedByte; ++i) {
              // Only newer connections send the routing byte; older ones always route to the bag.
              final int alternate = (ServerRequests.connectionVersion < 15051900) ? 0 : dataInputStream.readUnsignedByte();
              final int dataType = dataInputStream.readInt();
              // One byte in each record is read and dropped.
              dataInputStream.readUnsignedByte();
              final byte[][][] mapBlocks = ServerRequests.readMapBlocks(dataInputStream);
              if (alternate > 0) {
                  this.equipmentAlt.setDataForType(dataType, mapBlocks);
              }
              else {
                  this.bag.setDataForType(dataType, mapBlocks);
              }
          }
      }

      public void applyChange(final int amount, final int mode) {
          // Mode 5 adds amount to the bag; mode 8 treats amount as the new bank total, e.g. bank
          // 500, amount 800 adds 300. Other modes change nothing locally but are still sent.
          if (mode == 5) {
              this.addBagCoins(amount);
          }
          else if (mode == 8) {
              this.addBankCoins(amount - this.bankCoins);
          }
          CommandBuffer.currentInstance.sendModeInt(amount, mode);
      }

      public void addGoldNotify(final int amount, final int target) {
          // These four gold methods differ only in sign and in the last flag passed to sendSpawn.
          this.addBagCoins(amount);
          CommandBuffer.currentInstance.sendSpawn(target, amount, 0, null, 0, false);
      }

      public void addGoldSilent(final int amount, final int target) {
          this.addBagCoins(amount);
          CommandBuffer.currentInstance.sendSpawn(target, amount, 0, null, 0, true);
      }

      public void removeGoldNotify(final int amount, final int target) {
          this.removeBagCoins(amount);
          CommandBuffer.currentInstance.sendSpawn(target, -amount, 0, null, 0, false);
      }

      public void removeGoldSilent(final int amount, final int target) {
          this.removeBagCoins(amount);
          CommandBuffer.currentInstance.sendSpawn(target, -amount, 0, null, 0, true);
      }

      public void removeStack(final int typeCode, int count) {
          // Each pass removes at most what the bag reports for one stack, sending the negative of
          // that amount; e.g. count 25 with stacks giving 20 then 5 sends -20 and -5.
          while (count > 0) {
              final int availableAmount = this.bag.availableAmount(typeCode, count);
              final Unit removeAmount = this.bag.removeAmount(typeCode, availableAmount);
              CommandBuffer.currentInstance.sendSpawn(0, 0, 0, removeAmount, -availableAmount, false);
              count -= availableAmount;
          }
      }

      public void checkDuplicates(final String s) {
          int duplicates = 0;
          // Counts every entry whose uid occurs more than once, so one repeated pair adds 2; the
          // message s is logged once if any is found. Time grows with the square of the item
          // count.
          for (int itemCount = this.bag.itemCount(), i = 0; i < itemCount; ++i) {
              final Unit element = this.bag.itemAt(i);
              int matches = 0;
              for (int j = 0; j < this.bag.itemCount(); ++j) {
                  if (this.bag.itemAt(j).uid == element.uid) {
                      ++matches;
                  }
              }
              if (matches != 1) {
                  ++duplicates;
              }
          }
          if (duplicates > 0) {
              EventLog.INSTANCE.logString(s);
          }
      }

      public int getBagCoins() {
          return this.bagCoins;
      }

      public int getCoins(final byte b) {
          // 0 selects bag coins, 1 bank coins, any other code yields 0, always from current.
          return (b == 0) ? PlayerInventory.current.getBagCoins() : ((b == 1) ? PlayerInventory.current.getBankCoins() : 0);
      }

      public Unit createItem(final Item item) {
          final Unit unit = this.newItem(item);
          // Takes the next serial from current, so each call uses up one id.
          unit.uid = this.nextItemId();
          return unit;
      }

      public void sellItem(final int price, final Unit unit, final int count) {
          GameThread.instance.setCaption(CoreUtil.replaceAll(MessageUtils.getText(112), new String[] { "$itemName", unit.item.name, "$allNum", "" + count, "$allPrice", "" + price }));
          // Throws before coins change if the unit is equipped, leaving the totals untouched.
          this.addToBag(unit, count);
          this.addBagCoins(price);
          // Sends the bag total after price was added and clamped.
          CommandBuffer.currentInstance.sendUnitIntPair(unit, count, this.getBagCoins());
      }

      public void transact(final int price, final Item item, final int count, final byte currency) {
          GameThread.instance.setCaption(CoreUtil.replaceAll(MessageUtils.getText(109), new String[] { "$itemName", item.name, "$allNum", "" + count }));
          int chunk;
          // The bag caps each chunk; e.g. price 90, count 3, chunks 2 and 1 cost 90/3*2 = 60 then
          // 30.
          for (int i = count; i > 0; i -= chunk) {
              chunk = this.bag.availableToAdd(item, i);
              final int chunkPrice = price / count * chunk;
              final Unit addNew = this.bag.addNew(item, chunk);
              // Currency 0 pays from the bag, 1 from the bank; any other code charges nothing.
              if (currency == 0) {
                  this.removeBagCoins(chunkPrice);
              }
              else if (currency == 1) {
                  this.addBankCoins(-chunkPrice);
              }
              // Each chunk's unit and size join the pending arrays for flushItems.
              this.items = (Unit[]) CoreUtil.appendTo(new Unit[this.items.length + 1], this.items, addNew);
              this.itemCounts = CoreUtil.append(this.itemCounts, chunk);
          }
      }

      public void removeFromBag(final Unit unit, final int count) {
          // Uses addToBag with the given count, and logs the negative count under code 5 while a
          // battle is active and 4 otherwise.
          this.addToBag(unit, count);
          if (Battle.currentBattle.isActive()) {
              EventLog.INSTANCE.logAdRequest(5, unit, -count, 0, "", "");
          }
          else {
              EventLog.INSTANCE.logAdRequest(4, unit, -count, 0, "", "");
          }
      }

      public void removeItems(final Item item, int count, final int target, final boolean showMessage) {
          if (showMessage) {
              GameThread.instance.setCaption(CoreUtil.replace(MessageUtils.getText(110), "$itemName", item.name));
          }
          // Adds count items in bag-sized chunks, sending each new unit with its positive chunk
          // size.
          while (count > 0) {
              final int availableToAdd = this.bag.availableToAdd(item, count);
              final Unit addNew = this.bag.addNew(item, availableToAdd);
              CommandBuffer.currentInstance.sendSpawn(target, 0, 0, addNew, availableToAdd, false);
              count -= availableToAdd;
          }
      }

      public void saveBankCoins(final ActionLog actionLog) throws IOException {
          // Read back by readBankCoins, which clamps the value.
          actionLog.writeInt(this.bankCoins);
          IoUtil.writeEndMarker(actionLog);
      }

      // Always fills the alternate equipment, whatever owner is passed.
      public void readSlot(final DataInput dataInput, final Owner owner, final int slot) throws IOException {
          // A positive int means an inline Item follows; otherwise the slot is emptied.
          if (dataInput.readInt() > 0) {
              this.equipmentAlt.setSlot(new Unit(Item.read(dataInput)), slot);
          }
          else {
              this.equipmentAlt.setSlot(null, slot);
          }
      }

      public void sellItems(final int[] prices, final Unit[] units, final int[] counts, final int count) {
          // Only the first count entries of the three arrays are used, so each must hold at least
          // count; one command with the final bag total follows the loop.
          for (int i = 0; i < count; ++i) {
              this.addToBag(units[i], counts[i]);
              this.addBagCoins(prices[i]);
          }
          CommandBuffer.currentInstance.sendUnitsWithCount(units, counts, this.getBagCoins(), count);
      }

      public Unit[] withdrawItems(final Item item, final int count, final int target) {
          GameThread.instance.setCaption(CoreUtil.replace(MessageUtils.getText(108), "$itemName", item.name));
          final Unit[] addItems = this.bag.addItems(item, count);
          CommandBuffer.currentInstance.sendEach(item, count, addItems);
          return addItems;
      }

      public void setBagCoins(final int amount) {
          // Zeroing first makes the result amount clamped to 0..999999999 and bumps changeCount
          // once.
          this.bagCoins = 0;
          this.addBagCoins(amount);
      }

      public void addBagCoins(final int amount) {
          this.bagCoins = CoreUtil.clampInt(this.bagCoins + amount, 0, 999999999);
          ++this.changeCount;
      }

      public void removeBagCoins(final int amount) {
          this.bagCoins = CoreUtil.clampInt(this.bagCoins - amount, 0, 999999999);
          ++this.changeCount;
      }

      public void setBankCoins(final int bankCoins) {
          // Clamped to 0..999999999, the same range as the bag.
          this.bankCoins = bankCoins;
          if (this.bankCoins > 999999999) {
              this.bankCoins = 999999999;
          }
          else if (this.bankCoins < 0) {
              this.bankCoins = 0;
          }
      }

      public void addBankCoins(final int amount) {
          // A negative amount subtracts, with the total floored at 0.
          this.bankCoins += amount;
          if (this.bankCoins > 999999999) {
              this.bankCoins = 999999999;
          }
          else if (this.bankCoins < 0) {
              this.bankCoins = 0;
          }
      }

      public void setBagCoinsTo(final int amount) {
          // Sends the difference, not the target; e.g. bag 300, amount 1000 applies and sends 700.
          this.applyChange(amount - this.bagCoins, 5);
      }

      public void resetBag(final int type) {
          this.bag.removeAllOfType(type);
      }

      public ItemCoreSystem addSet(final int kind) {
          final ItemCoreSystem element = new ItemCoreSystem(ResourceSource.getInstance(), kind);
          this.sets.addElement(element);
          // Bumped so holders of the list can see it changed.
          ++this.listVersion;
          return element;
      }

      public void removeSet(final int kind) {
          // Throws if no set of this kind exists, in which case listVersion is not bumped.
          final ItemCoreSystem set = this.findSet(kind);
          this.sets.removeElement(set);
          ++this.listVersion;
      }

      public ItemCoreSystem findSet(final int kind) {
          // Returns the first set of the given kind; with none it throws a RuntimeException rather
          // than returning null.
          for (int i = 0; i < this.sets.size(); ++i) {
              final ItemCoreSystem itemCoreSystem = (ItemCoreSystem)this.sets.elementAt(i);
              if (itemCoreSystem.kind == kind) {
                  return itemCoreSystem;
              }
          }
          throw new RuntimeException();
      }

      /**
       * New units start with uid 0. createItem assigns the real id, and the item's extraData payload
       * is shared into the unit.
       */
      public Unit newItem(final Item item) {
          final Unit unit = new Unit(0L);
          unit.item = item;
          unit.changeCount = 1;
          unit.flags = 0;
          unit.flag = true;
          // False only for a null item, which leaves extraData unset.
          if (item instanceof Item) {
              unit.extraData = item.extraData;
          }
          return unit;
      }

      public void flushItems(final byte b) {
          // Bag or bank total goes with the batch according to currency; other codes send nothing.
          if (b == 0) {
              CommandBuffer.currentInstance.sendUnitsArray(this.items.length, this.itemCounts, this.items, this.bagCoins, b);
          }
          else if (b == 1) {
              CommandBuffer.currentInstance.sendUnitsArray(this.items.length, this.itemCounts, this.items, this.getBankCoins(), b);
          }
          // Cleared in every case, so pending units from any currency code are dropped after this.
          this.items = new Unit[0];
          this.itemCounts = new int[0];
      }

      public void addItemsAndFlush(final int price, final Item item, final int count, final byte currency) {
          // transact fills the pending arrays and flushItems sends them as one batch.
          this.transact(price, item, count, currency);
          this.flushItems(currency);
      }

      public void removeItemsWithMessage(final Item item, int count, final int target) {
          GameThread.instance.setCaption(CoreUtil.replace(MessageUtils.getText(110), "$itemName", item.name));
          // Same chunked adding as removeItems, always with a caption and the last sendSpawn flag
          // true.
          while (count > 0) {
              final int availableToAdd = this.bag.availableToAdd(item, count);
              final Unit addNew = this.bag.addNew(item, availableToAdd);
              CommandBuffer.currentInstance.sendSpawn(target, 0, 0, addNew, availableToAdd, true);
              count -= availableToAdd;
          }
      }

      public void removeItemsFromStock(final Item item, int count, final int target) {
          // Chunked removal by the item's typeCode, sending negative chunk sizes with flag false;
          // removeItemsQuietly differs only in passing true.
          while (count > 0) {
              final int availableAmount = this.bag.availableAmount(item.typeCode, count);
              final Unit removeAmount = this.bag.removeAmount(item.typeCode, availableAmount);
              CommandBuffer.currentInstance.sendSpawn(target, 0, 0, removeAmount, -availableAmount, false);
              count -= availableAmount;
          }
      }

      // Session id in the upper 32 bits plus the running serial.
      public long nextItemId() {
          // E.g. sessionId 3, nextSerial 7 gives 3 * 2^32 + 7 = 12884901895.
          final long id = ((long)PlayerInventory.current.sessionId << 32) + PlayerInventory.current.nextSerial;
          ++PlayerInventory.current.nextSerial;
          return id;
      }

      public int getCapacity() {
          return this.bag.capacity;
      }

      public int getTotal() {
          return this.bag.itemCount();
      }

      public int getBankCoins() {
          return this.bankCoins;
      }

      public int getMaxTabs() {
          return this.maxTabs;
      }

      public int getSetCount() {
          return this.sets.size();
      }

      public void removeItemsQuietly(final Item item, int count, final int target) {
          while (count > 0) {
              final int availableAmount = this.bag.availableAmount(item.typeCode, count);
              final Unit removeAmount = this.bag.removeAmount(item.typeCode, availableAmount);
              CommandBuffer.currentInstance.sendSpawn(target, 0, 0, removeAmount, -availableAmount, true);
              count -= availableAmount;
          }
      }

      public void clearSets() {
          // Resets the tab along with the list and bumps listVersion.
          this.selectedTab = 0;
          this.sets.removeAllElements();
          ++this.listVersion;
      }

      public void refreshEquipment() {
          remapItems(this.equipment, this.bag);
          // Newer connections read alternate units inline in readSlot, not from the bag, so only
          // older ones remap them.
          if (ServerRequests.connectionVersion < 15051900) {
              remapItems(this.equipmentAlt, this.bag);
          }
      }

      public boolean isTransactionEmpty() {
          // True when no commands are queued in the shared buffer.
          return CommandBuffer.currentInstance.getCount() == 0;
      }

      public void compactBag() {
          this.bag.normalize();
      }

      public void addToBag(final Unit unit, final int count) {
          // Equipped units in either owner are refused with text 107 before the bag changes.
          if (this.equipment.contains(unit) || this.equipmentAlt.contains(unit)) {
              throw new RuntimeException(MessageUtils.getText(107));
          }
          this.bag.reduceItem(unit, count);
      }

      public void addItemWithMessage(final Unit unit, final int count) {
          this.addToBag(unit, count);
          GameThread.instance.setCaption(CoreUtil.replace(MessageUtils.getText(111), "$itemName", unit.item.name));
          CommandBuffer.currentInstance.sendUnitInt(unit, count);
      }

      public void readGroups(final DataInput dataInput) throws IOException {
          final ResourceSource instance = ResourceSource.getInstance();
          // Replaces all sets; clearing first keeps a reload from appending duplicates.
          this.sets.removeAllElements();
          this.selectedTab = dataInput.readUnsignedByte();
          this.maxTabs = dataInput.readUnsignedByte();
          for (int setCount = dataInput.readUnsignedByte(), i = 0; i < setCount; ++i) {
              final int kind = dataInput.readUnsignedByte();
              final ItemCoreSystem itemCoreSystem = new ItemCoreSystem(instance, kind);
              for (int coreCount = dataInput.readUnsignedByte(), j = 0; j < coreCount; ++j) {
                  final int coreId = dataInput.readUnsignedShort();
                  // Ids are stored minus 110000, so a stored 5 means core 110005; 0 is skipped.
                  if (coreId != 0) {
                      itemCoreSystem.markBuiltRecursive(itemCoreSystem.indexOfCore(coreId + 110000));
                  }
              }
              // Each set ends with its own marker and the whole list with one more.
              IoUtil.expectEndMarker(dataInput);
              this.sets.addElement(itemCoreSystem);
          }
          IoUtil.expectEndMarker(dataInput);
      }

      public void readEquipment(final DataInput dataInput) throws IOException {
          // Eight uids in slot order 0, 1, 3, 5, 6, 7, 8, 4; slot 2 is not read.
          this.equipment.setSlot(this.bag.findByUid(dataInput.readLong()), 0);
          this.equipment.setSlot(this.bag.findByUid(dataInput.readLong()), 1);
          this.equipment.setSlot(this.bag.findByUid(dataInput.readLong()), 3);
          this.equipment.setSlot(this.bag.findByUid(dataInput.readLong()), 5);
          this.equipment.setSlot(this.bag.findByUid(dataInput.readLong()), 6);
          this.equipment.setSlot(this.bag.findByUid(dataInput.readLong()), 7);
          this.equipment.setSlot(this.bag.findByUid(dataInput.readLong()), 8);
          this.equipment.setSlot(this.bag.findByUid(dataInput.readLong()), 4);
          // Cleared first so only the six listed slots come from this read.
          this.equipmentAlt.clear();
          // Newer connections put a marker between the two owners and send alternate units inline.
          if (ServerRequests.connectionVersion >= 15051900) {
              IoUtil.expectEndMarker(dataInput);
              this.readSlot(dataInput, this.equipmentAlt, 0);
              this.readSlot(dataInput, this.equipmentAlt, 1);
              this.readSlot(dataInput, this.equipmentAlt, 3);
              this.readSlot(dataInput, this.equipmentAlt, 5);
              this.readSlot(dataInput, this.equipmentAlt, 6);
              this.readSlot(dataInput, this.equipmentAlt, 4);
          }
          else {
              this.equipmentAlt.setSlot(this.bag.findByUid(dataInput.readLong()), 0);
              this.equipmentAlt.setSlot(this.bag.findByUid(dataInput.readLong()), 1);
              this.equipmentAlt.setSlot(this.bag.findByUid(dataInput.readLong()), 3);
              this.equipmentAlt.setSlot(this.bag.findByUid(dataInput.readLong()), 5);
              this.equipmentAlt.setSlot(this.bag.findByUid(dataInput.readLong()), 6);
              this.equipmentAlt.setSlot(this.bag.findByUid(dataInput.readLong()), 4);
          }
          // Matches the marker closing the equipment section.
          IoUtil.expectEndMarker(dataInput);
      }

      public void saveSession(final DataOutput dataOutput) throws IOException {
          dataOutput.writeInt(this.sessionId);
          dataOutput.writeInt(this.nextSerial);
          // readSession reads these two ints and the marker in the same order.
          IoUtil.writeEndMarker(dataOutput);
      }

      public void saveBagCoins(final DataOutput dataOutput) throws IOException {
          dataOutput.writeInt(this.getBagCoins());
          IoUtil.writeEndMarker(dataOutput);
      }

      public void saveGroups(final DataOutput dataOutput) throws IOException {
          dataOutput.writeByte(this.selectedTab);
          dataOutput.writeByte(this.maxTabs);
          // Sizes and kinds are written as single bytes, which readGroups reads back as unsigned
          // values 0..255.
          dataOutput.writeByte(this.sets.size());
          for (int i = 0; i < this.sets.size(); ++i) {
              final ItemCoreSystem itemCoreSystem = (ItemCoreSystem)this.sets.elementAt(i);
              dataOutput.writeByte(itemCoreSystem.kind);
              int leafCount = 0;
              // Counts built cores with no dependents; the write loop below uses the same test, so
              // the count matches the ids written.
              for (int j = 0; j < itemCoreSystem.coreCount; ++j) {
                  if (itemCoreSystem.built[j] && itemCoreSystem.countDependents(j) == 0) {
                      ++leafCount;
                  }
              }
              dataOutput.writeByte(leafCount);
              for (int k = 0; k < itemCoreSystem.coreCount; ++k) {
                  if (itemCoreSystem.built[k] && itemCoreSystem.countDependents(k) == 0) {
                      // Stored minus 110000, the offset readGroups adds back.
                      dataOutput.writeShort(itemCoreSystem.coreIds[k] - 110000);
                  }
              }
              IoUtil.writeEndMarker(dataOutput);
          }
          IoUtil.writeEndMarker(dataOutput);
      }

      public boolean isEquipped(final Unit unit) {
          return this.equipment.contains(unit) || this.equipmentAlt.contains(unit);
      }

      public void readSession(final DataInputStream dataInputStream) throws IOException {
          this.sessionId = dataInputStream.readInt();
          this.nextSerial = dataInputStream.readInt();
          IoUtil.expectEndMarker(dataInputStream);
      }

      public void readBagCoins(final DataInputStream dataInputStream) throws IOException {
          // Stored without clamping, and both counters are zeroed after the marker is checked.
          this.bagCoins = dataInputStream.readInt();
          IoUtil.expectEndMarker(dataInputStream);
          this.resetCount = 0;
          this.changeCount = 0;
      }

      public void readBankCoins(final DataInputStream dataInputStream) throws IOException {
          // Goes through setBankCoins so the read value is clamped.
          this.setBankCoins(dataInputStream.readInt());
          IoUtil.expectEndMarker(dataInputStream);
      }

      static {
          // Three entries, each left null here.
          sceneData = new byte[3][][];
          specialIds = new int[] { 109999, 41621, 44391, 47861, 52919, 62130, 72130, 82150, 161999 };
      }
}
