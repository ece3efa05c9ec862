/*
 * Shows short-lived numbers or a badge above actors from a fixed pool of 32 slots, kept in
 * parallel arrays indexed by slot. allocate fills the first free slot and starts its countdown at
 * 1500. It can stack the new entry above the owner's other live entries. update2 draws every live
 * slot each frame and subtracts the frame duration, freeing the slot once the countdown drops
 * below zero. All callers share the one INSTANCE, so the 32-slot limit is global.
 */
package unnamed;

public class ProgressBarRenderer implements Updatable {
    public static ProgressBarRenderer INSTANCE = new ProgressBarRenderer();

    /**
     * A slot is live while this flag is set; the other arrays are read only for live slots.
     */
    private boolean[] slotUsed;
    private int[] slotTimer;
    private int[] slotValue;
    private Actor[] slotOwner;
    private int[] slotTick;
    private int[] slotOffset;

    /**
     * Computed once at class load. update2 subtracts lineHeight * 250 / 100 from the owner's
     * screenY, so a line height of 14 gives 35 in integer arithmetic.
     */
    private static final int lineHeight = Font.createFontOfSize(1896940032).getHeight() + 2;

    private ProgressBarRenderer() {
        this.slotUsed = new boolean[32];
        this.slotTimer = new int[32];
        this.slotValue = new int[32];
        this.slotOwner = new Actor[32];
        this.slotTick = new int[32];
        this.slotOffset = new int[32];
    }

    /**
     * Claims the first free slot and returns its index. It returns -1 when all 32 slots are busy,
     * when the owner is null or its renderMode does not match, or when an exception occurs. A
     * negative value is stored as its absolute value.
     */
    public int allocate(int value, Actor owner, boolean stack, int tick) {
        int result = -1;
        int slot = 0;
        try {
            if ((owner != null) && (owner.renderMode == RenderPass2.instanceCount)) {
                while (slot < 32) {
                    if (slotUsed[slot] == false) {
                        // Every field is rewritten because freeing a slot clears only its flag and
                        // owner, leaving the old timer, value, tick and offset behind.
                        this.slotTick[slot] = tick;
                        this.slotUsed[slot] = true;
                        this.slotTimer[slot] = 1500;
                        // Math.abs leaves Integer.MIN_VALUE unchanged, so that value still reaches
                        // the badge check in update2.
                        this.slotValue[slot] = Math.abs(value);
                        this.slotOwner[slot] = owner;
                        this.slotOffset[slot] = 0;
                        if (stack) {
                            // place above the other live entries of the same owner
                            for (int k = 0; k < 32; k++) {
                                // Offsets start at 0 and grow in steps of 8, so the >= test leaves
                                // the entry above all of the owner's entries in any slot order.
                                // With offset 8 in slot 0 and 0 in slot 1, slot 0 lifts it to 16
                                // and slot 1 no longer matches.
                                if ((this.slotUsed[k] != false)
                                        && (this.slotOwner[k] == owner)
                                        && (this.slotOffset[k] >= this.slotOffset[slot])
                                        && (k != slot)) {
                                    this.slotOffset[slot] = (8 + this.slotOffset[k]);
                                    if (this.slotTimer[k] >= 0) {
                                        // The timer comes from the last match plus 200: a match
                                        // with 900 left gives 1100.
                                        this.slotTimer[slot] = (200 + this.slotTimer[k]);
                                    }
                                }
                            }
                        }
                        result = slot;
                        break;
                    }
                    slot++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void update2(GameThread thread) {
        Graphics graphics = thread.currentScene;
        for (int i = 0; i < 32; i++) {
            try {
                if (this.slotUsed[i] != false) {
                    // Every live slot has an owner: allocate gives none to a null owner, as a slot
                    // that threw here would skip its countdown and never be freed.
                    int x = this.slotOwner[i].screenX;
                    int y = this.slotOwner[i].screenY - lineHeight * 250 / 100 - this.slotOffset[i];
                    // Bounce is positive only while more than 1000 remains. Its sine argument runs
                    // from 180 toward 0: a timer of 1250 gives bounce 250, argument 90, and a lift
                    // of the sine times 12.
                    int bounce = this.slotTimer[i] - 1000;
                    if (bounce > 0) {
                        y -= (int) (MathUtil.sin(bounce * 180 / 500) * 12.0F);
                    }
                    if (this.slotTimer[i] >= 0) {
                        if (x < 0) {
                            x = 0;
                        }
                        // If this fails nothing is drawn, but the countdown below still runs.
                        if (GameThread.instance.getGameLoadContext().isEnabled()) {
                            // Integer.MIN_VALUE shows a badge instead of a number
                            if (this.slotValue[i] == Integer.MIN_VALUE) {
                                x += 16;
                                y += 11;
                                DigitRenderer.drawBadge(x, y, graphics);
                            } else {
                                // This right-edge clamp runs before the width check, so the later
                                // shift to the right wins if both apply.
                                if (x + 16 > Display2.getWidth()) {
                                    x = Display2.getWidth() - 16;
                                }
                                // Shifting by -overflow keeps x + 16 - width at least 0: x 0 and
                                // width 40 give overflow -24, so x becomes 24.
                                int overflow = x + 16 - DigitRenderer.measureWidth(this.slotValue[i], 16, 0);
                                if (overflow < 0) {
                                    x -= overflow;
                                }
                                DigitRenderer.drawSymbol(this.slotValue[i],
                                        this.slotTick[i], x + 16, y + 11,
                                        graphics);
                            }
                        }
                    }

                    // A timer of exactly 0 is not yet below zero, so the slot survives one more
                    // frame.
                    this.slotTimer[i] -= GameThread.currentFrameDuration;
                    if (this.slotTimer[i] < 0) {
                        this.slotUsed[i] = false;
                        this.slotOwner[i] = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dispose() {
        // Timers, values, ticks and offsets are left stale, since allocate rewrites them all.
        for (int i = 0; i < 32; i++) {
            this.slotOwner[i] = null;
            this.slotUsed[i] = false;
        }
    }

    public void clear() {
        for (int i = 0; i < 32; i++) {
            this.slotOwner[i] = null;
            this.slotUsed[i] = false;
        }
    }
}
