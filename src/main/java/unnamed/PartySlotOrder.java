/*
 * Computes the display order of party members from PendingStore.instance. sortSlots puts the
 * member for which isItemType is true first, sorts the rest by id, and fills slotLevels.
 * PartyRosterDialog reads slotOrder to order its rows.
 */
package unnamed;

public class PartySlotOrder {
	public static PartySlotOrder instance = new PartySlotOrder();
	public static final int[] SLOT_COLORS = {16777215, 16775298, 15892672, 11785317};
	public int[] slotOrder = new int[4];
	public int[] slotLevels = new int[4];
	
	public void sortSlots() {
		int itemCount = PendingStore.instance.itemCount;
		int slotIndex, lightIndex, btnIndex, sortIndex, itemIndex;
		int temp;
		
		if(itemCount > 0) {
			// The arrays grow when there are more than four members and are never shrunk.
			if(itemCount > this.slotOrder.length) {
				this.slotOrder = new int[itemCount];
				this.slotLevels = new int[itemCount];
			}
			slotIndex = 1;
			
			// the leader takes the first slot, the others follow in order
			lightIndex = 0;
			for (int i=0;i<itemCount;i++) {
				if(PendingStore.instance.isItemType(i)) {
					this.slotOrder[0] = i;
					lightIndex = PendingStore.instance.itemIds[i];
				}else {
					this.slotOrder[slotIndex++] = i;
				}
			}
			// sort the remaining slots by id
			if(itemCount >= 2) {
				// Bubble sort over slots 1 to itemCount - 1 with itemCount - 1 passes, and slot 0
				// is never moved; e.g. ids 7, 3, 5 in slots 1 to 3 end as 3, 5, 7.
				for(btnIndex=1;btnIndex<itemCount;btnIndex++) {
					for(sortIndex=1;sortIndex < itemCount - 1;sortIndex++) {
						if(PendingStore.instance.itemIds[this.slotOrder[sortIndex]] > PendingStore.instance.itemIds[this.slotOrder[sortIndex + 1]]) {
							temp = this.slotOrder[sortIndex];
							this.slotOrder[sortIndex] = this.slotOrder[sortIndex + 1];
							this.slotOrder[sortIndex + 1] = temp;
						}
					}
				}
			}
			// slots with id 0 take the leader's id
			this.slotLevels[0] = 0;
			for(int i=1;i<itemCount;i++) {
				itemIndex = this.slotOrder[i];
				if(PendingStore.instance.itemIds[itemIndex] == 0) {
					this.slotLevels[i] = lightIndex;
				}else {
					this.slotLevels[i] = PendingStore.instance.itemIds[itemIndex];
				}
			}
		}
	}
}
