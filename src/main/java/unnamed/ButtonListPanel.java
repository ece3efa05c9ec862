/*
 * Keeps a list of widgets, each stored with an integer id, and sends pointer input to them and
 * draws them using the panel's phase alpha. handleInput asks each visible widget in turn to handle
 * the first pointer slot. The first widget that returns a nonzero result ends the pass. Only when
 * no widget takes the input is the separate key flag checked. addEntry must be called before the
 * entries can receive input or be drawn, and dispose destroys the list before the base class is
 * disposed.
 */
package unnamed;

public class ButtonListPanel extends ListPanel
{
    private WidgetList entries;
    
    public ButtonListPanel(Object[] items, int x, int y, int width, BaseDecorator decorator, int align)
    {
        super(items, x, y, width, decorator, align);
        entries = new WidgetList();
        // Reserves room for 10 entries up front; addEntry can still add more.
        this.entries.allocate(10);
    }
    
    @Override
    public void handleInput()
    {
        PointerSlot[] slots = PointerSlot.initSlots();
        
        // Only slot 0 is examined, even though initSlots returns an array.
        for (int i = 0; i < 1; i++)
        {
            PointerSlot slot = slots[i];
            
            for (int j = 0; j < entries.size(); j++)
            {
                WidgetEntry entry = entries.getEntry(j);
                
                if (entry.widget.isVisible())
                {
                    int result = entry.widget.handleInput(slot);
                    
                    // A result of 0 means this widget ignored the slot, so the next entry gets a
                    // chance.
                    if (result == 0)
                        continue;
                    
                    if (result == 1)
                        this.notifyListeners(1, entry.key);
                    
                    // Any nonzero result returns here, so later widgets and the flag-23 check
                    // below are skipped. A result of 1 also notifies listeners with event 1 and
                    // the entry's id.
                    return;
                }
            }
        }
        
        // Reached only when no visible widget consumed the slot; listeners then get event 4 with
        // detail 0.
        if (InputState.instance.isFlag23Pressed())
            this.notifyListeners(4, 0);
    }
    
    @Override
    public void dispose()
    {
        entries.destroy();
        super.dispose();
    }
    
    public void addEntry(Widget widget, int id)
    {
        entries.add(id, widget);
    }
    
    @Override
    protected void paintContent(Graphics graphics)
    {
        // Every entry gets the same phase-scaled alpha, and draw is called whether or not the
        // widget is visible.
        int alpha = scaleByPhase(255);
        
        for (int i = 0; i < entries.size(); i++)
        {
            WidgetEntry entry = entries.getEntry(i);
            
            entry.widget.setAlpha(alpha);
            entry.widget.draw(graphics);
        }
    }
}
