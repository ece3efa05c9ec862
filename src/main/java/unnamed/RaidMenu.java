/*
 * Runs the raid selection flow. start requests raid data and shows a blocking info dialog.
 * processInput polls that request, then either builds the raid list or ends with result -253. List
 * and dialog events arrive through onChildEvent, which opens a confirm or selection dialog for the
 * chosen raid. A confirmed, unexpired raid goes to selectItem, which sets resultCode from the
 * raid's id, sets finished and requests the raid's details. Only one dialog is held in the dialog
 * field at a time, and it is removed when it sends event 5.
 */
package unnamed;

public class RaidMenu extends Listener implements ComponentListener
{
    private ListPanel list;
    private Dialog2 dialog;
    
    private IntResult pendingTask;
    private String[][] strings;
    
    /**
     * finished is set once the menu should end, and resultCode holds the chosen raid id or a
     * negative code.
     */
    public boolean finished;
    public int resultCode;
    
    @Override
    public void onChildEvent(Element2 source, int eventId, int detail)
    {
        if (source == list)
        {
            if (eventId == 1)
            {
                int index = list.getSelectedIndex();
                
                // Rows past raidCount are not raids; choosing one closes the list and finishes,
                // leaving resultCode at the value set in start.
                if (index < RaidData.instance.raidCount)
                {
                    // A raid with 30 seconds or less left opens the confirm dialog instead of the
                    // selection dialog. The selection dialog's first option has the raid title in
                    // place of $1.
                    if (RaidData.instance.raidExpiries[index] - Config.clock.getEpochSeconds() <= 30)
                        showDialog(createConfirmDialog());
                    else
                        showDialog(createSelectionDialog(new String[] { CoreUtil.replace(strings[8][0], "$1", RaidData.instance.raidTitles[index]), strings[8][1] }));
                    
                }
                else
                {
                    list.close();
                    finished = true;
                }
            }
            else if (eventId == 4)
            {
                finished = true;
            }
        }
        
        if (source == dialog)
        {
            handleDialogEvent(dialog, eventId);
        }
    }
    
    @Override
    public void processInput()
    {
        // The request is polled every frame; when it completes, the info dialog is closed and the
        // request is dropped, so this branch runs only once.
        if (pendingTask != null && pendingTask.isDone())
        {
            dialog.close();
            
            // A positive value means raids are available and the list can be built; otherwise the
            // menu ends with -253.
            if (pendingTask.value() > 0)
            {
                list = RaidData.instance.buildRaidMenu();
                add(list);
                list.addListener(this);
                list.show();
            }
            else
            {
                finished = true;
                resultCode = -253;
            }
            
            pendingTask = null;
        }
        
        // Timers are refreshed on every frame while the list exists.
        if (list != null)
            RaidData.instance.updateRaidTimers(list, strings);
        super.processInput();
    }
    
    public void start()
    {
        strings = UiStringTable.getStrings(7);
        pendingTask = RaidData.instance.requestRaidQuit();
        // The info dialog accepts no input, so only the finished request in processInput closes
        // it.
        showDialog(createInfoDialog());
        // -254 stays the result if the menu ends before a raid is chosen.
        resultCode = -254;
    }
    
    private void handleDialogEvent(Dialog2 eventDialog, int eventId)
    {
        // The case is chosen by the callbackId of the dialog in the field, and each create method
        // sets that id.
        switch (dialog.callbackId)
        {
            case 1: // Selection dialog
                if (eventId == 1)
                {
                    // Option 0 of the selection dialog confirms the raid.
                    boolean confirmed = dialog.getSelectedIndex() == 0;
                    
                    if (confirmed)
                    {
                        int index = list.getSelectedIndex();
                        // Expiry is checked again at confirm time, this time against 0 seconds; an
                        // expired raid opens the choice dialog instead of being selected.
                        boolean expired = RaidData.instance.raidExpiries[index] - Config.clock.getEpochSeconds() <= 0;
                        
                        if (expired)
                            showDialog(createChoiceDialog());
                        else
                            selectItem(index);
                    }
                }
                else if (eventId == 5 && !finished)
                {
                    list.show();
                }
                break;
                
            case 2: // Choice dialog
                if (eventId == 1)
                {
                    list.show();
                }
                break;
                
            case 3: // Confirm dialog
                if (eventId == 1)
                {
                    list.show();
                }
                break;
        }
        
        // Event 5 removes the current dialog from the children and clears the field, whichever
        // dialog type it is.
        if (eventId == 5)
        {
            remove(dialog);
            dialog = null;
        }
    }
    
    protected void selectItem(int index)
    {
        // The raid id becomes the result, replacing the -254 set in start.
        resultCode = RaidData.instance.raidIds2[index];
        // settingIndex is set before requestRaidDetail runs, which may read it.
        RaidData.instance.settingIndex = RaidData.instance.raidSlotCounts[index];
        finished = true;
        RaidData.instance.requestRaidDetail(index);
    }
    
    private Dialog2 createInfoDialog()
    {
        Dialog2 dialog = GameThread.getSettings().createDialog(0);
        dialog.setText(MessageUtils.getText(396));
        // The info dialog is widened by 45 pixels and locked, and it can be neither accepted nor
        // cancelled.
        dialog.setWidth(dialog.width + 45);
        dialog.callbackId = 0;
        dialog.layoutLocked = true;
        dialog.indented = true;
        dialog.acceptable = false;
        dialog.cancellable = false;
        return dialog;
    }
    
    private Dialog2 createConfirmDialog()
    {
        Dialog2 dialog = GameThread.getSettings().createDialog();
        dialog.setType(1);
        dialog.setLayout(DialogFactory.DEFAULT_STYLE);
        dialog.setDimBackground(true);
        // Unlike the choice dialog, the confirm dialog is not set cancellable; both show the same
        // text.
        dialog.callbackId = 3;
        dialog.setText(strings[9][0]);
        return dialog;
    }
    
    private Dialog2 createChoiceDialog()
    {
        Dialog2 dialog = GameThread.getSettings().createDialog();
        dialog.setType(1);
        dialog.setLayout(DialogFactory.DEFAULT_STYLE);
        dialog.setDimBackground(true);
        dialog.cancellable = true;
        dialog.callbackId = 2;
        dialog.setText(strings[9][0]);
        return dialog;
    }
    
    private Dialog2 createSelectionDialog(String[] options)
    {
        Dialog2 dialog = GameThread.getSettings().createDialog();
        dialog.setType(2);
        dialog.setLayout(DialogFactory.DEFAULT_STYLE);
        dialog.setDimBackground(true);
        dialog.cancellable = true;
        dialog.callbackId = 1;
        dialog.setOptions(options);
        return dialog;
    }
    
    private void showDialog(Dialog2 dialog)
    {
        // The new dialog replaces the one in the field, so later events are checked against this
        // dialog.
        this.dialog = dialog;
        add(dialog);
        dialog.setListener(this);
        dialog.show();
    }
}
