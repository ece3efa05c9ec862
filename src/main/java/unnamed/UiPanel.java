/*
 * Container that turns InputState checks into listener events and passes input on to the Element2
 * objects among its items. Drawing goes through the layout manager when one is set, and items are
 * drawn directly only when getComponentCount() is 0.
 */
package unnamed;

import java.util.Vector;

public class UiPanel extends Widget2 {
    boolean interactive = true;
    /**
     * May hold any object; only those that are Element2 get input and drawing.
     */
    private Vector items = new Vector();
    int focusIndex = 0;
    int scrollOffset = 0;
    int pageIndex = 0;

    @Override // unnamed.Element2
    protected void handleInput() {
        // Events 8 and 9 exclude each other, as do the two sources of event 12; strafe wins over
        // forward and its value becomes the second argument.
        if (InputState.instance.isSneakOrFlag23()) {
            notifyListeners(8, 0);
        } else if (InputState.instance.isPressed(22)) {
            notifyListeners(9, 0);
        }
        if (InputState.instance.getPressedStrafe() != 0) {
            notifyListeners(12, InputState.instance.getPressedStrafe());
        } else if (InputState.instance.getPressedForward() != 0) {
            notifyListeners(12, InputState.instance.getPressedForward());
        }
        // Event 1 is checked separately from the tests above, so one call can send several events.
        if (InputState.instance.isRepeatReady()) {
            notifyListeners(1, 0);
        }
        for (int i = 0; i < this.items.size(); i++) {
            Object elementAt = this.items.elementAt(i);
            if (elementAt instanceof Element2) {
                ((Element2) elementAt).processInput();
            }
        }
    }

    public void add(Object obj) {
        this.items.addElement(obj);
    }

    @Override // unnamed.Element2
    public void relayout() {
        super.relayout();
    }

    @Override // unnamed.Element2
    protected void paintContent(Graphics graphics) {
        renderChildren(graphics);
    }

    public void renderChildren(Graphics graphics) {
        if (this.layoutManager != null) {
            this.layoutManager.paintItem(this, graphics);
        }
        if (getComponentCount() == 0) {
            for (int i = 0; i < this.items.size(); i++) {
                Object elementAt = this.items.elementAt(i);
                if (elementAt instanceof Element2) {
                    ((Element2) elementAt).draw(graphics);
                }
            }
        }
    }
}
