/*
 * Holds one item definition and decodes it from a binary stream. read takes a type byte and a
 * version short, then readItem picks the concrete class by type: 1 is ConsumableItem, 2 is
 * UnitStats, 3 and 4 are plain Item, 5 is Bonus, and 6 and 7 are EquipmentItem. In each case
 * ItemHeaderReader fills the shared header first, then the type-specific tail is read in a fixed
 * field order. The profile flag selects one of two encodings: single longs and ints, or split
 * date/time/ms fields and text durations. The remaining methods answer questions from decoded
 * fields: bit tests on flags, jobMask and stateMask, slot comparisons and typeCode ranges.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class Item {
	public String name;
	public String description;
	public boolean hidden;
	/**
	 * typeCode is the value indexOfItem matches and the value getCategory, isEquipmentKind and
	 * isArmorKind test; flags is tested bit by bit through hasFlag and the hasFlag* helpers.
	 */
	public int typeCode, flags, sortKey, sortOrder;

	public int width;
	public int height;
	public int weight;
	/**
	 * setFlags resets this to 99 when flag bit 3 is set and to 1 otherwise; isMultiStack reports
	 * whether it exceeds 1.
	 */
	public int stackCount = 1;

	// 装備・表示用の共通データ (ItemHeaderReader が読む)
	public int iconId;
	/** Equipment part index, compared with CardFilter.colorText* and the slot ids 10 to 12. */
	public int slot;
	public int requiredLevel;
	/**
	 * Bit n set means job n can use the item, as isUsableBy tests.
	 */
	public int jobMask;
	/** One bit per actor state (animationState) in which the item can be equipped. */
	public long stateMask;
	public int value;
	public int level;
	/**
	 * For types 6 and 7 this is the stored byte minus one, so it ranges from -1 to 254.
	 */
	public int grade;
	public int rarity;
	public int strength, agility, intelligence, vitality;
	/**
	 * Filled by readStats; its length is the count byte read first, 0 to 255.
	 */
	public int[] statValues;
	public byte[] extraData;

	// 着せ替えパーツ (ServerRequests.readRegionInfo が設定する)
	public int site;
	public long primaryCode, secondaryCode, tertiaryCode;

	public int stackIndex;
	public int petIndex;
	public int tier;
	public int slotCount;
	public int speciesId;
	/** Zero for items that never expire. */
	public long expireTime;

	/**
	 * Scans from offset up to but not including total and returns the first index whose typeCode
	 * matches, or -1. Every element in that range must be non-null, and total must not exceed
	 * items.length.
	 */
	public static int indexOfItem(int itemCode, Item[] items, int offset, int total) {
		for (int i = offset; i < total; i++)
			if (items[i].typeCode == itemCode)
				return i;

		return -1;
	}

	/**
	 * Reads must follow the stream layout exactly: each case calls ItemHeaderReader.read first,
	 * then reads its tail in field order, so a skipped or extra read shifts every later field.
	 * version gates fields that only newer streams carry (0x6a is 106, 0x6c is 108).
	 */
	public static Item readItem(int itemType, DataInput dis, int version, boolean profile)
			throws IOException {
		Item item = null;

		switch (itemType) {
			case 1:
				ConsumableItem itemConsumable = new ConsumableItem();
				item = itemConsumable;

				ItemHeaderReader.read(item, dis, version, profile);

				// An int the item does not keep is read and discarded so later fields stay
				// aligned.
				dis.readInt();
				itemConsumable.targetType = dis.readUnsignedByte();
				itemConsumable.restoreType = dis.readUnsignedByte();

				// Runs after targetType and restoreType are read; effectMode is set to 7
				// afterwards in either case.
				itemConsumable.updateEffect();

				if (version >= 0x6a) {
					itemConsumable.readStats(dis, profile);
					itemConsumable.level = dis.readUnsignedShort();
				}

				itemConsumable.extraData = ScriptLoader.readBytes(dis);
				itemConsumable.effectMode = 7;
				break;

			case 2:
				UnitStats itemAccessory = new UnitStats();
				item = itemAccessory;

				ItemHeaderReader.read(itemAccessory, dis, version, profile);

				itemAccessory.unitClass = dis.readUnsignedShort();
				itemAccessory.statValue = dis.readInt();

				if (profile)
					itemAccessory.durationMinutes = dis.readInt();
				else {
					// five comma-separated parts, largest unit first, summed into minutes
					String[] durationSpec = CoreUtil.split(IoUtils2.readLengthPrefixedString(dis), ',', 5);
					// Example: "0,1,2,3,4" gives 4 + 60*3 + 1440*2 + 10080*1 + 44640*0 = 13144
					// minutes; the multipliers are an hour, a day, a week and 31 days in minutes.
					// A non-numeric part makes Integer.parseInt throw NumberFormatException.
					itemAccessory.durationMinutes = 0;
					itemAccessory.durationMinutes += Integer.parseInt(durationSpec[4]);
					itemAccessory.durationMinutes += 60 * Integer.parseInt(durationSpec[3]);
					itemAccessory.durationMinutes += 1440 * Integer.parseInt(durationSpec[2]);
					itemAccessory.durationMinutes += 10080 * Integer.parseInt(durationSpec[1]);
					itemAccessory.durationMinutes += 44640 * Integer.parseInt(durationSpec[0]);
				}
				break;

			case 4:
				Item itemWeapon = new Item();
				ItemHeaderReader.read(itemWeapon, dis, version, profile);
				item = itemWeapon;

				// The non-profile encoding carries one extra byte for this type, read and dropped.
				if (!profile)
					dis.readByte();
				break;

			// Type 3 has no fields beyond the header.
			case 3:
				Item itemArmor = new Item();
				ItemHeaderReader.read(itemArmor, dis, version, profile);
				item = itemArmor;

				break;

			case 5:
				Bonus bonus = new Bonus();
				item = bonus;

				ItemHeaderReader.read(bonus, dis, version, profile);
				bonus.slotValue = dis.readInt();
				bonus.slotId = dis.readUnsignedByte();
				// the skill the core gives (SkillCombineWindow, GamePacket.moveReadyItemsCount)
				bonus.itemId = dis.readInt();
				bonus.active = dis.readUnsignedByte() != 0;
				bonus.bonusTarget = dis.readUnsignedByte();
				// slotCost exists from version 106 and extraData from version 108; older streams
				// leave both unset.
				if (version >= 0x6a)
					bonus.slotCost = dis.readInt();
				if (version >= 0x6c)
					bonus.extraData = ScriptLoader.readBytes(dis);

				break;

			case 6: {
				EquipmentItem equipment = new EquipmentItem();
				ItemHeaderReader.read(equipment, dis, version, profile);
				// A stored 0 becomes -1.
				equipment.grade = dis.readUnsignedByte() - 1;
				equipment.rarity = dis.readUnsignedByte();

				// The profile encoding keeps the timestamp as one long; the other splits it into
				// date, time and milliseconds.
				if (profile) {
					equipment.createdAt = dis.readLong();
					equipment.stateFlags = dis.readByte();
					equipment.readStats(dis, profile);
				} else {
					int datePart = dis.readInt();
					int timePart = dis.readInt();
					int msPart = dis.readUnsignedShort();
					// A zero date part means no timestamp, and createdAt is left unset.
					if (datePart != 0)
						equipment.createdAt = CoreUtil.toTimestamp(datePart, timePart, msPart);

					int stateBits = dis.readUnsignedByte();
					// Example: a raw byte of 1 sets bit 1 of stateFlags and clears bit 0; bits
					// above 1 are not copied.
					boolean bit0 = CoreUtil.testBit(stateBits, 0);
					boolean bit1 = CoreUtil.testBit(stateBits, 1);
					// bits 0 and 1 are stored swapped
					equipment.stateFlags = CoreUtil.setBit(equipment.stateFlags, 0, bit1);
					equipment.stateFlags = CoreUtil.setBit(equipment.stateFlags, 1, bit0);
					equipment.readStats(dis, profile);
				}

				// From version 106 the level is an unsigned short (0 to 65535); before that it is
				// a single byte.
				if (version >= 0x6a)
					equipment.level = dis.readUnsignedShort();
				else
					equipment.level = dis.readUnsignedByte();
				equipment.refineLevel = dis.readUnsignedByte();
				// Each of the four attributes is a signed short, so negative values are possible.
				equipment.strength = dis.readShort();
				equipment.agility = dis.readShort();
				equipment.intelligence = dis.readShort();
				equipment.vitality = dis.readShort();
				equipment.extraData = ScriptLoader.readBytes(dis);
				item = equipment;
				break;
			}

			case 7: {
				EquipmentItem equipment = new EquipmentItem();
				ItemHeaderReader.read(equipment, dis, version, profile);
				equipment.grade = dis.readUnsignedByte() - 1;
				equipment.rarity = dis.readUnsignedByte();

				if (profile) {
					equipment.createdAt = dis.readLong();
					equipment.validFrom = dis.readLong();
					equipment.validUntil = dis.readLong();
					equipment.stateFlags = dis.readByte();
					equipment.readStats(dis, profile);
					// This trailing byte exists only in the profile encoding and is discarded.
					dis.readByte();
				} else {
					int createdDate = dis.readInt();
					int createdTime = dis.readInt();
					int createdMs = dis.readUnsignedShort();
					if (createdDate != 0)
						equipment.createdAt = CoreUtil.toTimestamp(createdDate, createdTime, createdMs);

					// validFrom and validUntil use the same three-part layout and zero-date rule
					// as createdAt.
					int fromDate = dis.readInt();
					int fromTime = dis.readInt();
					int fromMs = dis.readUnsignedShort();
					if (fromDate != 0)
						equipment.validFrom = CoreUtil.toTimestamp(fromDate, fromTime, fromMs);

					int untilDate = dis.readInt();
					int untilTime = dis.readInt();
					int untilMs = dis.readUnsignedShort();
					if (untilDate != 0)
						equipment.validUntil = CoreUtil.toTimestamp(untilDate, untilTime, untilMs);

					int stateBits = dis.readUnsignedByte();
					boolean bit0 = CoreUtil.testBit(stateBits, 0);
					boolean bit1 = CoreUtil.testBit(stateBits, 1);
					// bits 0 and 1 are stored swapped
					equipment.stateFlags = CoreUtil.setBit(equipment.stateFlags, 0, bit1);
					equipment.stateFlags = CoreUtil.setBit(equipment.stateFlags, 1, bit0);
					equipment.readStats(dis, profile);
				}

				// Unlike type 6, type 7 carries no level, refine level or attribute shorts.
				equipment.extraData = ScriptLoader.readBytes(dis);
				item = equipment;
				break;
			}

			default:
				// Any other type code aborts the read with a RuntimeException whose message starts
				// with the code.
				throw new RuntimeException(itemType + ":NoScuhItemType");
		}
		return item;
	}

	/**
	 * Reads the type byte and the version short, then decodes with the profile encoding.
	 */
	public static Item read(DataInput dis) throws IOException {
		int type = dis.readUnsignedByte();
		int version = dis.readUnsignedShort();
		return readItem(type, dis, version, true);
	}

	/**
	 * Reads the stat block that consumables and equipment carry: a count, then one signed short
	 * per stat.
	 */
	public void readStats(DataInput dis, boolean profile) throws IOException {
		// A count of 0 yields an empty array.
		statValues = new int[dis.readUnsignedByte()];
		for (int i = 0; i < statValues.length; i++)
			statValues[i] = dis.readShort();
	}

	/**
	 * Tests bit number state of stateMask; stateMask 5 (binary 101) gives true for 0 and 2 and
	 * false for 1. state should be 0 to 63, because Java uses only the low six bits of a long
	 * shift count.
	 */
	public boolean canEquip(int state) {
		return (stateMask >> state & 1L) != 0L;
	}

	/**
	 * Same test on the int jobMask, so job should be 0 to 31.
	 */
	public boolean isUsableBy(int job) {
		return (jobMask >> job & 1) != 0;
	}

	public boolean allowsSlot(int slot) {
		return this.slot == slot;
	}

	/**
	 * A null other never overlaps; otherwise two items overlap when they share a slot.
	 */
	public boolean overlapsWith(Item other) {
		return other != null && slot == other.slot;
	}

	/** Three appearance codes; a zero code marks an unused one. */
	public int getCodeCount() {
		return 3;
	}

	/**
	 * Indexes 0 and 1 pick the first two codes; any other index, including a negative one, returns
	 * tertiaryCode.
	 */
	public long getCode(int i) {
		return i == 0 ? primaryCode : i == 1 ? secondaryCode : tertiaryCode;
	}

	// フラグ0の付いたアイテムだけが場に出せる
	public boolean isSpawnable() {
		return hasFlagZero();
	}

	/** Armor kinds go into the second equipment set (PlayerInventory.equipmentAlt). */
	public boolean usesAltSlot() {
		return isArmorKind();
	}

	public boolean hasFlag(int flag) {
		return CoreUtil.testBit(flags, flag);
	}

	public void setFlags(int flags) {
		this.flags = flags;
		// Example: flags 8 sets bit 3 and gives 99; flags 7 gives 1. Assigning the public flags
		// field directly skips this update.
		stackCount = CoreUtil.testBit(flags, 3) ? 99 : 1;
	}

	public int getCategory() {
		// Integer division: 305123 gives 30, and 9999 gives 0.
		return typeCode / 10000;
	}

	public boolean hasFlagTwo() {
		return CoreUtil.testBit(flags, 2);
	}

	public boolean hasFlagOne() {
		return CoreUtil.testBit(flags, 1);
	}

	public boolean hasFlagZero() {
		return CoreUtil.testBit(flags, 0);
	}

	public boolean hasFlagFour() {
		return CoreUtil.testBit(flags, 4);
	}

	public boolean hasFlagFive() {
		return CoreUtil.testBit(flags, 5);
	}

	public boolean isMultiStack() {
		return stackCount > 1;
	}

	public boolean hasFlagSix() {
		return CoreUtil.testBit(flags, 6);
	}

	public boolean isSpecial() {
		// True for ConsumableItem and its subclasses only.
		return this instanceof ConsumableItem;
	}

	public boolean isEquipmentKind() {
		// The ranges are half-open: 40000 to 109999, 300000 to 359999 and 400000 to 459999. For
		// example, 50000 is equipment but not armor.
		return (40000 <= typeCode && typeCode < 110000) ||
				(300000 <= typeCode && typeCode < 360000) ||
				(400000 <= typeCode && typeCode < 460000);
	}

	public boolean isArmorKind() {
		// These are the two upper ranges of isEquipmentKind, so every armor kind is also an
		// equipment kind.
		return (300000 <= typeCode && typeCode < 360000) ||
				(400000 <= typeCode && typeCode < 460000);
	}

	@Override
	public String toString() {
		return name;
	}
}
