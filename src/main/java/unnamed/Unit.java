/*
 * Holds one item instance. Most fields are written directly by other classes; only setCount, the
 * byte-data setData, removeEntry and copyFrom bump changeCount, while slotting cores does not.
 * Getters that read the definition need item set, and the uid constructor leaves it null. Cores
 * are kept in slots, enhancement effects in slotIds and slotValues.
 */
package unnamed;

/**
 * An item the player holds: its definition (item), the stacked amount and the per-instance state
 * the server keeps for it (uid, revision, rank, enhancement, slotted entries, appearance data).
 */
public class Unit {

	/**
	 * units, emptyUnits and each new unit's attachments start as this one shared empty array.
	 */
	public static final Unit[] EMPTY = new Unit[0];
	public static Unit[] emptyUnits = EMPTY;
	public static Unit[] units = EMPTY;

	public Item item;
	public int amount = 1;
	public long uid;
	public long serial;
	public int ownerId;
	public int typeCode;

	// 変更の検出用
	public int changeCount;
	public int revision;
	public int savedRevision;

	/**
	 * rank and linkIndex start at -1 rather than 0 until set.
	 */
	public int rank = -1;
	public int tier;
	public int level;
	public int experience;
	public int energy;
	public int rarity;
	public int element;
	public int attribute;
	public int flags;
	public boolean flag;
	public boolean active = true;
	public int extraIndex;
	public int plusLevel;
	public int startSize;
	public int endSize;
	public int score;
	public int stock;
	public int linkIndex = -1;
	public int quality;
	public int enchant;
	public int reforge;
	public int gemCount;
	public int[] gemTypes = new int[0];
	public int[] gemValues = new int[0];
	public int[] modifiers = new int[0];
	public String description = "";
	public byte[] extraData;

	public UnitEntry[] entries = new UnitEntry[0];
	public UnitEntry[] slots = new UnitEntry[0];
	public int slotCount;
	/**
	 * 強化の枠: 効果の種類と値。強化（GameActions.restoreCombine）が slotCount の位置に足し、
	 * 記録（GameData.readFullState）は level 個を読み、画面（DialogFactory、UnitSidePanel）は
	 * extraIndex 個を見せる。同じ二つの配列で、上限（UnitSidePanel の 9 行）までの場所を持つ。
	 */
	public int[] slotIds = new int[9];
	public int[] slotValues = new int[9];
	/**
	 * These four names refer to the same two arrays, so a write through any of them is seen by
	 * all; assigning a new array to one field ends the sharing for that field only.
	 */
	public int[] slotsA = slotIds;
	public int[] slotsB = slotValues;
	public int[] levelSlots = slotIds;
	public int[] levelValues = slotValues;
	public int[] stats = new int[0];
	public Skill[] skills = new Skill[0];
	public Bonus[] ingredients = new Bonus[0];
	public Unit[] attachments = EMPTY;

	private byte[][][] data;

	public Unit(Item item) {
		this.item = item;
	}

	public Unit(Item item, int amount) {
		this.item = item;
		this.amount = amount;
	}

	public Unit(long uid) {
		this.uid = uid;
	}

	public int count() {
		return amount;
	}

	public int getCount() {
		return amount;
	}

	public void setCount(int count) {
		amount = count;
		changeCount++;
	}

	/**
	 * Room left in this stack before it reaches the type's stack size.
	 */
	public int freeSpace() {
		// Negative when amount exceeds the type's stack size.
		return item.stackCount - amount;
	}

	public String name() {
		return item.name;
	}

	public Item getItem() {
		return item;
	}

	public int getSortKey() {
		return item.sortKey;
	}

	public boolean hasData() {
		// data stays null until setData or copyFrom sets it.
		return data != null;
	}

	public byte[][][] getData() {
		return data;
	}

