/*
 * A list panel that also hosts keyed child widgets in its own WidgetList and passes pointer input,
 * per-frame updates and drawing to them. processInput offers the first pointer slot to each
 * visible child in list order. The first nonzero result ends processing, and a result of 1
 * notifies listeners with event 1 and that child's key. relayoutChildren empties the list before
 * the superclass relayout, so widgets added through addItem do not survive it.
 */
package unnamed;

public class ItemMenu2 extends ListPanel
{
    private WidgetList items3;
    
    public ItemMenu2(final Object[] array, final BaseDecorator baseDecorator, final Element2 element2, final String[] array2) {
        super(array, baseDecorator, element2, array2);
        this.items3 = new WidgetList();
        this.items3.allocate(64);
    }
    
    @Override
    public void processInput() {
        final PointerSlot[] initSlots = PointerSlot.initSlots();
        // Only slot 0 is examined.
        for (int i = 0; i < 1; ++i) {
            final PointerSlot slot = initSlots[i];
            for (int j = 0; j < this.items3.size(); ++j) {
                final WidgetEntry widgetEntry = this.items3.getEntry(j);
                if (widgetEntry.widget.isVisible()) {
                    final int handleInput = widgetEntry.widget.handleInput(slot);
                    if (handleInput != 0) {
                        if (handleInput == 1) {
                            this.notifyListeners(1, widgetEntry.key);
                        }
                        return;
                    }
                }
            }
        }
        // Reached only when no child consumed the pointer; a flag 23 press sends event 4 with
        // detail 0.
        if (InputState.instance.isFlag23Pressed()) {
            this.notifyListeners(4, 0);
        }
    }
    
    @Override
    protected void updateChildren() {
        for (int i = 0; i < this.items3.size(); ++i) {
            this.items3.getEntry(i).widget.update();
        }
    }
    
    @Override
    protected void relayoutChildren() {
        this.items3.destroy();
        super.relayoutChildren();
    }
    
    public void addItem(final Widget widget, final int key) {
        this.items3.add(key, widget);
    }
    
    @Override
    public void draw(final Graphics graphics) {
        // draw paints only the hosted children, each with the panel's phase-scaled alpha, so they
        // fade along with the panel.
        final int alpha = this.scaleByPhase(255);
        for (int i = 0; i < this.items3.size(); ++i) {
            final WidgetEntry widgetEntry = this.items3.getEntry(i);
            widgetEntry.widget.setAlpha(alpha);
            widgetEntry.widget.draw(graphics);
        }
    }
}
