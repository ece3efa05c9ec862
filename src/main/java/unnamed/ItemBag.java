package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Item inventory bag.
//
// API: canAdd() answers whether an amount fits, removeAmount() is raw removal
// assuming the caller already verified possession.
public class ItemBag {

	/**
	 * Only when enabled do sort() and mergeStacks() take before/after totals and throw an Error on
	 * a mismatch.
	 */
	static final boolean checkInvariants = DebugFlags.showFieldInfo; // enables amount consistency checks
	
	public int capacity; // max slot count, e.g. 50
	public Vector items; // Vector of Unit items
	public Vector removedItems; // items removed from the bag
	public short baseVersion; // version when loaded
	public short changeCount; // incremented on every change
	public String name;
	boolean logEnabled;
	
	public ItemBag(boolean logEnabled) {
		this(logEnabled, new Vector(50));
	}
	
	public ItemBag(boolean logEnabled, Vector items) {
		capacity = 50;
	    removedItems = new Vector(capacity);
	    name = MessageUtils.getText(113);
	    // The true value is overwritten on the next line, so the constructor argument alone
	    // decides logging.
	    this.logEnabled = true;
		
	    this.logEnabled = logEnabled;
	    this.items = items;
	}
	
	// Finds the unique unit with the given uid in the vector; returns null if absent.
	private static Unit findItemByUid(final Vector vector, final long uid) {
		for (int i = 0; i < vector.size(); i ++) {
			Unit item = (Unit)vector.elementAt(i);
			if (item.uid == uid) {
				return item;
			}
		}
		return null;
	}
	
	// Reorders items into sorted order using an insertion sort.
	private void sort() {
		
        // debug only: capture total amount before sort for the invariant check
        int insertionScanCount = 0;
        // Zero when checks are off, so the total is never computed in that case.
        final int totalBefore = checkInvariants? totalAmount(): 0;

        Vector sorted = new Vector(items.size());

        for (int i = 0 ; i < items.size() ; i++) {
            Unit item = (Unit)items.elementAt(i);
            int idx = sorted.size();

            // Only a strictly smaller comparison moves the item ahead, so equal items keep their
            // original relative order.
            for (int j = 0 ; j < sorted.size() ; j++) {
                Unit other = (Unit)sorted.elementAt(j);
                if (item.compareTo(other) < 0) {
                    idx = j;
                    // Counts only the items that were inserted ahead of an existing one, which is
                    // how a changed order is detected.
                    ++insertionScanCount;
                    break;
                }
            }

            sorted.insertElementAt(item, idx);
        }

        // copy sorted result back into items in place
        for (int i = 0 ; i < items.size() ; i++) {
            items.setElementAt(sorted.elementAt(i), i);
        }

        // The version moves only when the insertion scan actually reordered something; an already
        // sorted bag keeps its changeCount.
        if (insertionScanCount > 0) ++changeCount;

        // verify total amount unchanged after sort
		if (checkInvariants && totalAmount() != totalBefore) {
			Diagnostics.printMessage(MessageUtils.getText(115));
			throw new Error(MessageUtils.getText(115));
		}
	}
	
	public void load(final DataInputStream dis) throws IOException {
		dis.readLong();
	    readItems(dis, false);
	}
	
	// Removes amount items of type typeCode from the bag.
	// Searches items from the start; if one is found with enough count, calls reduceItem(item, amount).
	// Throws RuntimeException if amount <= 0. Otherwise throws Error "bag_rem_err3"
	// after scanning all items without finding enough.
	public Unit removeAmount(final int typeCode, final int amount) {
		// Zero and negative amounts are rejected rather than treated as no-ops.
		if (!(amount > 0)) throw new RuntimeException();
		for (int i = 0; i < items.size(); i ++) {
			Unit item = (Unit)items.elementAt(i);
			if (item.item.typeCode == typeCode) {
				// Only a single stack holding the whole amount qualifies; amounts split across
				// stacks are not combined, so this can throw even when totalCountOfType is enough.
				if (item.count() >= amount) {
					reduceItem(item, amount);
					return item;
				}
			}
		}
		throw new Error("bag_rem_err3");
	}
	
