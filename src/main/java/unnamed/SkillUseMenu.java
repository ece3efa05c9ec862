/*
 * Purchase list built from a SkillTable, showing ten rows, each labelled with the item name and
 * its cost followed by G. On a confirm it prompts for an amount, defaulting to 1, and passes that
 * amount to withdrawItems along with the static amount field.
 */
package unnamed;

class SkillUseMenu extends MenuList {

    static int amount;
    SkillTable table;

    public SkillUseMenu( SkillTable slist  ) {
        table = slist;
        for (int idx = 0; idx < table.size; ++idx)
            table.pending = 0;
        String[] itemNames = new String[table.size];
        for( int itemIndex = 0; itemIndex < itemNames.length; ++itemIndex) {
            itemNames[itemIndex] = table.itemAt(itemIndex).name + " " + table.costAt(itemIndex) + "G";
        }
        setItemsWithCount( 10, itemNames);
    }

    /**
     * Wraps a single id list as the only set of a two-level array.
     */
    public SkillUseMenu( int[] ids ) {
        this( new int[][] {ids} );
    }

    public SkillUseMenu( int[][] idsets ) {
        this( new SkillTable( GameData.sharedInstance.config, idsets ));
    }

    @Override
    public void updateActive(GameThread thread, InputState key) {
        PlayerInventory inventory = PlayerInventory.current;
        super.updateActive(thread, key);
        if (key.isRepeatReady())  {
            int index = selectedIndex;
            int amountEntered = TextPrompt.instance.readInt(1);
            int costValue = table.costAt(index);
            Item itemInfo = table.itemAt(index);
            // Returns only when both checks fail, so one passing check is enough to go ahead; for
            // example, a bag with room still proceeds when 50 coins are held against a cost of
            // 100.
            if (!inventory.bag.canAdd(itemInfo, amountEntered) && inventory.getBagCoins() < costValue)
                return;
            inventory.withdrawItems(itemInfo, amountEntered, amount);
            
        }
    }
}
