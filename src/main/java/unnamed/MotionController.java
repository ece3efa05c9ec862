package unnamed;

/**
 * Drives an actor's frame offset (0 to 100 times the frame percent) between a per-action min and
 * max, ping-ponging when loops is set and easing back to restValue when idle.
 */
public class MotionController {
    private int[] actionIds;
    private int[] minValues;
    private int[] maxValues;
    private boolean reverseDefault;
    private boolean reversing;
    public boolean loops;
    public boolean pendingReturn;

    /** Current animation value */
    public int value;

    /** Index of the currently active action in the range arrays */
    private int index;

    /** Owning Actor */
    public Actor owner;

    /** Whether the animation controller is active */
    public boolean active;

    /** Index of the default/idle action */
    private int defaultIndex;

    /** Whether the current state is the default idle state */
    private boolean isDefault;

    /** The resting animation value used as a baseline (0 for reversing, max for forward) */
    public int restValue;

    /**
     * Constructs a MotionController for the given Actor.
     *
     * @param owner   The Actor that owns this controller
     * @param iniPath Path to the .ini file describing animation ranges, or null for defaults
     * @param mgr     Resource manager for loading the ini file
     */
    public MotionController(Actor owner, String iniPath, ResourceSource mgr) {
        this.owner = owner;
        active = true;
        defaultIndex = 1;
        isDefault = true;
        restValue = owner.getMaxFramePercent();

        if (iniPath != null) {
            loadIni(iniPath, mgr);
        } else {
            if (owner == Player.current) {
                initFromDefaults();
                // For the player, the default is the index of the named motion, not an action id,
                // because actionIds[i] == i here.
                defaultIndex = owner.indexOfName("Idle Normal");
                defaultIndex = resolveState(defaultIndex);
            } else {
                initDefaultRanges();
            }
        }
    }

    private void loadIni(String iniPath, ResourceSource mgr) {
        try {
            String[] lines = GraphicsUtil.readTextFile(iniPath, mgr);
            int entryCount;
            // The player ini is sized by the archetype table rather than its line count, so any
            // entries past the end of the file get the -1 range.
            if (iniPath.endsWith("pl_anim_s.ini")) {
                entryCount = Archetypes.instance.animNames.length;
            } else {
                entryCount = lines.length;
            }

            actionIds = new int[entryCount];
            minValues = new int[entryCount];
            maxValues = new int[entryCount];

            for (int i = 0; i < entryCount; i++) {
                if (i < lines.length) {
                    String[] parts = GraphicsUtil.split(lines[i], ",");
                    actionIds[i] = Integer.parseInt(parts[0]);
                    if (parts.length >= 3) {
                        // The ini file gives ranges in whole percent units, so they are scaled by
                        // 100 to match value; for example "3,10,20" gives min 1000 and max 2000.
                        minValues[i] = Integer.parseInt(parts[1]) * 100;
                        maxValues[i] = Integer.parseInt(parts[2]) * 100;
                        continue;
                    }
                }
                // Lines that are missing or have fewer than three fields get -1, which update()
                // treats as "no range" for that action.
                minValues[i] = -1;
                maxValues[i] = -1;
            }
        } catch (Exception e) {
            GameThread.reportErrorWith(iniPath + " load failed.", e);
        }
    }

    /**
     * Restarts the owner's motion from frame 0, and clears any pending return or reverse pass so
     * the new state plays forward.
     */
    private void applyState(int stateIndex) {
        owner.setIndex(stateIndex);
        value = 0;
        owner.frameOffset = 0;
        restValue = owner.getMaxFramePercent();
        pendingReturn = false;
        reversing = false;
        owner.finished = true;
    }

    /**
     * Resolves special action IDs (47, 48 and 49) to the owner's variant.
     *
     * @param id The motion index
     * @return The resolved motion index
     */
    private int resolveState(int id) {
        int resolved;
        if (id == 47) {
            // Special ids swap in an ability-specific motion; if the lookup returns a negative
            // value, the original id is kept.
            resolved = AnimTable.instance.findMotionByIds(owner.abilityIds, 1, owner.nameMode);
            if (resolved >= 0) {
                id = resolved;
            }
        } else if (id == 48 || id == 49) {
            resolved = AnimTable.instance.findMotionByIds(owner.abilityIds, 2, owner.nameMode);
            if (resolved >= 0) {
                id = resolved;
            }
        }
        return id;
    }

    private void initFromDefaults() {
        int actionCount = Player.current.names.length;
        actionIds = new int[actionCount];
        minValues = new int[actionCount];
        maxValues = new int[actionCount];

        for (int i = 0; i < actionCount; i++) {
            actionIds[i] = i;
            minValues[i] = -1;
            maxValues[i] = -1;
            for (int j = 0; j < EmoTable.instance.count; j++) {
                if (Player.current.names[i].equals(EmoTable.instance.animations[j])) {
                    minValues[i] = EmoTable.instance.loopStart[j];
                    maxValues[i] = EmoTable.instance.endStart[j];
                    break;
                }
            }
        }
    }