	// Returns how much of the given amount the first non-empty stack of the type holds.
	public int availableAmount(final int typeCode, final int amount) {
		// Stacks with count() of zero are skipped; the result is capped at the requested amount,
		// e.g. 30 held and 50 asked gives 30.
		if (!(amount > 0)) throw new RuntimeException();
		for (int i = 0; i < items.size(); i ++) {
			Unit item = (Unit)items.elementAt(i);
			if (item.item.typeCode == typeCode && item.count() > 0) {
				return Math.min(item.count(), amount);
			}
		}
		throw new Error("bag_rem_err4");
	}
	
	// Sets item data for modifiers of a specific item on all instances of that item in the bag.
	public void setDataForType(final int typeCode, final byte[][][] data) {
		for (int i = 0; i < itemCount(); i ++) {
			Unit item = itemAt(i);
			if (item.item.typeCode == typeCode && item.hasData()) {
				item.setData(data);
			}
		}
	}
	
	// Reads and builds the list of items from the data input stream.
	// hasVersion: true = read the version short from the stream first, false = version is 0.
	public void readItems(final DataInputStream dis, final boolean hasVersion) throws IOException {
		items.removeAllElements();
        // Without a version in the stream both counters start at zero.
        final short version = hasVersion? dis.readShort(): 0;
        final int count = dis.readUnsignedShort();
		for (int i = 0 ; i < count ; i ++) {
            Unit item = GameData.readSavedUnit(dis);
			items.addElement(item);
		}
        // Both counters are set only after the end marker is read, so a stream that fails keeps
        // the old versions but has already lost its items.
        IoUtil.expectEndMarker(dis);
        changeCount = version;
        baseVersion = version;
	}
	
