/*
 * Lists zones from the localizer and travels to the one confirmed. Mode 0 lists all zones, mode 1
 * prompts for an id and keeps exact matches, and mode 2 prompts for text and keeps zones whose key
 * contains it. Labels read name(key), and menuIds holds each row's zone id in the same order.
 */
package unnamed;

import java.util.Vector;

class ZoneListMenu extends BaseMenu2 {

    private Vector menuIds;

    public ZoneListMenu( int mode) {
        super(2);
        String[] items;
        menuIds = new Vector();
        cancelKey = 21;
        String query = "";
        int targetId = -1;
        if (mode == 1)
            targetId = TextPrompt.instance.readInt(0);
        else
        if (mode == 2)
            query = TextPrompt.instance.readString();
        menuIds.removeAllElements();
        Vector<String> itemStrings = new Vector<String>();
        for (int zoneIndex = 0; zoneIndex < Localizer.INSTANCE.count; ++zoneIndex)
            if ((mode == 1 && Localizer.INSTANCE.ids[zoneIndex] == targetId)
                || (mode == 2 && Localizer.INSTANCE.keys[zoneIndex].indexOf(query) >= 0)
                || (mode == 0)) {
                String s1 = Localizer.INSTANCE.names[zoneIndex] + "(" + Localizer.INSTANCE.keys[zoneIndex] + ")";
                itemStrings.addElement(s1);
                menuIds.addElement(new Integer(Localizer.INSTANCE.ids[zoneIndex]));
            }
        items = new String[itemStrings.size()];
        for (int idx = 0; idx < itemStrings.size(); ++idx)
            items[idx] = itemStrings.elementAt(idx);
        pushMenu(new MenuList(16, items));
    }

    @Override
    public void handleInput(GameThread thread, InputState key) {
        if (key.isRepeatReady()) {
            try {
                // Maps the row index to menuIds by position. An empty list makes this lookup
                // throw, and that exception, like any from enterMap, is reported rather than
                // propagated.
                int zoneId = ((Integer) menuIds.elementAt(menus[0].selectedIndex)).intValue();
                GameActions.enterMap(zoneId);
            } catch ( Exception ze) {
                GameThread.reportException( ze);
            }
        } else if (key.isSneakOrFlag23() && depth == 2) {
            popMenu();
        } else {
            super.handleInput(thread, key);
        }
    }

    @Override
    public void update() {}
}
