/*
 * Button that, when its base handler returns 1, opens the owning menu's sub-menu loaded with this
 * item's entry and label.
 */
package unnamed;

class BattleMenuItem extends ButtonWidget
{

    @Override
    public int handleInput(PointerSlot event)
    {
        int flag = super.handleInput(event);
        if (flag == 1)
        {
            menu.changeState(1);
            menu.subMenu.setListener(entry);
            menu.subMenu.setLabel(entry.getLabel());
        }
        return flag;
    }

    BattleMenuScreen menu;
    BattleMenuEntry entry;
}