	public boolean canAdd(final Item item, final int amount) {
		boolean result = false;
		// Space in empty slots alone, e.g. 80 wanted, 1 free slot of stackCount 50 leaves 30 to
		// fit into partial stacks.
		int remaining = amount - freeSlots() * item.stackCount;
		if (remaining <= 0) {
			result = true;
		} else {
			// Only multi-stack types may top up existing stacks; otherwise leftover space means
			// failure.
			if (item.isMultiStack()) {
				for (int i = 0; i < items.size(); i++) {
					Unit unit = (Unit)items.elementAt(i);
					if (unit.item.typeCode == item.typeCode) {
						remaining -= unit.freeSpace();
						if (remaining <= 0) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	// Checks if the bag has enough space to add the given amounts of items.
	public boolean canAddAll(final Item[] items, final int[] amounts) {
		boolean result = false;
		
		int slotsNeeded = 0; // number of slots needed to accomodate additional items
		for (int i = 0; i < items.length; i++) {
			// Null entries and non-positive amounts need no space in the first pass.
			if (items[i] == null || amounts[i] <= 0) continue;
			if (items[i].isMultiStack()) {
				// Rounds up by the item's stackCount, e.g. 100 items with stackCount 99 need 2 slots.
				slotsNeeded += (amounts[i] + items[i].stackCount - 1) / items[i].stackCount;
			} else {
				slotsNeeded += amounts[i];
			}
		}
		
		int freeSlots = freeSlots();
		if (freeSlots >= slotsNeeded) {
			result = true;
		} else {
			for (int t = 0; t < items.length; t ++) {
				// This pass does not skip null items, unlike the first one; reduced amounts are kept
				// locally.
				if (amounts[t] <= 0) continue;
				if (items[t].isMultiStack()) {
					int amount = amounts[t];
					// how many partly filled slots we can use
					if (PlayerInventory.current.bag.countOf(items[t]) > 0) {
						for (int i = 0; i < this.items.size(); i++) {
							Unit unit = (Unit)this.items.elementAt(i);
							if (unit.item.typeCode == items[t].typeCode) {
								amount -= unit.freeSpace();
							}
						}
					}
					// Fully absorbed by partial stacks; uses no free slot.
					if (amount <= 0) continue;
					int remainingSlots = freeSlots - (amount + items[t].stackCount - 1) / items[t].stackCount;
					freeSlots = remainingSlots;
					if (freeSlots < 0) return false; // can't add items
				} else {
					freeSlots -= amounts[t];
					if (freeSlots < 0) return false; // can't add items
				}
			}
			return true;
		}
		return result;
	}
	
	// Returns the item at the given slot index.
	public final Unit itemAt(final int index) {
		return (Unit)items.elementAt(index);
	}
	
	// Returns total number of items of a given type
	public int totalCountOfType(final int typeCode) {
		int totalCount = 0;
		for (int i = 0; i < items.size(); i ++) {
			Unit unit = (Unit)items.elementAt(i);
			if (unit.item.typeCode == typeCode) {
				totalCount += unit.count();
			}
		}
		return totalCount;
	}

	// Finds any (first occurrence) item for a given type
	public Unit findItemOfType(final int typeCode) {
		for (int i = 0; i < items.size(); i ++) {
			Unit unit = (Unit)items.elementAt(i);
			if (unit.item.typeCode == typeCode) return unit;
		}
		return null;
	}
	
	// Returns any (first occurrence) item for a given type
	public Unit getItemOfType(final int typeCode) {
		final Unit item = findItemOfType(typeCode);
		if (item == null) {
			throw new RuntimeException("BagHasNoItemId:" + typeCode);
		}
		return item;
	}
	
	// Removes all items whose type has the given flag.
	public int removeAllOfType(final int techStar) {
		// Never incremented, so the return value is always 0.
		int itemCount = 0;
		for (int i = 0 ; i < items.size() ; i++) {
			Unit unit = (Unit)items.elementAt(i);
			if (unit.item.hasFlag(techStar)) {
				moveToRemoved(unit);
				// Steps back because moveToRemoved shifted the following elements into this index.
				i--;
			}
		}
		return itemCount;
	}
	
	// Gets item data for modifiers of a specific item.
	public byte[][][] getDataOfType(final int typeCode) {
		for (int i = 0; i < itemCount(); i ++) {
			Unit item = itemAt(i);
			if (item.item.typeCode == typeCode && item.hasData() && item.getData() != null) {
				return item.getData();
			}
		}
		return null;
	}
    
    // Adds quantity items of the given type to this bag. Returns the Unit instances touched.
    // Throws RuntimeException if canAdd fails (not enough space).
	// quantity=0 or negative is treated as quantity=1.
    public Unit[] addItems(final Item item, int quantity) {
        // Zero or negative quantity still adds one item.
        if (quantity <= 0) quantity = 1;
        Unit[] added = Unit.EMPTY;
        if (canAdd(item, quantity)) {
            // fill up partly filled slots for quantity
            if (item.isMultiStack()) {
                for (int i = 0; i < items.size(); i++) {
                    Unit unit = (Unit)items.elementAt(i);
                    if (unit.item.typeCode != item.typeCode) {
                        continue;
                    }
                    final int delta = Math.min(unit.freeSpace(), quantity);
                    if (delta <= 0) continue;
                    // Each touched unit is reported once, before its amount changes.
                    added = (Unit[])CoreUtil.appendTo(new Unit[added.length + 1], added, unit);
                    unit.amount = unit.count() + delta;
                    unit.changeCount ++;
                    quantity -= delta;
                    if (quantity <= 0) {
                        break;
                    }
                }
            }
            while (quantity > 0) {
                // Should not happen after canAdd succeeded; an Error here means the space estimate
                // disagreed with the actual fill.
                if (freeSlots() == 0) {
                    throw new Error("bag_add_err");
                }

				final int delta = Math.min(item.stackCount, quantity);
                Unit unit;

                // Logging bags create units through createItem, others through newItem; both come
                // from the current player inventory.
                if (logEnabled) {
                    unit = PlayerInventory.current.createItem(item);
                } else {
                    unit = PlayerInventory.current.newItem(item);
                }
                unit.amount = delta;
                unit.changeCount ++;
                quantity -= delta;
                items.addElement(unit);
                ++changeCount;
				added = (Unit[])CoreUtil.appendTo(new Unit[added.length + 1], added, unit);
            }
        } else {
            throw new RuntimeException("bag_add_err");
        }
        return added;
    }
	public int countOf(final Item type) {
		return totalCountOfType(type.typeCode);
	}

    public void addType(final Item type, final int amount) {
        addItem(new Unit(type), amount);
    }

    public int spaceFor(final Item item) {
		int freeSpaceInSlots;
		if (item.isMultiStack()) {
			freeSpaceInSlots = 0;
			for (int i = 0; i < items.size(); i ++) {
				Unit unit = (Unit)items.elementAt(i);
				if (unit.item.typeCode == item.typeCode) {
					freeSpaceInSlots += unit.freeSpace();
				}
			}
		} else {
			freeSpaceInSlots = 0;
		}
		// Example: 2 free slots with stackCount 20 and 5 free in partial stacks gives 45.
		// Single-stack types count empty slots only.
		return freeSpaceInSlots + item.stackCount * freeSlots();
	}
	
	public Unit addNew(final Item item, final int amount) {
		return addStack(new Unit(item), amount);
	}
    
    // Returns items with typeCode inside the given range (min/max pair).
    public Unit[] itemsInRange(final int[] typeRange) {
		final Vector result = new Vector();
        for (int i = 0; i < items.size(); i ++) {
			final Unit item = itemAt(i);
            // typeRange needs at least two entries, read as the min then the max.
            if (CoreUtil.inRange(item.item.typeCode, typeRange[0], typeRange[1])) {
                result.addElement(item);
            }
        }
        Unit[] resultArray = new Unit[result.size()];
		result.copyInto(resultArray);
        return resultArray;
    }
	
    // Clears the removed items vector.
    public void clearRemoved() {
        removedItems.removeAllElements();
    }

    // Computes an MD5 hash of the bag contents.
    public byte[] computeHash() {
        final Digest digest = Digest.getInstance("MD5");
        
        // process items sorted by uid
        final Vector uidOrder = new Vector(items.size());
        for (int i = 0 ; i < items.size() ; i++) {
            // insert into 'uidOrder' sorted by uid
            final Unit item = (Unit)items.elementAt(i);
            int index = uidOrder.size();
            for (int j = 0 ; j < uidOrder.size() ; j++) {
                if (item.uid < ((Unit)uidOrder.elementAt(j)).uid) {
                    index = j;
                    break;
                }
            }
            uidOrder.insertElementAt(item, index);
        }
        // feed the fields of each item into the digest
        for (int i = 0 ; i < uidOrder.size() ; i++) {
            final Unit item = (Unit)uidOrder.elementAt(i);
            VecMath.hashLong(digest, item.uid);
            VecMath.hashInt(digest, item.item.typeCode);
            // Fixed zero byte keeps the layout of each record stable.
            VecMath.hashByte(digest, 0);
            VecMath.hashShort(digest, item.amount);
            VecMath.hashByte(digest, item.flags);
            VecMath.hashByte(digest, item.quality);
            VecMath.hashByte(digest, item.gemCount);
            // Always nine gem records so every item hashes the same length; a gemCount above nine
            // is still hashed but its extra gems are not.
            for (int g = 0 ; g < 9 ; g++) {
                if (g < item.gemCount) {
                    VecMath.hashByte(digest, item.gemTypes[g]);
                    VecMath.hashShort(digest, item.gemValues[g]);
                } else {
                    // unused gem slots are hashed as zeros
                    VecMath.hashByte(digest, 0);
                    VecMath.hashShort(digest, 0);
                }
            }
            VecMath.hashByte(digest, item.enchant);
            VecMath.hashByte(digest, item.reforge);
            // Up to eight skills, stored as offsets from 110000; further skills are not
            // hashed.
            for (int p = 0 ; p < 8 ; p++) {
                if (p < item.skills.length) {
                    VecMath.hashShort(digest, item.skills[p].skillId - 110000);
                } else {
                    VecMath.hashShort(digest, 0);
                }
            }
        }
        // return hash digest
        return digest.digest();
    }

    // Returns the number of (non-empty) slots.
	public final int itemCount() {
		return items.size();
	}
	
	// Returns the number of free (empty) slots.
	public int freeSlots() {
		// Clamped at zero when items exceed capacity, e.g. after readItems loads more than 50.
		return Math.max(0, capacity - items.size());
	}
	
	// Returns total number of items in the bag.
	// I.e. sum of Unit.count() for each Unit item in the bag.
	public int totalAmount() {
		int totalCount = 0;
		for (int i = 0 ; i < items.size() ; i++) {
			totalCount += ((Unit)items.elementAt(i)).count();
		}
		return totalCount;
	}
	
	public void mergeStacks() {

		// debug only: capture total for final invariant check
		final int totalBefore = checkInvariants? totalAmount(): 0;
		int mergeCount = 0;
		
		for (int i = 0 ; i < items.size() ; i ++) {
			Unit a = (Unit)items.elementAt(i);
			// Only multi-stack items with room act as the receiving stack.
			if (a.freeSpace() <= 0 || !a.item.isMultiStack()) continue;

			// debug only: capture count of this item type before merges
			final int countBefore = checkInvariants? countOf(a.item): 0;
			// Pulls from the end backwards so that later stacks are emptied first; emptying one
			// removes it from items, which the falling index stays safe against.
			for (int j = items.size() - 1 ; j > i ; j --) {
				Unit b = (Unit)items.elementAt(j);
				if (b.item.typeCode == a.item.typeCode) {
					final int delta = Math.min(a.freeSpace(), b.count());
					if (delta > 0) {
						mergeCount ++;
						a.amount = a.count() + delta;
						a.changeCount ++;
						reduceItem(b, delta);
						if (logEnabled) {
							// Both sides of the transfer are logged, with opposite signs.
							EventLog.INSTANCE.logAdRequestFull(6, a, delta, 0, "", "", false);
							EventLog.INSTANCE.logAdRequestFull(6, b, -delta, 0, "", "", false);
						}
						if ((a.freeSpace()) == 0) {
							break;
						}
					}
				}
			}
			
			// verify count of this item type unchanged after merges
			if (checkInvariants && countOf(a.item) != countBefore) {
				Diagnostics.printMessage(CoreUtil.replace(MessageUtils.getText(114), "$alphaMasName", a.item.name));
				throw new Error(CoreUtil.replace(MessageUtils.getText(114), "$alphaMasName", a.item.name));
			}
		}
		
		if (logEnabled && mergeCount > 0) {
			EventLog.INSTANCE.advanceCycle();
		}
		
		// verify total amount unchanged after merges
		if (checkInvariants && totalAmount() != totalBefore) {
			Diagnostics.printMessage(MessageUtils.getText(115));
			throw new Error(MessageUtils.getText(115));
		}
	}
	
	// Sorts items in the bag and merges multi-slot items into single ones (if possible).
	public void normalize() {
		sort();
		mergeStacks();
		// Only the current player's bag notifies the command buffer after normalizing.
		if (this == PlayerInventory.current.bag) {
			CommandBuffer.currentInstance.sendCodeFifty();
		}
	}
	
	// Provides a checksum of the bag contents.
    // Combines the bag's change count with the change counts of its items.
	public long checksum() {
		// The bag counter goes in the upper 32 bits; item counters are summed into the lower bits
		// as 16-bit values and can carry into the upper part with many items.
		long sum = ((long)(changeCount & 0xFFFF) << 32);
		for (int i = 0 ; i < itemCount() ; i ++) {
			sum += (itemAt(i).changeCount & 0xFFFF);
		}
		return sum;
	}

	// Returns how many of an item can be added in the next step.
	public int availableToAdd(final Item item, final int amount) {
		if (!(amount > 0)) {
			throw new Error("bag_add_err");
		}
		if (item.isMultiStack()) {
			for (int i = 0 ; i < items.size() ; i++) {
				Unit unit = (Unit)items.elementAt(i);
				if (unit.item.typeCode == item.typeCode) {
					if (unit.freeSpace() > 0) {
						return Math.min(unit.freeSpace(), amount);
					}
				}
			}
		}
		// When no partial stack has room, a new slot takes up to one full stack.
		if (freeSlots() != 0) {
			return Math.min(item.stackCount, amount);
		} else {
			throw new Error("bag_add_err");
		}
	}
	
	// Returns the first Unit of a given item type in the inventory.
	public Unit firstItemOfType(final Item item) {
		return findItemOfType(item.typeCode);
	}
	
	// Adds quantity items to the unit identified by the given uid.
	public void removeByUid(final long uid, final int quantity) {
		final Unit unit = getByUid(uid);
		if (unit.freeSpace() < quantity) throw new Error();
		unit.amount = unit.count() + quantity;
		unit.changeCount ++;
	}
	
	// Reduces the number of items in the bag.
	public boolean reduceItem(final Unit unit, final int amount) {
		if (amount > unit.count()) {
			throw new Error("bag_rem_err:" + amount + "/" + unit.count());
		} else if (amount == unit.count()) {
			moveToRemoved(unit);
			return true;
		} else {
			unit.amount = unit.count() - amount;
			unit.changeCount++;
			return false;
		}
	}
	
	// Appends the bag with a given amount of items from a given source item.
	public void addItem(final Unit itemToAdd, final int amount) {
		// Space is checked with the raw amount before non-positive amounts are changed to 1.
		if (!canAdd(itemToAdd.item, amount)) {
			throw new RuntimeException("bag_add_err");
		}

		int quantity = amount;
		if (quantity <= 0) {
			quantity = 1;
		}

		if (itemToAdd.item.isMultiStack()) {
			for (int i = 0; i < items.size(); i++) {
				Unit item = (Unit)items.elementAt(i);
				if (item.item.typeCode != itemToAdd.item.typeCode) {
					continue;
				}
				final int delta = Math.min(item.freeSpace(), quantity);
				if (delta > 0) {
					item.amount = item.count() + delta;
					item.changeCount++;
					quantity -= delta;
					if (quantity <= 0) {
						break; // done
					}
				}
			}
		}

		while (quantity > 0) {
			if (freeSlots() == 0) {
				throw new Error("bag_add_err");
			}

			final int delta = Math.min(itemToAdd.item.stackCount, quantity);

			final Unit unit;
			if (logEnabled) {
				unit = PlayerInventory.current.createItem(itemToAdd.item);
			} else {
				unit = PlayerInventory.current.newItem(itemToAdd.item);
			}
			unit.amount = delta;
            unit.changeCount++;
			// Copying from the source runs after the amount is set; whether copyFrom keeps that
			// amount depends on Unit.
			unit.copyFrom(itemToAdd);
			quantity -= delta;
			items.addElement(unit);
			++changeCount;
		}
	}
	
	public Unit getByUid(final long uid) {
		Unit unit = findByUid(uid);
		if (unit == null) {
			throw new RuntimeException(uid + " nosuch uid");
		}
		return unit;
	}
	
	// Adds a given amount of items from a source item.
	public Unit addStack(final Unit unit, final int amount) {
		if (!(amount > 0)) throw new Error("bag_add_err");
		
		Unit unit2 = null;
		// fill up a partly filled slot that can take the whole amount
		if (unit.item.isMultiStack()) {
			for (int i = 0 ; i < items.size() ; i ++) {
				Unit candidate = (Unit)items.elementAt(i);
                // Only a single stack that can take the whole amount is topped up; amounts are
                // never split across stacks.
                if (candidate.item.typeCode == unit.item.typeCode && candidate.freeSpace() >= amount) {
					// free space in slot enough for amount
					candidate.amount = candidate.count() + amount;
					candidate.changeCount++;
					return candidate;
				}
			}
		}
		
		// just add a new item
		if (amount > 0 && unit2 == null) {
			if (freeSlots() == 0) {
				throw new Error("bag_add_err");
			}
			// A new stack may not hold more than stackCount, so larger amounts throw instead of
			// spilling over.
			if (amount > unit.item.stackCount) {
				throw new Error("bag_add_err");
			}
			
			if (logEnabled) {
				unit2 = PlayerInventory.current.createItem(unit.item);
			} else {
				unit2 = PlayerInventory.current.newItem(unit.item);
			}
			unit2.copyFrom(unit);
			unit2.amount = amount;
			unit2.changeCount ++;
			items.addElement(unit2);
			++changeCount;
		}
		
		return unit2;
	}
	
	public boolean contains(final Unit unit) {
		return items.contains(unit);
	}
	
	// Removes all items from the bag.
	public void init() {
		items.removeAllElements();
		clearRemoved();
		++changeCount;
	}
	
	// Finds the unique unit with the given uid within this given bag.
	// @return unit or null if not found
	public Unit findByUid(final long uid) {
		return ItemBag.findItemByUid(items, uid);
	}
	
	// Micro operation: moves one item unit in this given bag from items to removedItems
	public void moveToRemoved(final Unit unit) {
		// Recorded as removed before the check, so a unit not in the bag is still added to
		// removedItems before the Error.
		removedItems.addElement(unit);
		if (!items.removeElement(unit)) {
			throw new Error("bag_rem_err1" + unit.name());
		}
		unit.amount = 0;
		unit.changeCount ++;
		++changeCount;
	}
	
	// Removes a unit item from this given bag
	public void removeItem(final Unit unit) {
		// Unlike moveToRemoved, the unit is neither recorded as removed nor zeroed.
		if (!items.removeElement(unit)) {
			throw new Error("bag_rem_err2");
		}
		++changeCount;
	}
	
	// Appends the given item to the bag.
	public void appendItem(final Unit unit) {
		// The only capacity check; no merging into existing stacks.
		if (freeSlots() == 0) {
			throw new Error();
		}
		items.addElement(unit);
		++changeCount;
	}

	// Whether the bag holds at least amount items of the item's type, over all stacks.
	public boolean hasItem(final Item item, final int amount) {
		return totalCountOfType(item.typeCode) >= amount;
	}

	public boolean hasItems(final Item[] items, final int[] amounts) {
		for (int i = 0; i < items.length; i ++) {
			if (!hasItem(items[i], amounts[i])) return false;
		}
		return true;
	}

	// Overwrites the amount of the first stack of the item's type.
	public void setCount(final Item item, final int amount) {
		final Unit unit = getItemOfType(item.typeCode);
		unit.amount = amount;
		unit.changeCount ++;
		++changeCount;
	}

	public void setItemFlag(final Unit unit, final byte flag) {
		unit.flags = flag;
		unit.changeCount ++;
		++changeCount;
	}

	// Moves the unit to the given slot index; the units after it shift by one.
	public void setSlot(final Unit unit, final int slot) {
		removeItem(unit);
		items.insertElementAt(unit, Math.min(slot, items.size()));
		++changeCount;
	}
}
