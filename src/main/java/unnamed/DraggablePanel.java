/*
 * A text box that a pointer can grab and hold. While one pointer slot holds it, the panel has
 * focus and its own key input is skipped. A tap with no drag calls the game screen's
 * advanceCursorStep, and a vertical drag resizes the chat window by whole lines. In legacy mode it
 * also sets velX to slide the panel toward the left or right screen edge, chosen by where the
 * touch lands or by chatWinMove. paintContent does all of this pointer work each frame, then hands
 * drawing to the superclass.
 */
package unnamed;

public class DraggablePanel extends WrappedTextBox
{
    /**
     * Set once a drag has changed the line count, so that the later release is not taken as a tap.
     */
    private boolean dragging;
    /**
     * Id of the pointer slot holding the panel, or -1 when none holds it; focusable, getScrollStep
     * and handleInput all follow it.
     */
    private int focusedId;
    
    public DraggablePanel(final int n, final int n2, final BaseDecorator baseDecorator, final Font font) {
        super(n, n2, baseDecorator, font);
        this.focusedId = -1;
        // takes focus only while a pointer holds it (paintContent)
        this.focusable = false;
    }
    
    /**
     * 1 while a pointer holds the panel, else 0; the keys step the list only at 0, as in
     * handleInput.
     */
    public int getScrollStep() {
        return this.focusedId >= 0 ? 1 : 0;
    }

    @Override
    protected void handleInput() {
        if (this.focusedId < 0) {
            super.handleInput();
        }
    }
    
    @Override
    protected void paintContent(final Graphics graphics) {
        if (InputManager.instance.pointerEnabled) {
            // The hit rect is copied before posX and posY are added, turning it into screen
            // coordinates without altering the array getHitRect returned.
            final int[] rect = this.getHitRect();
            if (rect != null) {
                final int[] hitRect = new int[4];
                System.arraycopy(rect, 0, hitRect, 0, hitRect.length);
                hitRect[0] += this.posX;
                hitRect[1] += this.posY;
                // If the holding pointer's slot can no longer be found, the hold and focus are
                // dropped, so a lost pointer cannot leave the panel stuck as held.
                if (this.focusedId >= 0 && PointerSlot.findById(this.focusedId) == null) {
                    this.focusedId = -1;
                    this.focusable = false;
                    this.clearFocus();
                }
                for (int i = 0; i < PointerSlot.initSlots().length; ++i) {
                    final PointerSlot slot = PointerSlot.initSlots()[i];
                    if (slot.active) {
                        if (slot.pressed && !GameScreen2.instance.shouldRun()) {
                            // Only a press that starts inside the rect, while no pointer already
                            // holds the panel, grabs it; other pointers' presses fall to the
                            // legacy branch instead.
                            if (this.focusedId < 0 && GraphicsUtil.inRect(slot.prevDownX, slot.prevDownY, hitRect)) {
                                this.focusedId = slot.id;
                                this.dragging = false;
                                this.focusable = true;
                                this.requestFocus();
                                HudPainter.spawnParticle(hitRect[0], hitRect[1], hitRect[2], hitRect[3]);
                            }
                            else if (Game.instance.isLegacyMode() && Game.instance.chatWinMove == 0 && slot.eventType == 0) {
                                // snap to the side of the screen opposite the touch
                                if (slot.prevDownX < (Display2.getWidth() - Theme.panelGap) / 2) {
                                    // velX is the offset from widgetX to the target x; with a
                                    // display width of 320, panelGap 20, panel width 100 and
                                    // widgetX 1 it is 320-20-100-1-1 = 198, moving the panel to
                                    // the right edge when the touch is on the left half.
                                    this.velX = Display2.getWidth() - Theme.panelGap - this.width - 1 - this.widgetX;
                                }
                                else {
                                    this.velX = 1 - this.widgetX;
                                }
                            }
                        }
                        if (this.focusedId == slot.id) {
                            if (slot.released) {
                                // A release counts as a tap only if it lands inside the rect and
                                // no resize happened during this hold.
                                if (GraphicsUtil.inRect(slot.releaseX, slot.releaseY, hitRect) && !this.dragging) {
                                    GameScreen2.instance.advanceCursorStep();
                                }
                            }
                            else if (slot.dragged) {
                                // dragging resizes the chat window by whole lines (1..15)
                                int lines = (this.posY + (this.height - hitRect[3] / 2) - this.insetBottom - slot.dragY) / (this.font.getHeight() + this.lineSpacing);
                                if (lines <= 0) {
                                    lines = 1;
                                }
                                if (lines > 15) {
                                    lines = 15;
                                }
                                // Relayout happens only when the count changes; layoutChat may
                                // move the panel, so posY is reset to anchorY.
                                if (lines != this.lineCount) {
                                    Game.instance.chatWinLineNum = lines;
                                    Game.instance.layoutChat(this);
                                    this.posY = this.anchorY;
                                    this.dragging = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each frame in legacy mode, chatWinMove 2 with the selection visible sends the panel to
        // the right edge; any other nonzero value sends it to x = 1.
        if (Game.instance.isLegacyMode() && Game.instance.chatWinMove != 0) {
            if (Game.instance.chatWinMove == 2 && this.selectionVisible) {
                this.velX = Display2.getWidth() - Theme.panelGap - this.width - 1 - this.widgetX;
            }
            else {
                this.velX = 1 - this.widgetX;
            }
        }
        super.paintContent(graphics);
    }
    
    @Override
    public void setWrapWidth(final int wrapWidth) {
        super.setWrapWidth(wrapWidth);
        // With auto width, the panel width follows the wrapped text width plus both side insets.
        if (GameThread.instance.getGameLoadContext().isAutoWidth()) {
            this.width = this.textWidth + this.insetLeft + this.insetRight;
        }
    }
}