    private void initDefaultRanges() {
        // Without an ini file, actions 1 to 10 map to indices 0 to 9, none with a range.
        int count = 10;
        actionIds = new int[count];
        minValues = new int[count];
        maxValues = new int[count];
        for (int i = 0; i < count; i++) {
            actionIds[i] = i + 1;
            minValues[i] = -1;
            maxValues[i] = -1;
        }
    }

    /**
     * Sets the reverse flag and adjusts the rest value accordingly.
     *
     * @param reverse true to play in reverse
     */
    public void setReverse(boolean reverse) {
        reversing = reverse;
        reverseDefault = reverse;
        if (reverse) {
            restValue = 0;
        } else {
            restValue = owner.getMaxFramePercent();
        }
    }

    /**
     * Selects the animation state by name, overriding the default.
     *
     * @param name The animation name to switch to
     */
    public void setStateByName(String name) {
        index = owner.indexOfName(name);
        index = resolveState(index);
        applyState(index);
    }

    /**
     * Sets the default animation state by name.
     *
     * @param name The animation name to set as default
     */
    public void setDefaultByName(String name) {
        defaultIndex = owner.indexOfName(name);
        defaultIndex = resolveState(defaultIndex);
    }

    /**
     * Selects the default state from a list of action IDs.
     *
     * @param actionId The action ID to search for
     */
    public void selectAction(int actionId) {
        for (int i = 0; i < actionIds.length; i++) {
            if (actionIds[i] == actionId) {
                defaultIndex = i;
                break;
            }
        }
    }

    /**
     * Marks the current animation as finished.
     */
    public void finishAnimation() {
        active = false;
        // This jumps to the end of the range only when the range is non-empty. The -1/-1 ranges
        // fail this test and keep their current value.
        if (maxValues[index] > minValues[index]) {
            value = maxValues[index];
        }
    }

    /**
     * Sets the animation action to play and restarts the controller.
     *
     * @param actionId The action ID to play
     */
    public void setAction(int actionId) {
        // An unknown action id falls back to the default index and leaves isDefault unchanged.
        index = defaultIndex;
        for (int i = 0; i < actionIds.length; i++) {
            if (actionIds[i] == actionId) {
                index = i;
                isDefault = false;
                break;
            }
        }
        applyState(index);
    }

    /**
     * Updates the animation by one frame. Should be called once per game tick.
     */
    public void update() {
        owner.setFrameOffsetPercent(value);

        boolean hasRange = minValues[index] > -1;

        // A range plays while the controller is active or while the default state is showing, so
        // an idle loop keeps running after finishAnimation.
        if ((active && hasRange) || (isDefault && hasRange)) {
            float direction = owner.speedPercent / 100.0F;
            if (!reversing) {
                // The step is the frame duration scaled by speedPercent. For example, a 50 ms
                // frame at speed 200 adds 100.
                value = (int) (value + GameThread.currentFrameDuration * direction);
                if (value >= maxValues[index]) {
                    if (loops) {
                        // With loops set, hitting the max turns the motion around; otherwise it
                        // wraps back to min.
                        reversing = true;
                        value = maxValues[index];
                    } else {
                        value = minValues[index];
                    }
                }
            } else {
                value = (int) (value - GameThread.currentFrameDuration * direction);
                if (value <= minValues[index]) {
                    if (loops) {
                        reversing = false;
                        value = minValues[index];
                    } else {
                        value = maxValues[index];
                    }
                }
            }
        } else if (pendingReturn) {
            // The switch back to the default runs one tick after finishing, and the default id is
            // resolved again in case abilities changed.
            pendingReturn = false;
            index = defaultIndex;
            isDefault = true;
            active = true;
            defaultIndex = resolveState(defaultIndex);
            applyState(defaultIndex);
        } else {
            // With no range, value eases toward restValue. The reverse branch clamps at restValue,
            // but the forward branch may overshoot it by one step.
            if (!reverseDefault && value < restValue) {
                value = (int) (value + GameThread.currentFrameDuration * (owner.speedPercent / 100.0F));
            } else if (reverseDefault && value > restValue) {
                value = (int) (value - GameThread.currentFrameDuration * (owner.speedPercent / 100.0F));
                if (value < restValue) {
                    value = restValue;
                }
            } else if (!active) {
                // Once an inactive controller reaches rest, the next tick returns it to the
                // default state.
                pendingReturn = true;
            } else {
                value = 0;
            }
        }
    }
}
