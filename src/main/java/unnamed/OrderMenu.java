/*
 * Debug menu that picks a job, then an item that job can make, and withdraws that item's inputs
 * from the player's inventory. The first list shows each non-empty job name and stars the player's
 * current animation state. Confirming a job prepares an ItemCoreSystem and sets listPending.
 * render then polls flushItems each frame and pushes the item list once it reports ready, so
 * loading only advances while render is being called. While the list is pending, input is ignored.
 */
package unnamed;

public class OrderMenu extends BaseMenu2 {

    private ItemCoreSystem currentList;
    private boolean listPending;
    /**
     * The job whose set currentList holds, or -1 before the first pick; picking the same job again
     * skips preparing a new set.
     */
    private int lastIndex;

    public OrderMenu() {
        super(2);
        currentList = null;
        listPending = false;
        lastIndex = -1;
        cancelKey = 21;
        int itemCount = 0;
        for (int labelIndex = 0; labelIndex < DifficultyTable.instance.jobNames.length; ++labelIndex)
            if (!DifficultyTable.instance.jobNames[labelIndex].equals(""))
                ++itemCount;

        MenuList menuList = new MenuList(12, itemCount);
        int menuIndex = 0;
        for (int labelIndex = 0; labelIndex < DifficultyTable.instance.jobNames.length; ++labelIndex)
            if (!DifficultyTable.instance.jobNames[labelIndex].equals("")) {
                menuList.items[menuIndex].name = (labelIndex == Player.current.animationState ? "*" : " ") + DifficultyTable.instance.jobNames[labelIndex];
                menuList.items[menuIndex].value = new Integer(labelIndex);
                ++menuIndex;
            }

        menuList.updateWidth();
        pushMenu(menuList);
    }

    @Override
    public void render(GameThread thread) {
        String selectedName = menus[0].getSelectedItem().name;
        if (listPending) {
            // Appends 0 to 3 dots on a 300 ms cycle; at 1000 ms elapsed that is 3 dots. The label
            // is restored after super.render, so the dots last one frame.
            int dotCount = GameThread.elapsedTimeMillis / 300 % 4;
            for (int tickIndex = dotCount; tickIndex > 0; --tickIndex)
                menus[0].getSelectedItem().name += ".";

            if (currentList.flushItems()) {
                ServerRequests.timeoutMillis = 3000;
                listPending = false;
                // At most 12 rows are visible while the list holds every item; built items are
                // starred.
                int displayCount = Math.min(currentList.coreCount, 12);
                MenuList menuList = new MenuList(displayCount, currentList.coreCount);
                for (int itemIndex = 0; itemIndex < currentList.coreCount; ++itemIndex) {
                    Item itemData = currentList.getItem(itemIndex);
                    menuList.items[itemIndex].name = (currentList.built[itemIndex] ? "*" : " ") + itemData.name;
                    menuList.items[itemIndex].value = new Integer(itemIndex);
                }

                menuList.updateWidth();
                pushMenu(menuList);
            }
        }
        super.render(thread);
        menus[0].getSelectedItem().name = selectedName;
    }

    @Override
    public void handleInput(GameThread thread, InputState key) {
// Every path inside this block breaks out of it or returns, and both end the call. The base
// handler therefore runs only when nothing is pending and the key is not a repeat-ready confirm.
handling:
        {
            if (!listPending) {
                if (key.isRepeatReady()) {
                    if (depth == 1) {
                        int requestedState = ((Integer) menus[0].getSelectedItem().value).intValue();
                        if (requestedState != lastIndex) {
                            lastIndex = requestedState;
                            // The current job reuses the inventory's own set; any other job loads
                            // a fresh one from the shared resource source.
                            if (requestedState == Player.current.animationState)
                                currentList = PlayerInventory.current.findSet(requestedState);
                            else
                                currentList = new ItemCoreSystem(ResourceSource.instance, requestedState);
                            currentList.prepareItems();
                        }
                        listPending = true;
                        break handling;
                    }
                    if (depth == 2) {
                        int itemIndex = ((Integer) menus[1].getSelectedItem().value).intValue();
                        int[] quantities;
                        // Built items consume resultInputCounts and the rest consume
                        // baseInputCounts, with one withdrawal per input index.
                        if (currentList.built[itemIndex])
                            quantities = currentList.resultInputCounts[itemIndex];
                        else
                            quantities = currentList.baseInputCounts[itemIndex];
                        for (int inputIndex = 0; inputIndex < quantities.length; ++inputIndex) {
                            Item ingredientItem = currentList.getInputItem(itemIndex, inputIndex);
                            PlayerInventory.current.withdrawItems(ingredientItem, quantities[inputIndex], -1);
                        }
                        break handling;
                    }
                } else {
                    super.handleInput(thread, key);
                    break handling;
                }
            }
            return;
        }
    }
}
