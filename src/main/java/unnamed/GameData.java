/*
 * Game tables and static helpers for units. They cover binary readers and writers for unit state
 * and inventory change entries, a damage formula, moves between item bags, and filters over the
 * current player's bag. readSavedUnit wraps readUnit, which reads a uid and then the body through
 * readFullState. readEntry uses its header to decide whether to read a whole unit or only adjust
 * counts in a bag. computeDamage needs sharedInstance set first, because it reads that instance's
 * multipliers. Several helpers rely on the PlayerInventory.current, Config.instance and
 * Battle.instance singletons.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class GameData {
   public static GameData sharedInstance;
   public static boolean initialized;
   /**
    * Tier ids, parallel by index to tierLimits: the tier at index i has the limit at the same
    * index, and both arrays hold seven entries.
    */
   public static final int[] tierIds = new int[]{14903, 14904, 14905, 14906, 14907, 14908, 14909};
   protected static final int[] tierLimits;
   public static final int tierCount;
   /**
    * Stage ids are parallel by index to stageCosts and stageLevels, nine entries each; the bonus
    * arrays below follow the same pattern with three entries each.
    */
   public static final int[] stageIds;
   private static final int[] stageCosts;
   public static final int[] stageLevels;
   public static final int stageCount;
   public static final int[] bonusIds;
   private static final int[] bonusCosts;
   public static final int[] bonusLevels;
   public static final int bonusCount;
   public static final int[] specialIds = new int[]{17011};
   /**
    * Final factor in computeDamage; 1.0 leaves damage unscaled.
    */
   public static float speedScale = 1.0F;
   public ItemDatabase defaultConfig = new ItemDatabase();
   public ItemDatabase config;
   /**
    * Indexed by the defender item's sortOrder in computeDamage, so that value must lie in 0..16
    * for these 17 entries.
    */
   private final float[] multipliers;
   /**
    * Eight slots each; the constructor fills slots 0 to 3 and the rest stay zero.
    */
   public int[] stackCounts;
   public int[] stackLevels;
   private float[][] matrixA;
   private float[][] matrixB;

   public GameData(float[][] matrixA, float[][] matrixB) {
      // config starts out as the same object as defaultConfig, so changes made through one show in
      // the other until config is reassigned.
      this.config = this.defaultConfig;
      this.multipliers = new float[]{0.1F, 0.2F, 0.6F, 1.0F, 2.0F, 3.0F, 4.0F, 8.0F, 12.0F, 16.0F, 20.0F, 25.0F, 30.0F, 35.0F, 40.0F, 45.0F, 50.0F};
      this.stackCounts = new int[8];
      this.stackLevels = new int[8];
      this.stackCounts[0] = 1;
      this.stackLevels[0] = 2;
      this.stackCounts[1] = 1;
      this.stackLevels[1] = 2;
      this.stackCounts[2] = 3;
      this.stackLevels[2] = 4;
      this.stackCounts[3] = 5;
      this.stackLevels[3] = 6;
      this.matrixA = matrixA;
      this.matrixB = matrixB;
   }

   /**
    * Stream layout is a short revision followed by a unit as readUnit expects. readFullState
    * increments unit.revision, and the assignments after readUnit override that, so revision and
    * savedRevision are equal right after loading.
    */
   public static Unit readSavedUnit(DataInputStream stream) throws IOException {
      short savedRevision = stream.readShort();
      Unit unit = readUnit(stream);
      unit.revision = savedRevision;
      unit.savedRevision = savedRevision;
      return unit;
   }

   /**
    * Reads the 8-byte uid, then the body through readFullState. Units whose item type code
    * CoreUtil.indexOf finds among the first specialTypeCount entries of specialTypeCodes get
    * PlayerInventory.sceneData attached.
    */
   public static Unit readUnit(DataInputStream stream) throws IOException {
      Config currentConfig = Config.instance;
      long uid = stream.readLong();
      Unit unit = new Unit(uid);
      readFullState(unit, stream);
      if(CoreUtil.indexOf(currentConfig.specialTypeCodes, 0, currentConfig.specialTypeCount, unit.item.typeCode) >= 0) {
         unit.setData(PlayerInventory.sceneData);
      }

      return unit;
   }

   /**
    * Returns the level of the last item in the owner's order whose template has species id 0, or 0
    * when none does; later matches overwrite earlier ones.
    */
   public static int findLeaderLevel(Owner owner) {
      int level = 0;

      for(int i = 0; i < owner.getItemCount(); ++i) {
         Unit unit = owner.getItemObjectAt(i);
         if(unit.getTemplate().speciesId == 0) {
            level = unit.level;
         }
      }

      return level;
   }

   /**
    * Example: power 2 gives base 20; a defender sortOrder of 3 gives multiplier 1.0, and an
    * attacker with sortOrder 0 and level 1 gives factor 100*(1.0+0)*2 = 200; 20*200/10 = 400,
    * times speedScale 1.0 is 400.
    */
   public static int computeDamage(Unit attacker, Unit defender, int power) {
      int base = power * 5 + 10;
      GameData data = sharedInstance;
      float factor = 100.0F * (data.multipliers[defender.item.sortOrder] + (float)attacker.item.sortOrder) * (float)(attacker.level + 1);
      return (int)((float)base * factor / 10.0F * speedScale);
   }

   /**
    * Linear scan that returns the first index whose typeCode matches, or -1 when none does,
    * including for an empty array.
    */
   public static int indexOfItem(Item[] items, int typeCode) {
      int index;
      for(index = 0; index < items.length; ++index) {
         if(items[index].typeCode == typeCode) {
            return index;
         }
      }

      index = -1;
      return index;
   }

   /**
    * Header layout is uid, an ignored int, an unsigned-byte total count, a signed short change
    * count and an end marker. If the change equals the total, a full unit follows; any other
    * positive change calls removeByUid on the bag, and a negative one reduces the unit by its
    * absolute value. A change of 0 reads nothing more and returns null.
    */
   public static Unit readEntry(DataInputStream stream, ItemBag bag) throws IOException {
      PlayerInventory inventory = PlayerInventory.current;
      long uid = stream.readLong();
      stream.readInt();
      int totalCount = stream.readUnsignedByte();
      short changeCount = stream.readShort();
      IoUtil.expectEndMarker(stream);
      Unit unit = null;
      // A positive change adds items, a negative one removes them
      if(changeCount > 0) {
         if(totalCount == changeCount) {
            unit = readUnit(stream);
            bag.appendItem(unit);
            // The freshly read unit's uid must equal the inventory's next item id; otherwise an
            // IOException is thrown.
            if(inventory.nextItemId() != unit.uid) {
               throw new IOException();
            }
         } else {
            bag.removeByUid(uid, changeCount);
            unit = bag.getByUid(uid);
         }
      } else if(changeCount < 0) {
         unit = bag.getByUid(uid);
         bag.reduceItem(unit, -changeCount);
      }

      return unit;
   }

   public static Item readItemEntry(DataInput input, ItemDatabase database, int index) throws IOException {
      return Item.read(input);
   }

   /**
    * Field order must match the stream exactly: three ignored values, then model id, flags,
    * experience, energy, rarity and level, the per-level pairs, element, attribute, skills, an end
    * marker, rank, five stats, a presence flag and the item.
    */
   public static void readFullState(Unit unit, DataInputStream stream) throws IOException {
      stream.readInt();
      stream.readUnsignedByte();
      stream.readInt();
      int modelId = stream.readUnsignedShort();
      unit.flags = stream.readByte();
      unit.experience = stream.readInt();
      unit.energy = stream.readUnsignedShort();
      // The unsigned short read as modelId is stored in amount.
      unit.amount = modelId;
      ++unit.revision;
      unit.rarity = stream.readUnsignedByte();
      unit.level = stream.readUnsignedByte();

      // levelSlots and levelValues must hold at least unit.level entries, and level can be up to
      // 255.
      for(int i = 0; i < unit.level; ++i) {
         unit.levelSlots[i] = stream.readUnsignedByte();
         unit.levelValues[i] = stream.readUnsignedShort();
      }

      unit.element = stream.readByte();
      unit.attribute = stream.readByte();
      // Skills are rebuilt from scratch, and setting active on the last element relies on addSkill
      // appending the new skill at the end.
      unit.skills = new Skill[0];
      int skillCount = stream.readUnsignedByte();

      for(int i = 0; i < skillCount; ++i) {
         int skillId = stream.readUnsignedShort();
         String name = IoUtil.readString(stream);
         stream.readUnsignedShort();
         boolean active = stream.readBoolean();
         int value = stream.readInt();
         Bonus bonus = null;
         if(stream.readBoolean()) {
            bonus = (Bonus)Item.read(stream);
         }

         // Entries with id 0 are still fully consumed from the stream but are not added; stored
         // ids carry a 110000 offset, so wire id 5 becomes 110005.
         if(skillId != 0) {
            unit.addSkill(skillId + 110000, value, name, bonus);
            unit.skills[unit.skills.length - 1].active = active;
         }
      }

      IoUtil.expectEndMarker(stream);
      int rank = stream.readUnsignedByte();
      unit.setRank(rank);

      for(int i = 0; i < 5; ++i) {
         unit.setStat(i, stream.readUnsignedByte());
      }

      // The item must be present; a false flag aborts with RuntimeException.
      if(!stream.readBoolean()) {
         throw new RuntimeException();
      } else {
         unit.item = Item.read(stream);
         IoUtil.expectEndMarker(stream);
      }
   }

   /**
    * Writes uid, type code, a zero byte and a zero int, the count as a short, flags, rarity and
    * level, the per-level pairs, element, attribute, eight skill ids and two end markers.
    */
   public static void writeFullState(Unit unit, DataOutput output) throws IOException {
      output.writeLong(unit.uid);
      output.writeInt(unit.item.typeCode);
      output.writeByte(0);
      output.writeInt(0);
      output.writeShort(unit.getCount());
      output.writeByte(unit.flags);
      output.writeByte(unit.rarity);
      output.writeByte(unit.level);

      int i;
      for(i = 0; i < unit.level; ++i) {
         output.writeByte(unit.levelSlots[i]);
         output.writeShort(unit.levelValues[i]);
      }

      output.writeByte(unit.element);
      output.writeByte(unit.attribute);

      // Always eight skill slots; empty ones are written as 0
      for(i = 0; i < 8; ++i) {
         if(i < unit.skills.length) {
            // Removes the 110000 offset that readFullState adds; skills past the eighth are not
            // written.
            output.writeShort(unit.skills[i].skillId - 110000);
         } else {
            output.writeShort(0);
         }
      }

      IoUtil.writeEndMarker(output);
      IoUtil.writeEndMarker(output);
   }

   public static void moveUnit(ItemBag target, ItemBag source, Unit unit, int amount) {
      // For stacking items, both checks run before either bag changes, so a failed move leaves
      // both bags untouched.
      if(unit.item.isMultiStack()) {
         if(!target.canAdd(unit.item, amount)) {
            throw new RuntimeException("dst");
         }

         if(unit.getCount() < amount) {
            throw new RuntimeException("src");
         }

         source.reduceItem(unit, amount);
         target.addType(unit.item, amount);
      } else {
         // A non-stacking unit moves as a single object and amount is not used; the revision bump
         // records the change.
         target.appendItem(unit);
         source.removeItem(unit);
         ++unit.revision;
      }

   }

   public static void copyPairs(Vector first, Vector second) {
      Battle.instance.syncItems(first, second);
   }

   /**
    * Units the player has equipped never spawn. Otherwise a unit qualifies if it has no skills and
    * a spawnable item, or if it carries data and the given bag contains it.
    */
   public static boolean shouldSpawn(Unit unit, ItemBag bag) {
      boolean result = true;
      boolean eligible = false;
      if(PlayerInventory.current.isEquipped(unit)) {
         result = false;
      } else {
         if(unit.skills.length <= 0 && unit.item.isSpawnable()) {
            eligible = true;
         }

         if(eligible || unit.hasData() && bag.contains(unit)) {
            eligible = true;
         }

         result = eligible;
      }

      return result;
   }

   public static boolean matchesSpecies(Unit unit, Item item) {
      // bonusTarget is used as an index into DifficultyTable.speciesIds, so it must lie within
      // that array; non-Bonus items and targets of 0 or less never match.
      return item instanceof Bonus && ((Bonus)item).bonusTarget > 0 && DifficultyTable.speciesIds[((Bonus)item).bonusTarget] == unit.getTemplate().speciesId;
   }

   /**
    * Collects units from the current player's bag, in bag order, whose item is a Bonus targeting
    * this unit's species; returns an empty array when none match.
    */
   public static Unit[] findMatchingUnits(Unit unit) {
      ItemBag bag = PlayerInventory.current.bag;
      Vector matches = new Vector();

      for(int i = 0; i < bag.itemCount(); ++i) {
         Unit candidate = bag.itemAt(i);
         if(matchesSpecies(unit, candidate.item)) {
            matches.addElement(candidate);
         }
      }

      Unit[] result = new Unit[matches.size()];
      matches.copyInto(result);
      return result;
   }

   /**
    * Units that are not time-limited are always valid; a time-limited unit is valid if its
    * template has no expiry time or it already has an expiration set.
    */
   public static boolean isValidUnit(Unit unit) {
      boolean valid = true;
      if(unit.isTimeLimited()) {
         valid = unit.getTemplate().expireTime == 0L || unit.getExpiration() != null;
      }

      return valid;
   }

   public static int computeScore(Unit unit) throws IOException {
      return EquipRankUpPrices.lookupPrice(ResourceSource.getInstance(), unit);
   }

   static {
      // Fills the tables that are not initialized inline; each count comes from the length of its
      // id array.
      tierLimits = new int[]{3, 5, 8, 10, 15, 30, 100};
      tierCount = tierIds.length;
      stageIds = new int[]{14911, 14912, 14913, 14914, 14915, 14916, 14917, 14918, 14919};
      stageCosts = new int[]{100, 100, 100, 100, 100, 100, 100, 100, 100};
      stageLevels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
      stageCount = stageIds.length;
      bonusIds = new int[]{14921, 14922, 14923};
      bonusCosts = new int[]{100, 100, 100};
      bonusLevels = new int[]{1, 2, 3};
      bonusCount = bonusIds.length;
   }
}
