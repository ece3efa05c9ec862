package unnamed;

/**
 * Global key and movement state, updated once per frame by
 * {@link #tick(int, int)}.
 */
public class InputState {

    public static InputState instance = new InputState();
    public static boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Keys pressed this frame, including auto-repeats. */
    public int pressedKeys;
    /** Keys held this frame. */
    int heldKeys;
    /** Extra key bits merged into the next frame. */
    public int pendingClicks;

    /** Keys released this frame. */
    int releasedKeys;

    /** Presses collected for the next frame. */
    public int pressedNext;
    /** Double presses of the last frame. */
    int prevClicked;
    /** Double presses collected for the next frame. */
    int doubleClicked;
    /** Hold time per key in ms. */
    int[] holdTimes = new int[32];
    /** Time since the last auto-repeat per key in ms. */
    int[] repeatTimers = new int[32];
    /** Hold time of each key at its last release. */
    int[] prevHoldTimes = new int[32];
    /** Time of the last press per key, for double press detection. */
    long[] lastPressTime = new long[32];

    /** Press counts per key of the last frame. */
    public short[] prevClickCounts = new short[23];
    /** Press counts per key collected for the next frame. */
    public short[] clickCounts = new short[23];

    /** Countdown that blocks {@link #isRepeatReady()} while above zero. */
    private int delayTimer = 0;
    public boolean strafeAllowed = true;

    /** Unit move direction of the last frame. */
    public final Vector3 moveVector = new Vector3();

    final Vector3 inputDir = new Vector3();
    final Vector3 forwardAxis = new Vector3(0.0F, 0.0F, 1.0F);

    public boolean moving;
    public float moveAngle;

    /** Angle added to the computed move angle. */
    public float yawOffset;

    private InputState() {
    }

    /**
     * Per-frame composite update.
     *
     * @param input     input backend to drain
     * @param deltaData dt in ms
     */
    public void updateFrom(Screen input, int deltaData) {
        tick(input.getCurrentItem(), deltaData);
    }

    /**
     * Counts the delay down, merges the frame's key bits, tracks hold
     * times with auto-repeat for the direction keys (16 to 19), derives the
     * move direction, and clears bits 20 to 22 of held and pressed keys
     * while a direction is held.
     */
    public void tick(int deviceTime, int deltaData) {
        long deltaTime = deltaData;
        if (delayTimer > 0) {
            // The countdown is clamped at zero so isRepeatReady, which tests for exactly 0, can
            // become true.
            delayTimer -= deltaTime;
            if (delayTimer < 0) {
                delayTimer = 0;
            }
        }
        int tmp = PointerSlot.updateAll(deviceTime, deltaData);
        // The order matters: the bits collected since the last tick become this frame's presses
        // before auto-repeat adds more below.
        pressedKeys = pressedNext;
        pressedNext = 0;
        prevClicked = doubleClicked;
        doubleClicked = 0;
        tmp |= pendingClicks;
        pendingClicks = 0;

        // Counts move to prevClickCounts so readers always see one whole frame's totals.
        for (int i = 0; i < prevClickCounts.length; i++) {
            prevClickCounts[i] = clickCounts[i];
            clickCounts[i] = 0;
        }
        int currentBits = tmp | pressedKeys;
        // A key is released when it was held last frame and is neither held nor pressed now.
        releasedKeys = heldKeys & ~currentBits;

        for (int i = 0; i < 32; i++) {
            if (CoreUtil.testBit(releasedKeys, i)) {
                // Saved before holdTimes is reset below, so getPrevHoldTime reports how long the
                // key was down.
                prevHoldTimes[i] = holdTimes[i];
            }
        }

        heldKeys = currentBits;
        for (int i = 0; i < 32; i++) {
            boolean autoRepeatable = (i == 17) || (i == 19)
                    || (i == 16) || (i == 18);
            if (!CoreUtil.testBit(heldKeys, i)) {
                holdTimes[i] = 0;
                continue;
            }

            // Hold time grows by the frame's dt in ms; for example after three 200 ms frames it is
            // 600.
            holdTimes[i] += (int) deltaTime;
            if (autoRepeatable) {
                if (holdTimes[i] < 500) {
                    repeatTimers[i] = 0;
                } else {
                    repeatTimers[i] += (int) deltaTime;
                }

                // first repeat after 500 ms, then every 150 ms
                if (CoreUtil.inRangeLength(holdTimes[i], 500, deltaData)) {
                    pressedKeys = CoreUtil.setBit(pressedKeys, i, true);
                } else if (repeatTimers[i] >= 150) {
                    pressedKeys = CoreUtil.setBit(pressedKeys, i, true);
                    repeatTimers[i] = 0;
                }
            }
        }

        // Opposite keys cancel out, e.g. 16 and 18 held together give strafe 0.
        moving = (getStrafe() != 0) || (getForwardMove() != 0);
        if (moving) {
            inputDir.set(getStrafe(), 0.0F, getForwardMove());
            // With strafing disabled only forward and back count, so a pure sideways input does
            // not move.
            if (!strafeAllowed) {
                inputDir.setX(0.0F);
                if ((getForwardMove() == 0)) {
                    moving = false;
                }
            }

            if (moving) {
                inputDir.normalize();
                // Angle from +Z; the sign follows strafe, so left strafe gives a negative angle,
                // e.g. strafe 1 with forward 1 gives 45.
                float acos = MathUtil.acosDeg(inputDir.dot(forwardAxis));
                if ((getStrafe() < 0)) {
                    acos *= -1.0F;
                }
                moveAngle = acos + yawOffset;
                float sin = MathUtil.sin(moveAngle);
                float cos = MathUtil.cos(moveAngle);
                moveVector.set(sin, 0.0F, cos);
            } else {
                moveAngle = 0.0F;
                moveVector.set(0.0F, 0.0F, 0.0F);
            }

        }

        if ((getStrafe() != 0) || (getForwardMove() != 0)) {
            // These masks clear bits 20, 21 and 22 in turn while any direction is held.
            heldKeys &= -1048577;
            pressedKeys &= -1048577;

            heldKeys &= -2097153;
            pressedKeys &= -2097153;

            heldKeys &= -4194305;
            pressedKeys &= -4194305;
        }

    }

