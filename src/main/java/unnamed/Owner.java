package unnamed;

/**
 * A set of equipment slots; slot i holds the Unit equipped there, or null.
 */
public class Owner {

	// 装備の部位は 0〜8（ServerRequests.enterGame が getSlot(8) まで読む）。
	public static final int SLOT_COUNT = 9;

	public Unit[] slots = new Unit[SLOT_COUNT];

	public Owner() {
	}

	/**
	 * One unit per item, in slot order.
	 */
	public Owner(Item[] items) {
		for (int i = 0; i < items.length && i < SLOT_COUNT; i++) {
			if (items[i] != null) {
				slots[i] = new Unit(items[i]);
			}
		}
	}

	/**
	 * Whether the actor may equip the item: its job (animationState) must be in the item's job
	 * mask and its level must reach the item's required level.
	 */
	public static boolean canUse(Item item, Actor actor) {
		return item.isUsableBy(actor.animationState) && actor.baseLevel >= item.requiredLevel;
	}

	public Unit getSlot(int slot) {
		return slots[slot];
	}

	/**
	 * Equips the unit in the slot; the unit that the slot already holds is taken off instead
	 * (ItemSlotUtil.unequipSlot, the server's removed slots in GamePacket).
	 */
	public void setSlot(Unit unit, int slot) {
		slots[slot] = slots[slot] == unit ? null : unit;
	}

	public void setSlots(Unit[] units) {
		for (int i = 0; i < SLOT_COUNT; i++) {
			slots[i] = i < units.length ? units[i] : null;
		}
	}

	/**
	 * Number of equipped units; with getItemObjectAt it walks them in slot order.
	 */
	public int getItemCount() {
		return snapshot().length;
	}

	public Unit getItemObjectAt(int index) {
		return snapshot()[index];
	}

	/**
	 * The equipped units in slot order, empty slots left out (callers read every entry), so a
	 * caller may keep it while the equipment changes.
	 */
	public Unit[] snapshot() {
		int count = 0;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				count++;
			}
		}
		Unit[] copy = new Unit[count];
		count = 0;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				copy[count++] = slots[i];
			}
		}
		return copy;
	}

	/**
	 * The definitions of the equipped items in slot order, empty slots left out
	 * (GameActions.buildStatusArray reads every entry).
	 */
	public Item[] getItems() {
		Unit[] units = snapshot();
		Item[] items = new Item[units.length];
		for (int i = 0; i < units.length; i++) {
			items[i] = units[i].item;
		}
		return items;
	}

	public int indexOf(Unit unit) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == unit) {
				return i;
			}
		}
		return -1;
	}

	public boolean contains(Unit unit) {
		return unit != null && indexOf(unit) >= 0;
	}

	/**
	 * The equipped unit of the given type code, or null.
	 */
	public Unit findById(int typeCode) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].item.typeCode == typeCode) {
				return slots[i];
			}
		}
		return null;
	}

	/**
	 * Hands appearance data to the equipped unit of the given type code.
	 */
	public void setDataForType(int typeCode, byte[][][] data) {
		Unit unit = findById(typeCode);
		if (unit != null) {
			unit.setData(data);
		}
	}

	public void clear() {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
	}
}
