/*
 * Loads a table of rows from a CSV resource into parallel per-row arrays: a name and id, up to
 * five item slots, up to three rewards, a group id, three group-and-count requirements and five
 * pairs of level bytes. During loading, every numeric item id and positive reward id queues a
 * cached-resource request in messages, and the group list is sent to the server as loadTask;
 * isReady becomes true only once those requests are drained and that task is done. readProgress
 * and incrementProgress keep a progress count per row, which filterRows uses to copy the rows
 * whose requirements are met into the public filtered arrays. getItemAt, getRewardAt and
 * hasAllItems index those filtered arrays, so filterRows must run after load. startLoad and
 * finishLoad fetch the key and value arrays that lookupValue reads on newer connection versions.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class EquipmentTable {
   /**
    * Number of rows actually read; the arrays are sized by the table's line count and may be
    * longer, so every row loop stops here.
    */
   private int entryCount;
   private String[] names;
   private String[] labels;
   private int[] ids;
   private int[] itemCounts;
   /**
    * Per row and item slot, a type code for a named category; 0 means the column held a numeric
    * id, which is stored in itemIds.
    */
   private byte[][] itemTypes;
   private int[][] itemIds;
   private byte[][] itemSlots;
   private byte[][] itemValues;
   private byte[][] levelsA;
   private byte[][] levelsB;
   /**
    * Reward arrays are compacted, so only positive reward ids appear, in column order.
    */
   private int[] rewardCounts;
   /**
    * Sum of the amount columns for every nonzero reward id, including negative ids that are not
    * kept in rewardIds.
    */
   private int[] rewardTotals;
   private int[][] rewardIds;
   private byte[][] rewardTypes;
   private byte[][] rewardSubs;
   private int[][] rewardAmounts;
   /**
    * Progress, requirements and both server lists are keyed by this group id.
    */
   private int[] groups;
   private int[][] requireIds;
   private int[][] requireCounts;
   /**
    * Progress count per row, written by readProgress and incrementProgress and compared against
    * requireCounts in filterRows.
    */
   private int[] progress;
   private Result loadTask;
   /**
    * Non-null only between startLoad and a successful finishLoad.
    */
   private Result pendingLoad;
   public ItemDatabase bank;
   /**
    * Rebuilt by filterRows; afterwards this equals the length of every filtered array.
    */
   public int filteredCount;
   public String[] filteredNames;
   public String[] filteredLabels;
   public int[] filteredIds;
   public int[] filteredItemCounts;
   public byte[][] filteredItemTypes;
   public int[][] filteredItemIds;
   public byte[][] filteredItemSlots;
   public byte[][] filteredItemValues;
   public byte[][] filteredLevelsA;
   public byte[][] filteredLevelsB;
   public int[] filteredRewardCounts;
   public int[] filteredRewardTotals;
   public int[][] filteredRewardIds;
   public byte[][] filteredRewardTypes;
   public byte[][] filteredRewardSubs;
   public int[][] filteredRewardAmounts;
   public int[] filteredGroups;
   /**
    * For each visible row, the smallest positive shortfall toward any requirement that names its
    * group, or 0 if there is none.
    */
   public int[] filteredLimits;
   public String source;
   /**
    * One cached-resource entry per queued item or reward id; isReady waits for collectPendingItems
    * to empty it.
    */
   Vector messages;
   public String tagA;
   public String tagB;
   private int[] lookupKeys;
   private int[] lookupValues;

   public EquipmentTable() {
      this.source = "";
      this.messages = new Vector();
      this.tagA = "";
      this.tagB = "";
      this.lookupKeys = CoreUtil.emptyInts;
      this.lookupValues = CoreUtil.emptyInts;
   }

   /**
    * Takes an index into the filtered arrays and returns false at the first reward whose item and
    * sub value the bag lacks, so a row with no rewards returns true.
    */
   public boolean hasAllItems(int index) {
      boolean result = false;

      for(int slot = 0; slot < this.filteredRewardCounts[index]; ++slot) {
         Item item = this.getRewardAt(index, slot);
         byte sub = this.filteredRewardSubs[index][slot];
         if(!PlayerInventory.current.bag.hasItem(item, sub)) {
            return result;
         }
      }

      result = true;
      return result;
   }

   /**
    * Only the first row with a matching group is bumped; if no row matches, nothing changes.
    */
   public void incrementProgress(int group) {
      for(int row = 0; row < this.entryCount; ++row) {
         if(this.groups[row] == group) {
            ++this.progress[row];
            break;
         }
      }

   }

   /**
    * Relies on finishLoad having stored the server's parallel key and value arrays; older
    * connection versions always get 0.
    */
   public int lookupValue(int key) {
      int value;
      if(ServerRequests.connectionVersion >= 15052000) {
         int position = CoreUtil.indexOf(this.lookupKeys, key);
         value = this.lookupValues[position];
      } else {
         value = 0;
      }

      return value;
   }

   /**
    * Pending requests are checked first, so this stays false while any remain, even after loadTask
    * is done; load must have run so that loadTask is set.
    */
   public boolean isReady() {
      boolean ready = false;
      if(this.messages.size() > 0) {
         GameActions.collectPendingItems(this.bank, this.messages);
         if(this.messages.size() > 0) {
            return ready;
         }
      }

      if(this.loadTask.isDone()) {
         ready = true;
      }

      return ready;
   }

   /**
    * Two passes: the first marks the visible rows and counts them, so the second can allocate
    * exactly sized arrays; inner per-row arrays are shared by reference, not copied.
    */
   public void filterRows() {
      boolean[] visible = new boolean[this.entryCount];
      int visibleCount = 0;

      int row;
      int other;
      for(row = 0; row < this.entryCount; ++row) {
         visible[row] = true;

         // a row stays hidden until every required group has reached its count
         requirements:
         for(other = 0; other < 3; ++other) {
            // Example: requireIds[row] = {7, …} and requireCounts[row] = {3, …}, while the row
            // with group 7 has progress 2; since 2 < 3 the row is hidden. A requirement id that
            // matches no group never hides a row.
            for(int candidate = 0; candidate < this.entryCount; ++candidate) {
               if(this.requireIds[row][other] == this.groups[candidate] && this.progress[candidate] < this.requireCounts[row][other]) {
                  visible[row] = false;
                  break requirements;
               }
            }
         }

         if(visible[row]) {
            ++visibleCount;
         }
      }

      // filteredCount serves as the write cursor and ends equal to visibleCount.
      this.filteredCount = 0;
      this.filteredIds = new int[visibleCount];
      this.filteredNames = new String[visibleCount];
      this.filteredLabels = new String[visibleCount];
      this.filteredItemCounts = new int[visibleCount];
      this.filteredItemTypes = new byte[visibleCount][];
      this.filteredItemIds = new int[visibleCount][];
      this.filteredItemSlots = new byte[visibleCount][];
      this.filteredItemValues = new byte[visibleCount][];
      this.filteredLevelsA = new byte[visibleCount][];
      this.filteredLevelsB = new byte[visibleCount][];
      this.filteredRewardCounts = new int[visibleCount];
      this.filteredRewardTotals = new int[visibleCount];
      this.filteredRewardIds = new int[visibleCount][];
      this.filteredRewardTypes = new byte[visibleCount][];
      this.filteredRewardSubs = new byte[visibleCount][];
      this.filteredRewardAmounts = new int[visibleCount][];
      this.filteredGroups = new int[visibleCount];
      // New int arrays start at 0, which is why a limit above 0 below means a shortfall has
      // already been recorded.
      this.filteredLimits = new int[visibleCount];

      for(row = 0; row < this.entryCount; ++row) {
         if(visible[row]) {
            this.filteredIds[this.filteredCount] = this.ids[row];
            this.filteredNames[this.filteredCount] = this.names[row];
            this.filteredLabels[this.filteredCount] = this.labels[row];
            this.filteredItemCounts[this.filteredCount] = this.itemCounts[row];
            this.filteredItemTypes[this.filteredCount] = this.itemTypes[row];
            this.filteredItemIds[this.filteredCount] = this.itemIds[row];
            this.filteredItemSlots[this.filteredCount] = this.itemSlots[row];
            this.filteredItemValues[this.filteredCount] = this.itemValues[row];
            this.filteredLevelsA[this.filteredCount] = this.levelsA[row];
            this.filteredLevelsB[this.filteredCount] = this.levelsB[row];
            this.filteredRewardCounts[this.filteredCount] = this.rewardCounts[row];
            this.filteredRewardTotals[this.filteredCount] = this.rewardTotals[row];
            this.filteredRewardIds[this.filteredCount] = this.rewardIds[row];
            this.filteredRewardTypes[this.filteredCount] = this.rewardTypes[row];
            this.filteredRewardSubs[this.filteredCount] = this.rewardSubs[row];
            this.filteredRewardAmounts[this.filteredCount] = this.rewardAmounts[row];
            this.filteredGroups[this.filteredCount] = this.groups[row];

            // Scans every row, hidden rows included, for requirements that name this row's group.
            // Example: counts 4 and 10 with progress 3 give shortfalls 1 and 7, so the limit is 1.
            for(other = 0; other < this.entryCount; ++other) {
               for(int slot = 0; slot < 3; ++slot) {
                  if(this.requireIds[other][slot] == this.groups[row]) {
                     int remaining = this.requireCounts[other][slot] - this.progress[row];
                     if(remaining > 0) {
                        int[] limits = this.filteredLimits;
                        int target = this.filteredCount;
                        // The first positive shortfall is stored directly; later ones keep the
                        // minimum.
                        if(this.filteredLimits[this.filteredCount] > 0) {
                           remaining = CoreUtil.min(this.filteredLimits[this.filteredCount], remaining);
                        }

                        limits[target] = remaining;
                     }
                  }
               }
            }

            ++this.filteredCount;
         }
      }

   }

   /**
    * Newer versions request lookup data for filteredGroups, so filterRows must run first. Older
    * versions get a Result marked done at once, so the next finishLoad succeeds.
    */
   public void startLoad() {
      if(ServerRequests.connectionVersion >= 15052000) {
         ServerRequests.timeoutMillis = 0;
         this.pendingLoad = CommandBuffer.currentInstance.requestIntList(this.filteredGroups);
      } else {
         this.pendingLoad = new Result();
         this.pendingLoad.markDone();
      }

   }

   /**
    * Meant to be polled: it returns true exactly once, when the pending result is done. It then
    * restores the 3000 ms timeout, takes the two int arrays on newer versions and clears
    * pendingLoad so that isLoading turns false.
    */
   public boolean finishLoad() {
      boolean finished = false;
      if(this.isLoading() && this.pendingLoad.isDone()) {
         ServerRequests.timeoutMillis = 3000;
         if(ServerRequests.connectionVersion >= 15052000) {
            this.lookupKeys = (int[])this.pendingLoad.emptyArgs[0];
            this.lookupValues = (int[])this.pendingLoad.emptyArgs[1];
         }

         this.pendingLoad = null;
         finished = true;
      }

      return finished;
   }

   public boolean isLoading() {
      return this.pendingLoad != null;
   }

   public void load(ResourceSource resources, String path) {
      CsvTable table = new CsvTable(resources, path, 0);
      table.parse(1);
      int rowCount = table.lineCount;
      this.source = path;
      // entryCount grows together with row in the loop below, so it ends as the number of rows
      // read.
      this.entryCount = 0;
      this.ids = new int[rowCount];
      this.names = new String[rowCount];
      this.labels = new String[rowCount];
      this.itemCounts = new int[rowCount];
      this.itemTypes = new byte[rowCount][];
      this.itemIds = new int[rowCount][];
      this.itemSlots = new byte[rowCount][];
      this.itemValues = new byte[rowCount][];
      this.levelsA = new byte[rowCount][5];
      this.levelsB = new byte[rowCount][5];
      this.rewardCounts = new int[rowCount];
      this.rewardTotals = new int[rowCount];
      this.rewardIds = new int[rowCount][];
      this.rewardTypes = new byte[rowCount][];
      this.rewardSubs = new byte[rowCount][];
      this.rewardAmounts = new int[rowCount][];
      this.groups = new int[rowCount];
      this.requireIds = new int[rowCount][3];
      this.requireCounts = new int[rowCount][3];
      this.progress = new int[rowCount];

      int row;
      int itemCount;
      for(row = 0; table.nextRow(); ++this.entryCount) {
         itemCount = 0;

         // Item groups take three columns starting at column 2 (2, 5, 8, 11, 14), and any value
         // other than "0" counts as filled. Values are then read from the first itemCount groups,
         // so filled groups are expected to come first.
         for(int column = 0; column < 5; ++column) {
            if(!table.valueOr(column * 3 + 2, "0").equals("0")) {
               ++itemCount;
            }
         }

         int rewardCount = 0;

         // Reward groups take four columns starting at column 17 (17, 21, 25), and only positive
         // ids are counted.
         for(int column = 0; column < 3; ++column) {
            int rewardId = table.intAt(column * 4 + 17, 0);
            if(rewardId > 0) {
               ++rewardCount;
            }
         }

         this.names[row] = table.valueAt(0);
         this.ids[row] = table.intValueAt(1);
         this.rewardTotals[row] = 0;
         this.itemCounts[row] = itemCount;
         this.itemTypes[row] = new byte[itemCount];
         this.itemIds[row] = new int[itemCount];
         this.itemSlots[row] = new byte[itemCount];
         this.itemValues[row] = new byte[itemCount];

         // Slot s uses columns s*3+2 for its type or id, s*3+3 for the slot byte and s*3+4 for the
         // value (default 0); for example, slot 1 uses columns 5, 6 and 7.
         for(int slot = 0; slot < itemCount; ++slot) {
            String value = table.valueAt(slot * 3 + 2);
            // For named categories the id stays 0 and no resource request is queued.
            if(value.equals("CpItem")) {
               this.itemTypes[row][slot] = 17;
            } else if(value.equals("CpUsable")) {
               this.itemTypes[row][slot] = 18;
            } else if(value.equals("CpEquip")) {
               this.itemTypes[row][slot] = 19;
            } else if(value.equals("CpHead")) {
               this.itemTypes[row][slot] = 20;
            } else if(value.equals("CpUwagoromo")) {
               this.itemTypes[row][slot] = 21;
            } else if(value.equals("CpSitagoromo")) {
               this.itemTypes[row][slot] = 22;
            } else if(value.equals("CpMask")) {
               this.itemTypes[row][slot] = 23;
            } else if(value.equals("CpArms")) {
               this.itemTypes[row][slot] = 24;
            } else if(value.equals("CpShield")) {
               this.itemTypes[row][slot] = 25;
            } else if(value.equals("GradeEquip")) {
               this.itemTypes[row][slot] = 35;
            } else if(value.equals("GradeHead")) {
               this.itemTypes[row][slot] = 36;
            } else if(value.equals("GradeTops")) {
               this.itemTypes[row][slot] = 37;
            } else if(value.equals("GradeBottoms")) {
               this.itemTypes[row][slot] = 38;
            } else if(value.equals("GradeArms")) {
               this.itemTypes[row][slot] = 40;
            } else if(value.equals("GradeShield")) {
               this.itemTypes[row][slot] = 41;
            } else {
               this.itemTypes[row][slot] = 0;
               // Any other text must parse as an integer, otherwise Integer.parseInt throws
               // NumberFormatException and load stops.
               this.itemIds[row][slot] = Integer.parseInt(value);
               this.messages.addElement(ServerRequests.getCachedResource(this.itemIds[row][slot]));
            }

            // The byte casts keep only the low 8 bits of the column value.
            this.itemSlots[row][slot] = (byte)table.intValueAt(slot * 3 + 3);
            this.itemValues[row][slot] = (byte)table.intAt(slot * 3 + 4, 0);
         }

         this.rewardCounts[row] = rewardCount;
         this.rewardIds[row] = new int[rewardCount];
         this.rewardTypes[row] = new byte[rewardCount];
         this.rewardSubs[row] = new byte[rewardCount];
         this.rewardAmounts[row] = new int[rewardCount];
         int rewardSlot = 0;

         // For column c: id at 17+4c, type at 18+4c, sub at 19+4c, amount at 20+4c. rewardSlot
         // advances only for positive ids, so a skipped group leaves no gap.
         for(int column = 0; column < 3; ++column) {
            int rewardId = table.intAt(column * 4 + 17, 0);
            if(rewardId != 0) {
               if(rewardId > 0) {
                  this.rewardIds[row][rewardSlot] = rewardId;
                  this.rewardTypes[row][rewardSlot] = (byte)table.intValueAt(column * 4 + 18);
                  this.rewardSubs[row][rewardSlot] = (byte)table.intValueAt(column * 4 + 19);
                  this.rewardAmounts[row][rewardSlot] = table.intValueAt(column * 4 + 20);
                  ++rewardSlot;
                  this.messages.addElement(ServerRequests.getCachedResource(rewardId));
               }

               // The amount is added for any nonzero id, negative ones included, so a total can
               // exceed the sum of rewardAmounts.
               int[] totals = this.rewardTotals;
               totals[row] += table.intValueAt(column * 4 + 20);
            }
         }

         // The label is in column 29 and the group in column 30; the requirement pairs follow in
         // columns 32/33, 34/35 and 36/37.
         this.labels[row] = table.valueAt(29);
         this.groups[row] = table.intValueAt(30);

         for(int requirement = 0; requirement < 3; ++requirement) {
            this.requireIds[row][requirement] = table.intValueAt(requirement * 2 + 32);
            this.requireCounts[row][requirement] = table.intValueAt(requirement * 2 + 33);
         }

         for(int level = 0; level < 5; ++level) {
            // These columns are found by header name, a fixed prefix followed by the digits 1 to
            // 5, and default to 0.
            this.levelsA[row][level] = (byte)table.getIntOr("比較" + (level + 1), 0);
            this.levelsB[row][level] = (byte)table.getIntOr("等級" + (level + 1), 0);
         }

         ++row;
      }

      // After parsing, the bank is sized to the number of queued requests, and the groups are sent
      // with a zero timeout. The result keeps a reference to this table in emptyArgs.
      DataSender.instance.cancelTask();
      this.bank = new ItemDatabase(this.messages.size());
      PlayerInventory.current.compactBag();
      ServerRequests.timeoutMillis = 0;
      this.loadTask = CommandBuffer.currentInstance.sendIntList(this.groups);
      this.loadTask.emptyArgs = new Object[]{this};
   }

   /**
    * Row and slot index the filtered arrays; for slots with a nonzero type code the stored id is
    * 0.
    */
   public Item getItemAt(int row, int slot) {
      return this.bank.getItemById(this.filteredItemIds[row][slot]);
   }

   public Item getRewardAt(int row, int slot) {
      return this.bank.getItemById(this.filteredRewardIds[row][slot]);
   }

   /**
    * Every progress value is cleared first, so groups missing from the stream read as 0. Up to 255
    * group-and-count int pairs follow; unknown groups are skipped, and only the first row with a
    * matching group is updated.
    */
   public void readProgress(DataInputStream stream) throws IOException {
      int entries = stream.readUnsignedByte();

      int index;
      for(index = 0; index < this.entryCount; ++index) {
         this.progress[index] = 0;
      }

      for(index = 0; index < entries; ++index) {
         int group = stream.readInt();
         int count = stream.readInt();

         for(int row = 0; row < this.entryCount; ++row) {
            if(this.groups[row] == group) {
               this.progress[row] = count;
               break;
            }
         }
      }

   }
}
