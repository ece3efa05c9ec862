/*
 * Image widget that turns a handled press into a deferred action. handleInput sets a pending flag
 * when the parent returns 1, and update later runs onPendingAction once. If input is blocked at
 * that point, update instead resets the touch state and drops the press. Subclasses override
 * execute and onPendingAction.
 */
package unnamed;

public class UiImage extends TexturedWidget {
    private int pendingFlags = 0;
    private boolean valid = true;
    /**
     * Black at alpha 128, which makes the overlay drawn over an invalid widget half transparent.
     */
    protected Color2 overlayColor = new Color2(0, 0, 0, 128);

    private void markPending() {
        pendingFlags |= 1;
    }

    public boolean isInputBlocked() {
        return ScriptPlayer.instance.shouldRun()
            || InputState.instance.isPressedFlag21()
            || AppHost.getCanvas().inputView.hasFocus()
            || GameThread.instance.isPaused()
            || Config.instance.inputLocked
            || GameScreen2.instance.shouldRun();
    }

    protected void onPendingAction() {
    }

    @Override
    public int handleInput(PointerSlot event) {
        int result = 0;
        
        // A hidden or invalid widget returns 0 without passing the event on to the parent.
        if (!isVisible() || !valid) {
            result = 0;
        } else {
            result = super.handleInput(event);
            
            if (result == 1) {
                markPending();
            }
        }
        
        return result;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    protected void execute() {
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public void update() {
        execute();

        // This check runs before dispatch, so a press recorded while any blocking condition holds
        // never fires.
        if (isInputBlocked()) {
            getTouchState().reset();
            pendingFlags &= ~1;
        }

        if ((pendingFlags & 1) != 0) {
            onPendingAction();
            pendingFlags &= ~1;
        }
    }
}
