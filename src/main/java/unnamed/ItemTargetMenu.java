/*
 * Three-level debug menu that applies items to units in the player's bag. The first level picks
 * mode 0 or 1 from texts 587 and 588 and lists every bag unit of category 4. In mode 0 the second
 * level prompts for a name fragment and lists matching Bonus entries from the item database.
 * Confirming one puts a copy in the bag if none is there, then applies equipment with all of the
 * unit's ingredient items. In mode 1 the second level lists the unit's own ingredients, and
 * confirming one starts a use-item action at that ingredient's slot. pickMode carries the mode
 * between calls.
 */
package unnamed;

import java.util.Vector;

class ItemTargetMenu extends BaseMenu2 {

    private int pickMode = 0;
    private final int reserved = 0;

    public ItemTargetMenu() {
        super(4);
        cancelKey = 21;
        String[] names = new String[2];
        names[0] = MessageUtils.getText(587);
        names[1] = MessageUtils.getText(588);
        pushMenu(new MenuList(names));
    }

    @Override
    public void handleInput(GameThread thread, InputState key) {
        ItemDatabase db = GameData.sharedInstance.config;
        if (depth == 1) {
            if (key.isRepeatReady()) {
                pickMode = menus[0].selectedIndex;
                ItemBag bag = PlayerInventory.current.bag;
                MenuItem[] items = new MenuItem[0];
                // Each category-4 unit grows the array by one. CoreUtil.appendTo is handed the
                // larger array, the old one and a new entry whose value is the unit.
                for (int unitIndex = 0; unitIndex < bag.items.size(); ++unitIndex) {
                    Unit unit = (Unit) bag.items.elementAt(unitIndex);
                    if (unit.item.getCategory() == 4) {
                        MenuItem[] nextItems = new MenuItem[items.length + 1];
                        items = (MenuItem[]) CoreUtil.appendTo(nextItems, items, new MenuItem(unit.item.name, unit));
                    }
                }
                pushMenu(new MenuList(8));
                getList().setItems(items);
            }
        } else if (depth == 2) {
            // Runs only when a unit is selected; with none, a confirm does nothing here.
            if (key.isRepeatReady() && menus[1].hasSelection()) {
                if (pickMode == 0) {
                    String query = TextPrompt.instance.readString();
                    // A null reply pushes no list, and the menu stays at this level.
                    if (query != null) {
                        Vector matches = new Vector();
                        // Offers only Bonus entries whose category is below 16 and whose name
                        // contains the query.
                        for (int candidateIndex = 0; candidateIndex < db.count; ++candidateIndex)
                            if (db.items[candidateIndex] instanceof Bonus && db.items[candidateIndex].name.indexOf(query) >= 0 && db.items[candidateIndex].getCategory() < 16)
                                matches.addElement(db.items[candidateIndex]);

                        MenuItem[] items = new MenuItem[matches.size()];
                        for (int itemIndex = 0; itemIndex < matches.size(); ++itemIndex) {
                            Bonus item = (Bonus) matches.elementAt(itemIndex);
                            items[itemIndex] = new MenuItem(item.name, item);
                        }

                        pushMenu(new MenuList(10));
                        getList().setItems(items);
                    }
                } else {
                    // Each ingredient id is looked up in the database and cast to Bonus, giving
                    // one row per ingredient in stored order.
                    Unit selectedUnit = (Unit) menus[1].getSelectedItem().value;
                    Bonus[] ingredientItems = new Bonus[selectedUnit.ingredients.length];
                    for (int ingredientIndex = 0; ingredientIndex < ingredientItems.length; ++ingredientIndex)
                        ingredientItems[ingredientIndex] = (Bonus) db.getItemById(selectedUnit.ingredients[ingredientIndex].itemId);

                    MenuItem[] items = new MenuItem[ingredientItems.length];
                    for (int ingredientIndex = 0; ingredientIndex < ingredientItems.length; ++ingredientIndex) {
                        Bonus item = ingredientItems[ingredientIndex];
                        items[ingredientIndex] = new MenuItem(item.name, item);
                    }

                    pushMenu(new MenuList(10));
                    getList().setItems(items);
                }
            }
        } else {
            // At depth three or more, the unit chosen at the second level is reread on every call.
            Unit selectedUnit = (Unit) menus[1].getSelectedItem().value;
            if (key.isRepeatReady()) {
                if (menus[2].hasSelection()) {
                    Bonus selectedItem = (Bonus) menus[2].getSelectedItem().value;
                    if (pickMode == 0) {
                        // Withdraws one copy only when the bag holds none, so that the bag has an
                        // item of that type code before findItemOfType looks for it.
                        if (PlayerInventory.current.bag.countOf(selectedItem) == 0)
                            PlayerInventory.current.withdrawItems(selectedItem, 1, -1);

                        Bonus[] ingredientItems = new Bonus[selectedUnit.ingredients.length];
                        for (int ingredientIndex = 0; ingredientIndex < ingredientItems.length; ++ingredientIndex)
                            ingredientItems[ingredientIndex] = (Bonus) db.getItemById(selectedUnit.ingredients[ingredientIndex].itemId);

                        GameActions.applyEquipment(selectedUnit, PlayerInventory.current.bag.findItemOfType(selectedItem.typeCode), ingredientItems, 0, true);
                        Diagnostics.printMessage(MessageUtils.getText(560));
                    } else {
                        int insertIndex;
                        // Searches for the ingredient slot whose item id equals the chosen item's
                        // type code. With no match the index ends at the ingredient count, for
                        // example 3 for a unit with three ingredients.
                        for (insertIndex = 0; insertIndex < selectedUnit.ingredients.length; ++insertIndex)
                            if (selectedUnit.ingredients[insertIndex].itemId == selectedItem.typeCode)
                                break;

                        GameActions.createUseItemAction(selectedUnit, selectedItem, 0, null, insertIndex, true);
                    }
                } else {
                    // Confirming with nothing selected prints an empty message.
                    Diagnostics.printMessage("");
                }
            }
        }

        super.handleInput(thread, key);
    }
}
