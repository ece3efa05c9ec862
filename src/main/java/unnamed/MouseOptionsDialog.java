/*
 * Adds pointer handling to the options dialog's item bar. A press inside an item's column picks
 * that item. A release over an item consumes press 20. A hit in the extra area, on either press or
 * release, is reported so the base dialog advances the cursor. Key-based stepping from the base
 * class runs only when no item was picked and capture is on.
 */
package unnamed;

public class MouseOptionsDialog extends OptionsDialog {
    private boolean mouseCapture = true;

    /**
     * Only released pointers count. An item spans from its left to its right itemEdges entry, and
     * vertically from ys[0] to ys[3]. For example, with edges 50 and 90, a release at x 70 hits
     * that item, consumes press 20 and returns at once. A release inside hitBounds also returns
     * true, but leaves the consuming to checkMouseInput.
     */
    private boolean isMouseOverItem() {
        boolean result = false;
        if (InputManager.instance.mouseEnabled) {
            for (int s = 0; s < PointerSlot.initSlots().length; ++s) {
                PointerSlot pointer = PointerSlot.initSlots()[s];
                if (pointer.released) {
                    for (int i = 0; i < MouseOptionsDialog.buttonMasks.length; ++i) {
                        if (itemEdges[i] <= pointer.releaseX && pointer.releaseX <= itemEdges[i + 1] &&
                                ys[0] <= pointer.releaseY && pointer.releaseY <= ys[3]) {
                            InputState.instance.consumePress(20);
                            return true;
                        }
                    }
                    if (GraphicsUtil.inRect(pointer.releaseX, pointer.releaseY, hitBounds)) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected boolean checkMouseInput() {
        boolean mouseInput = false;
        boolean done = false;
        if (InputManager.instance.mouseEnabled) {
            for (int p = 0; p < PointerSlot.initSlots().length; ++p) {
                PointerSlot pointer = PointerSlot.initSlots()[p];
                if (pointer.pressed) {
                    for (int i = 0; i < MouseOptionsDialog.buttonMasks.length; ++i) {
                        if (itemEdges[i] <= pointer.prevDownX && pointer.prevDownX <= itemEdges[i + 1] &&
                                ys[0] <= pointer.prevDownY && pointer.prevDownY <= ys[3]) {
                            done = true;
                            selectedIndex = i;
                            break;
                        }
                    }
                    if (GraphicsUtil.inRect(pointer.prevDownX, pointer.prevDownY, hitBounds)) {
                        mouseInput = true;
                    }
                }
            }
        }
        if (isMouseOverItem()) {
            InputState.instance.consumePress(20);
        }
        // When the list is a DraggablePanel, capture is on exactly when its scroll step is zero,
        // replacing any value given to setMouseCapture.
        if (menu instanceof DraggablePanel) {
            mouseCapture = ((DraggablePanel) menu).getScrollStep() == 0;
        }
        // Skipping the base call keeps a pointer-chosen index from also being shifted by strafe
        // input.
        if (!done && mouseCapture) {
            super.checkMouseInput();
        }
        return mouseInput;
    }

    /**
     * Overwritten on the next check when the list is a DraggablePanel.
     */
    public void setMouseCapture(boolean mouseCapture) {
        this.mouseCapture = mouseCapture;
    }
}
