/*
 * Shows a centred dialog that the user can neither cancel nor accept, and that checks the current
 * inventory transaction each time layoutChildren runs. When the transaction is empty, type 1 shows
 * a notice naming the unit's item and uses that unit, and type 3 marks the listener done; both
 * then remove the dialog. Any other type throws an Error.
 */
package unnamed;

public class WaitDialog extends Dialog2
{
    int type;
    
    Object data;
    
    Result listener;
    
    public WaitDialog(Result user, Listener os, String text, int type, Object data)
    {
        layoutLocked=true;
        // The text is left out while ScriptPlayer's instance reports it should run.
        setText(ScriptPlayer.instance.shouldRun()?  null:text);
        posX=Display2.getWidth()/2-width/2;
        posY=Display2.getHeight()/2-height/2;
        os.add(this);
        show();
        cancellable=false;
        acceptable=false;
        
        this.type=type;
        this.data=data;
        listener=user;
    }
    
    @Override
    public void layoutChildren()
    {
        super.layoutChildren();
        
        if (type==1)
        {
            if (PlayerInventory.current.isTransactionEmpty())
            {
                Unit unit=(Unit)data;
                GameThread.instance.showNotice(CoreUtil.replace(MessageUtils.getText(366), "$Name", unit.item.name), 8);

                GameActions.useItemAction(unit);
                parent.remove(this);
            }
        }
        else if (type==3)
        {
            if (PlayerInventory.current.isTransactionEmpty())
            {
                parent.remove(this);
                listener.markDone();
            }
        }
        else throw new Error(type + ":NoSuchWaitDlgType");
    }
}
