/*
 * Keeps a static cache of up to six active quest records read from each quest's info.csv. Slot 0
 * holds an active id between 5001 and 6000, loaded as type 1. Slots 1 to 5 hold the other active
 * ids, loaded as type 0. loadAllQuests rebuilds the cache from QuestManager, reusing records whose
 * ids still match. It then gathers the distinct item ids named by keys and item targets and
 * requests each from ServerRequests. resolveItems copies the fetched items once all have arrived,
 * and findItem and getRewardItems read them. loadAllQuests must run before the static item
 * methods. Per-record answers test quest value bits for type 0 and mission value bits for type 1.
 */
package unnamed;

import java.io.IOException;

public class UiRefresher {
   public static UiRefresher[] quests = new UiRefresher[6];
   /**
    * Runs parallel to itemSlots: index n in both arrays refers to the same item id.
    */
   private static Item[] items;
   private static PetSpawnPlan[] itemSlots;
   public int type;
   public int id;
   public String title;
   private String[][] descriptionLines;
   /**
    * Filled only when the description has several pages. Each page has either null or a pair of
    * numbers that are passed to the value-bit test.
    */
   private int[][] flagConditions = (int[][])null;
   private boolean cleared;
   /**
    * Each key is either a plain item id or has the form FLG_a_b_itemId.
    */
   private String[] keyNames = new String[5];
   public String[] targetNames = new String[5];
   public int[] targetCounts = new int[5];
   private int[] targetKinds = new int[5];
   private String[] mobNames = new String[5];
   private int[] itemIds = new int[5];
   private int[] mobIds = new int[5];
   /**
    * A target may carry a pair of numbers for the bit test. Without one, isTargetMet counts the
    * target as met as soon as it exists.
    */
   private int[][] targetRanges = new int[5][];

   public static void loadAllQuests() {
      QuestManager manager = QuestManager.instance;
      int[] activeIds = new int[6];

      for(int slot = 0; slot < 6; ++slot) {
         // -1 marks an empty slot.
         activeIds[slot] = -1;
      }

      int questCount = 0;

      // slot 0 is reserved for the mission (ids 5001-6000), the others hold regular quests
      for(int slot = 0; slot < 6; ++slot) {
         if(manager.questActive[slot]) {
            if(5001 <= manager.questIds[slot] && manager.questIds[slot] <= 6000) {
               activeIds[0] = manager.questIds[slot];
            } else {
               activeIds[questCount + 1] = manager.questIds[slot];
               ++questCount;
            }
         }
      }

      UiRefresher[] loaded = new UiRefresher[6];
      if(activeIds[0] >= 0) {
         // The existing record is reused when its id matches, which avoids reloading its CSV.
         if(quests[0] != null && activeIds[0] == quests[0].id) {
            loaded[0] = quests[0];
         } else {
            loaded[0] = loadQuest(1, activeIds[0]);
         }
      }

      for(int slot = 1; slot < 6; ++slot) {
         if(activeIds[slot] >= 0) {
            // Any of slots 1 to 5 is searched, so a quest keeps its record when it moves to
            // another slot.
            for(int previous = 1; previous < 6; ++previous) {
               if(quests[previous] != null && activeIds[slot] == quests[previous].id) {
                  loaded[slot] = quests[previous];
                  break;
               }
            }

            if(loaded[slot] == null) {
               loaded[slot] = loadQuest(0, activeIds[slot]);
            }
         }
      }

      quests = loaded;
      // Six quests with five keys and five item targets each give at most 60 ids.
      int[] itemIdList = new int[60];
      int itemCount = 0;

      // collect the distinct item ids referenced by keys and targets
      for(int slot = 0; slot < 6; ++slot) {
         if(loaded[slot] != null) {
            for(int key = 0; key < loaded[slot].keyNames.length; ++key) {
               if(loaded[slot].keyNames[key] != null) {
                  String[] parts = GraphicsUtil.split(loaded[slot].keyNames[key], "_");
                  int itemId = 0;
                  // For FLG keys the item id is the fourth part; for plain keys the whole first
                  // part is the id.
                  if(parts[0].equals("FLG")) {
                     itemId = Integer.parseInt(parts[3]);
                  } else {
                     itemId = Integer.parseInt(parts[0]);
                  }

                  if(itemId > 0) {
                     boolean known = false;

                     for(int n = 0; n < itemCount; ++n) {
                        if(itemIdList[n] == itemId) {
                           known = true;
                           break;
                        }
                     }

                     if(!known) {
                        itemIdList[itemCount] = itemId;
                        ++itemCount;
                     }
                  }
               }
            }

            for(int target = 0; target < loaded[slot].itemIds.length; ++target) {
               int itemId = loaded[slot].itemIds[target];
               if(itemId > 0) {
                  boolean known = false;

                  for(int n = 0; n < itemCount; ++n) {
                     if(itemIdList[n] == itemId) {
                        known = true;
                        break;
                     }
                  }

                  if(!known) {
                     itemIdList[itemCount] = itemId;
                     ++itemCount;
                  }
               }
            }
         }
      }

      // Every item starts as null. resolveItems fills it once the matching request has an item.
      items = new Item[itemCount];
      itemSlots = new PetSpawnPlan[itemCount];

      for(int n = 0; n < itemCount; ++n) {
         itemSlots[n] = ServerRequests.getCachedResource(itemIdList[n]);
      }

   }