	public void setData(byte[][][] data) {
		this.data = data;
		changeCount++;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setStat(int index, int value) {
		if (index >= stats.length) {
			// Example: with stats of length 2, setStat(4, 7) grows it to length 5, keeps both
			// values and leaves 2 and 3 at zero.
			int[] grown = new int[index + 1];
			System.arraycopy(stats, 0, grown, 0, stats.length);
			stats = grown;
		}
		stats[index] = value;
	}

	public int getStat(int index) {
		// Indices past the array read 0, matching the zero fill in setStat.
		return index < stats.length ? stats[index] : 0;
	}

	public void removeEntry(int index) {
		// index must lie inside entries. Removing index 1 of [a, b, c] copies a, then c into place
		// 1, giving [a, c].
		UnitEntry[] rest = new UnitEntry[entries.length - 1];
		System.arraycopy(entries, 0, rest, 0, index);
		System.arraycopy(entries, index + 1, rest, index, rest.length - index);
		entries = rest;
		changeCount++;
	}

	/**
	 * Takes over the other unit's amount and state; the definition stays.
	 */
	public void copyFrom(Unit other) {
		// Arrays and data are assigned, not copied, so both units share them; item, slots, skills,
		// level and the slot arrays keep this unit's own values.
		amount = other.amount;
		uid = other.uid;
		rank = other.rank;
		flags = other.flags;
		quality = other.quality;
		gemCount = other.gemCount;
		gemTypes = other.gemTypes;
		gemValues = other.gemValues;
		enchant = other.enchant;
		reforge = other.reforge;
		modifiers = other.modifiers;
		data = other.data;
		changeCount++;
	}

	/**
	 * Orders by the definition's sort order, then by type code.
	 */
	public int compareTo(Unit other) {
		// Subtraction gives the sign: equal sort orders with type codes 5 and 3 return 2, so this
		// unit sorts after the other.
		if (item.sortOrder != other.item.sortOrder) {
			return item.sortOrder - other.item.sortOrder;
		}
		return item.typeCode - other.item.typeCode;
	}

	public Item asGearItem() {
		return item;
	}

	public ConsumableItem getWazaItem() {
		// Throws ClassCastException unless the definition is a ConsumableItem; isCdKind checks
		// that first.
		return (ConsumableItem) item;
	}

	public Item getItemData() {
		return item;
	}

	public Item getTemplate() {
		return item;
	}

	public ConsumableItem asCd() {
		return (ConsumableItem) item;
	}

	public boolean isUnitStats() {
		return item instanceof UnitStats;
	}

	public Item asItem() {
		return item;
	}

	/** 消費アイテム（技カード）の技。 */
	public WazaData asCommand() {
		return ((ConsumableItem) item).waza;
	}

	/** 消費アイテム（asCd で扱う種類）なら true。 */
	public boolean isCdKind() {
		return item instanceof ConsumableItem;
	}

	/**
	 * コアを差せる枠の大きさ。研磨で endSize が増える（ItemMenuScreen、ItemPurchasePanel）。
	 */
	public int getTotalSize() {
		// Same value as getCapacity, since both read endSize.
		return endSize;
	}

	/** 差したコアの minCount の合計がこの値までに収まる（GameActions.applyEquipment）。 */
	public int getCapacity() {
		return endSize;
	}

	/**
	 * コアを一つ差す（GameActions.applyEquipment）。リンクは呼び出し側が選んだ値に置き換わる。
	 */
	public void setData(int itemId, int linkIndex, String label, Bonus bonus) {
		// Appends to slots, not to entries, which removeEntry edits; linkIndex is one value for
		// the whole unit.
		UnitEntry entry = new UnitEntry();
		entry.itemId = itemId;
		entry.label = label;
		entry.bonus = bonus;
		UnitEntry[] grown = new UnitEntry[slots.length + 1];
		System.arraycopy(slots, 0, grown, 0, slots.length);
		grown[slots.length] = entry;
		slots = grown;
		this.linkIndex = linkIndex;
	}

	/** 技を一つ足す（GameData.readFullState）。差したコアとしても持つ（GameActions.refreshItemLists が読む）。 */
	public void addSkill(int skillId, int value, String name, Bonus bonus) {
		Skill[] grown = new Skill[skills.length + 1];
		System.arraycopy(skills, 0, grown, 0, skills.length);
		grown[skills.length] = new Skill(skillId, value, name, bonus);
		skills = grown;
		// Passing the current linkIndex leaves it unchanged.
		setData(skillId, linkIndex, name, bonus);
	}
	/** 研磨の上限を持つ装備としての見方。上限は定義のコア枠の数。 */
	public Unit asBp() {
		return this;
	}

	/** endSize を研磨で広げられる上限。 */
	public int getMaxSize() {
		return item.slotCount;
	}

	/** 同じ定義のアイテムなら真（予備の装備枠で同じものを二つ持たない）。 */
	public boolean matches(Unit other) {
		// Compares the definitions' type codes, so two instances of one item match; null never
		// does.
		return other != null && item.typeCode == other.item.typeCode;
	}

	/** 強化の段階。装備の見た目の段階として送られ、4 と 5 で光る。 */
	public int getValue() {
		return tier;
	}

	/** 差したコアの並びで a 番と b 番を入れ替える。 */
	public void setValues(int a, int b) {
		// Both must be valid slot positions; equal a and b leave the order unchanged.
		UnitEntry t = slots[a];
		slots[a] = slots[b];
		slots[b] = t;
	}

	public void setLevelRaw(int level) {
		this.level = level;
	}

	/** 記録に書く個数。 */
	public int getStatusByte() {
		return amount;
	}

	public int getGrade() {
		return item.grade;
	}

	/** 装備の部位。 */
	public int getSlotCode() {
		return item.slot;
	}

	/** 装備していないものだけ別の置き場へ移せる。 */
	public boolean isTransferable() {
		// Depends on PlayerInventory.current, so the answer follows changes in equipment.
		return !PlayerInventory.current.isEquipped(this);
	}

	public boolean isTimeLimited() {
		// Reads item.expireTime, while getExpiration reads EquipmentItem.validUntil; the two are
		// separate fields.
		return item.expireTime != 0L;
	}

	/** 期限の日時。まだ届いていなければ null。 */
	public java.util.Date getExpiration() {
		// validUntil is taken as milliseconds since the epoch, as the Date constructor expects,
		// and 0 counts as unset.
		if (item instanceof EquipmentItem && ((EquipmentItem) item).validUntil != 0L) {
			return new java.util.Date(((EquipmentItem) item).validUntil);
		}
		return null;
	}
}