    /**
     * Clears pressed, double-pressed and held keys and the moving flag.
     */
    public void clear() {
        pressedKeys = 0;
        prevClicked = 0;
        heldKeys = 0;
        moving = false;
    }

    public boolean isHeld(int bitIndex) {
        return (heldKeys & (1 << bitIndex)) != 0;
    }

    /**
     * True if the key was held last frame but released this frame.
     */
    public boolean isReleased(int bitIndex) {
        return (releasedKeys & (1 << bitIndex)) != 0;
    }

    public void consumePress(int bitIndex) {
        pressedKeys &= ~(1 << bitIndex);
    }

    /**
     * @return hold time of the key in ms, 0 for an index out of range
     */
    public int getHoldTime(int bitIndex) {
        return bitIndex >= 0 && bitIndex < holdTimes.length ? holdTimes[bitIndex] : 0;
    }

    public int getPrevHoldTime(int vk) {
        return vk >= 0 && vk < prevHoldTimes.length ? prevHoldTimes[vk] : 0;
    }

    public boolean isPressed(int bitIndex) {
        return (pressedKeys & (1 << bitIndex)) != 0;
    }

    /**
     * True if the key was double pressed in the last frame.
     */
    public boolean wasClicked(int bitIndex) {
        return (prevClicked & (1 << bitIndex)) != 0;
    }

    public boolean isSpecialHeld() {
        return isHeld(25);
    }

    public int getStrafe() {
        return (isHeld(18) ? 1 : 0)
                + (isHeld(16) ? -1 : 0);
    }

    public int getForwardMove() {
        return (isHeld(19) ? 1 : 0)
                + (isHeld(17) ? -1 : 0);
    }

    /**
     * True if a direction key was pressed this frame.
     */
    public boolean hasPressedMove() {
        return (getPressedStrafe() != 0) || (getPressedForward() != 0);
    }

    /**
     * Adds to the countdown, or raises it to {@code t} when not accumulating.
     */
    public void delay(int t, boolean accumulate) {
        if (accumulate) {
            delayTimer += t;
        } else {
            // Without accumulating, the countdown only ever rises to t, never falls.
            delayTimer = (t > delayTimer) ? t : delayTimer;
        }
    }

    public boolean isPressedFlag21() {
        return isPressed(21);
    }

    /**
     * True if key 20 was pressed and the countdown has run out.
     */
    public boolean isRepeatReady() {
        return (delayTimer == 0) && isPressed(20);
    }

    public int getPressedStrafe() {
        return (isPressed(18) ? 1 : 0)
                + (isPressed(16) ? -1 : 0);
    }

    public int getPressedForward() {
        return (isPressed(19) ? 1 : 0)
                + (isPressed(17) ? -1 : 0);
    }

    public boolean isSneakOrFlag23() {
        boolean flag21 = isPressed(21);
        return !flag21
                ? isPressed(23)
                : flag21;
    }


    public boolean isFlag23Pressed() {
        return isPressed(23);
    }

}