   public static boolean resolveItems() {
      boolean resolved = false;

      // Returns false at the first request still without an item. Resolved slots are set to null,
      // so later calls skip them. An empty list returns true.
      for(int n = 0; n < itemSlots.length; ++n) {
         if(itemSlots[n] != null) {
            if(itemSlots[n].item == null) {
               return resolved;
            }

            items[n] = itemSlots[n].item;
            itemSlots[n] = null;
         }
      }

      return true;
   }

   private static UiRefresher loadQuest(int type, int questId) {
      UiRefresher quest = null;
      // Ids of zero or below return null without reading any data.
      if(questId > 0) {
         GameThread.runGarbageCollection();
         CsvTable table = null;

         try {
            QuestManager manager = QuestManager.instance;
            int index = 0;

            // Finds the position of questId in QuestManager's id list, whose data holds the CSV.
            // If the id is absent, the method returns null.
            while(true) {
               if(index >= manager.questIds.length) {
                  index = -1;
                  break;
               }

               if(manager.questIds[index] == questId) {
                  break;
               }

               ++index;
            }

            if(index < 0) {
               return quest;
            }

            table = new CsvTable(manager.questData[index], "info.csv");

            while(table.nextRow()) {
               int rowId = table.getInt("ID");
               if(rowId != questId) {
                  continue;
               }

               UiRefresher loaded = new UiRefresher();
               loaded.type = type;
               loaded.id = rowId;
               loaded.title = table.getString("題名");
               // The summary is split into pages on "\p" and each page into lines on "\n". A
               // single page has no conditions. Pages written as FLG_a_b_text are shown only when
               // their bit test passes.
               String[] pages = GraphicsUtil.split(table.getStringOr("概要", (String)null), "\\p");
               loaded.descriptionLines = new String[pages.length][];
               String[] parts;
               if(pages.length <= 1) {
                  loaded.descriptionLines[0] = GraphicsUtil.split(pages[0], "\\n");
               } else {
                  loaded.flagConditions = new int[pages.length][];

                  for(int page = 0; page < pages.length; ++page) {
                     parts = GraphicsUtil.split(pages[page], "_");
                     if(parts[0].equals("FLG")) {
                        loaded.flagConditions[page] = new int[]{Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
                        loaded.descriptionLines[page] = GraphicsUtil.split(parts[3], "\\n");
                     } else {
                        loaded.descriptionLines[page] = GraphicsUtil.split(parts[0], "\\n");
                     }
                  }
               }

               // Columns KEY1 to KEY5 and TGT1 to TGT5 are read. A missing TGT leaves that slot's
               // name null.
               for(int slot = 0; slot < 5; ++slot) {
                  loaded.keyNames[slot] = table.getStringOr("KEY" + (slot + 1), (String)null);
                  String target = table.getStringOr("TGT" + (slot + 1), (String)null);
                  if(target != null) {
                     loaded.targetCounts[slot] = table.getIntOr("TGT数" + (slot + 1), -1);
                     loaded.targetNames[slot] = target;
                     parts = GraphicsUtil.split(target, "_");
                     // MOB_name_id, with optional _a_b, is a mob target. Anything else starts with
                     // an item id, with optional _a_b.
                     if(parts[0].equals("MOB")) {
                        loaded.targetKinds[slot] = 0;
                        loaded.mobNames[slot] = parts[1];
                        loaded.mobIds[slot] = Integer.parseInt(parts[2]);
                        if(parts.length == 5) {
                           loaded.targetRanges[slot] = new int[]{Integer.parseInt(parts[3]), Integer.parseInt(parts[4])};
                        }
                     } else {
                        loaded.targetKinds[slot] = 1;
                        loaded.itemIds[slot] = Integer.parseInt(parts[0]);
                        if(parts.length == 3) {
                           loaded.targetRanges[slot] = new int[]{Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
                        }
                     }
                  }
               }

               quest = loaded;
               break;
            }
         } catch (Exception e) {
            e.printStackTrace();
            return quest;
         } finally {
            if(table != null) {
               try {
                  table.close();
                  GameThread.runGarbageCollection();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

         }

         // A quest id without a matching row ends the game with an error.
         if(quest == null) {
            GameThread.exitWithError("QuestID" + questId + "DB not found.");
         }

         return quest;
      } else {
         return quest;
      }
   }

   public static void setCleared(int questId, boolean cleared) {
      // Only the first record with that id is changed. An id that is not cached is ignored.
      for(int n = 0; n < quests.length; ++n) {
         if(quests[n] != null && quests[n].id == questId) {
            quests[n].cleared = cleared;
            break;
         }
      }

   }

   public static boolean isCleared(int questId) {
      boolean cleared = false;

      // Returns false when no cached record has that id.
      for(int n = 0; n < quests.length; ++n) {
         if(quests[n] != null && quests[n].id == questId) {
            cleared = quests[n].cleared;
            break;
         }
      }

      return cleared;
   }

   public static Item findItem(int typeCode) {
      // Items whose fetch has not finished are null and are skipped, so they are never matched.
      for(int n = 0; n < items.length; ++n) {
         if(items[n] != null && items[n].typeCode == typeCode) {
            return items[n];
         }
      }

      return null;
   }

   public String[] getDescription() {
      if(this.descriptionLines == null) {
         return null;
      } else if(this.descriptionLines.length > 1) {
         // Returns the first page with no condition or whose bit test passes. For example, if page
         // 0's bit is clear and page 1 has no condition, page 1 is shown. Returns null if no page
         // qualifies.
         for(int page = 0; page < this.flagConditions.length; ++page) {
            if(this.flagConditions[page] == null) {
               return this.descriptionLines[page];
            }

            if(this.type == 1) {
               if(QuestManager.instance.testMissionValueBit(this.id, this.flagConditions[page][0], this.flagConditions[page][1])) {
                  return this.descriptionLines[page];
               }
            } else if(QuestManager.instance.testQuestValueBit(this.id, this.flagConditions[page][0], this.flagConditions[page][1])) {
               return this.descriptionLines[page];
            }
         }

         return null;
      } else {
         return this.descriptionLines[0];
      }
   }

   public Item[] getRewardItems(boolean flagsOnly) {
      // Returns null until every requested item has arrived.
      if(!resolveItems()) {
         return null;
      } else {
         Item[] found = new Item[this.keyNames.length];

         for(int key = 0; key < this.keyNames.length; ++key) {
            if(this.keyNames[key] != null) {
               String[] parts = GraphicsUtil.split(this.keyNames[key], "_");
               Item item = null;
               // FLG keys count when their bit is set, whatever flagsOnly is. Plain keys count
               // only when flagsOnly is false and the bag holds the item.
               if(parts[0].equals("FLG")) {
                  item = findItem(Integer.parseInt(parts[3]));
               } else {
                  item = findItem(Integer.parseInt(this.keyNames[key]));
               }

               if(parts[0].equals("FLG")) {
                  if(this.type == 0) {
                     if(QuestManager.instance.testQuestValueBit(this.id, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))) {
                        found[key] = item;
                     }
                  } else if(QuestManager.instance.testMissionValueBit(this.id, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))) {
                     found[key] = item;
                  }
               } else if(!flagsOnly && PlayerInventory.current.bag.countOf(item) > 0) {
                  found[key] = item;
               }
            }
         }

         // The matches are compacted into a new array in key order. Null is returned instead of an
         // empty array.
         int count = 0;

         for(int n = 0; n < found.length; ++n) {
            if(found[n] != null) {
               ++count;
            }
         }

         if(count > 0) {
            Item[] result = new Item[count];
            int next = 0;

            for(int n = 0; n < found.length; ++n) {
               if(found[n] != null) {
                  result[next] = found[n];
                  ++next;
               }
            }

            return result;
         } else {
            return null;
         }
      }
   }

   public boolean isTargetMet(int slot) {
      boolean met = false;
      // A slot with no target is never met.
      if(this.targetNames[slot] == null) {
         return met;
      } else if(this.targetRanges[slot] == null) {
         return true;
      } else {
         if(this.type == 1) {
            if(QuestManager.instance.testMissionValueBit(this.id, this.targetRanges[slot][0], this.targetRanges[slot][1])) {
               met = true;
            }
         } else if(QuestManager.instance.testQuestValueBit(this.id, this.targetRanges[slot][0], this.targetRanges[slot][1])) {
            met = true;
         }

         return met;
      }
   }

   public String getMobName(int slot) {
      return this.targetKinds[slot] == 0?this.mobNames[slot]:null;
   }

   public int getItemId(int slot) {
      return this.targetKinds[slot] == 1?this.itemIds[slot]:-1;
   }

   public int getHeldCount(int slot) {
      // For a mob target, this reads the quest or mission value at the mob id. For an item target,
      // it is the bag's total count of that item type.
      return this.targetKinds[slot] == 0?(this.type == 1?QuestManager.instance.getMissionValue(this.id, this.mobIds[slot]):QuestManager.instance.getQuestValue(this.id, this.mobIds[slot])):PlayerInventory.current.bag.totalCountOfType(this.itemIds[slot]);
   }
}
