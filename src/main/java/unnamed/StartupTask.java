/*
 * Background step for ItemMenuScreen: refreshes its list, builds its entry table in modes 1, 2 or
 * 4 for bright items, then closes the progress dialog.
 */
package unnamed;

class StartupTask implements Runnable
{
    final ItemMenuScreen owner;

    StartupTask(ItemMenuScreen itemMenuScreen1)
    {
        owner = itemMenuScreen1;
    }

    @Override
    public void run()
    {
        owner.itemMenuList_refresh();
        if((owner.mode == 1 ||
            owner.mode == 2 ||
            owner.mode == 4) &&
            owner.itemKind == CardFilter.colorTextBright)
        {
            owner.entryTable = new EntryTable();
            owner.entryTable.initialize();
            // Yields until the table reports pending, so the progress dialog stays open until
            // then.
            while(!owner.entryTable.isPending())
                Thread.yield();
        }
        owner.progressDialog.close();
    }
}
