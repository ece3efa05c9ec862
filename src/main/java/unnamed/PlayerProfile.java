/*
 * Per-pet record of score, slot item codes, attempt stamps and ids, plus static tables that turn a
 * score into a rank. rankIndex and rankLetter pass the score through clampScore and then scan
 * SCORE_THRESHOLDS, whose indices line up with RANK_LETTERS. Instance methods use the shared
 * PetManager.instance, Player.current, Config.instance, EventLog and DataSender. addScore logs and
 * counts each change, and the slot methods look up, swap or take item codes by slot type 10, 11 or
 * 12. startRound spends one of ten attempts counted in PetManager.currentGroup and queues a
 * request packet.
 */
package unnamed;

public class PlayerProfile {
    /*==================================================================================
     Datatypes
     =================================================================================*/
    public static final int[] CODES = new int[] {
        14940, 14941, 14942, 14943, 14944,
        14945, 14946, 14947, 14948, 14949,
    };

    public static final boolean[] FLAGS = new boolean[] {
        false, true, true, true, true,
        true, true, true, true, true,
    };

    /**
     * Must stay ascending with 0 first, because rankIndex returns one below the first threshold
     * the score falls short of.
     */
    public static final int[] SCORE_THRESHOLDS = new int[] {
        0,      // [D]
        100,    // [C]
        450,    // [B]
        1350,   // [A]
        2400,   // [S]
    };

    public static final char[] RANK_LETTERS = new char[] {
        'D', 'C', 'B', 'A', 'S',
    };

    public static final float[] MULTIPLIERS = new float[] {
        .8f, 1.0f, 1.2f, 1.3f, 1.5f
    };

    public static int TIER_COUNT_A = 3;
    public static int TIER_COUNT_B = 2;
    public static int TIER_COUNT_C = 1;

    /*==================================================================================
     Members
     =================================================================================*/
    public int stageA, stageB, stageC;
    public int bonus;
    public int score;
    public int combo;
    public int level;
    public String note;
    public int flagsValue;
    public int attemptsMade;
    public int retryCount;
    public int lastAttempt;
    public int slotA, slotB, slotC;
    public long id;
    public String name;
    public int rank;
    public int type;
    /** 餌を与えた回数。10 回までは与えるたびに stageB と stageC が回復する（PetManager）。 */
    public int deathCooldown;
    /** 戦闘結果で送られるペットの状態値。 */
    public int extra;

    /*==================================================================================
     Public APIs
     =================================================================================*/
    public static int clampScore(int score, boolean addBoost) {
        /* Returns the effective score, optionally boosted by a fixed bonus and capped at 2500. */
        if (addBoost) {
            // The boost is added before the cap, e.g. 2200 + 450 = 2650 is cut to 2500. There is
            // no lower bound, so a negative score passes through unchanged.
            score += 450;
        }
        if (score > 2500) {
            score = 2500;
        }
        return score;
    }

    public static int rankIndex(int score, boolean addBoost) {
        /* Returns the index of the best threshold the score meets or exceeds. */
        score = clampScore(score, addBoost);

        int len = SCORE_THRESHOLDS.length;
        // The scan starts at index 1 because index 0 is the floor. E.g. 500 stops at 1350 and
        // returns 2 ('B'), a negative score stops at 100 and returns 0, and 2400 or more runs off
        // the end and returns 4 ('S').
        for (int i = 1; i < len; i++) {
            if (score < SCORE_THRESHOLDS[i]) {
                return (i - 1);
            }
        }
        return (len - 1);
    }

    public static char rankLetter(int score, boolean addBoost) {
        /* Returns the letter representing the given score. */
        return RANK_LETTERS[rankIndex(score, addBoost)];
    }

    public void addScore(int delta) {
        /* Changes the score by 'delta', logs the actual change and counts it. */
        final int oldScore = this.score;
        this.score = CoreUtil.clampInt(this.score + delta, 0, 2500);

        // delta becomes the change actually applied after clamping to 0..2500, e.g. score 2450
        // plus 100 becomes 2500 and logs +50.
        delta = (this.score - oldScore);
        final EventLog eventLog = EventLog.INSTANCE;
        // Logged as id, signed delta and new score separated by tabs; a zero change prints as +0.
        eventLog.append2(19, String.valueOf(this.id) + "\t" + ((delta >= 0) ? "+" : "") + delta + "\t" + this.score);
        // Counted on every call, including ones the clamp turned into no change.
        PetManager.instance.callCount++;
    }

    public Result getReward(Unit unit) {
        return null;
    }

    public int getRewardBonus(Unit unit) {
        return 0;
    }

    public byte getTier() {
        return 0;
    }

    public Item findSlotWithType(int type) {
        // Slots are checked in the order A, B, C. Null lookups are skipped, the first item whose
        // slot equals type wins, and the result is null when none match.
        Item[] items = new Item[] {
            PetManager.instance.findItem(this.slotA),
            PetManager.instance.findItem(this.slotB),
            PetManager.instance.findItem(this.slotC),
        };

        int len = items.length;
        for (int i = 0; i < len; i++) {
            if (items[i] != null) {
                if (items[i].slot == type) {
                    return items[i];
                }
            }
        }
        return null;
    }

    public int swapSlot(Unit unit) {
        Item item = unit.getItem();

        int oldItemId = 0;

        // The item's slot picks the field: 12 goes to slotC, 10 to slotA and 11 to slotB. Its
        // typeCode is stored and the previous code is returned. The result is 0 for an empty slot
        // and for any other slot value, which changes nothing.
        if (item.slot == 12) {
            oldItemId = this.slotC;
            this.slotC = item.typeCode;
        } else if (item.slot == 10) {
            oldItemId = this.slotA;
            this.slotA = item.typeCode;
        } else if (item.slot == 11) {
            oldItemId = this.slotB;
            this.slotB = item.typeCode;
        }
        return oldItemId;
    }

    public Item takeSlot(int type) {
        Item item = null;

        // The slot is cleared to 0 whatever findItem returns. Any type other than 10, 11 or 12
        // returns null and clears nothing.
        if (type == 12) {
            item = PetManager.instance.findItem(this.slotC);
            this.slotC = 0;
        } else if (type == 10) {
            item = PetManager.instance.findItem(this.slotA);
            this.slotA = 0;
        } else if (type == 11) {
            item = PetManager.instance.findItem(this.slotB);
            this.slotB = 0;
        }
        return item;
    }

    public int getSlotBonus(int type) {
        return 0;
    }

    public int[] getRewardIds() {
        return null;
    }

    public int countFilledSlots() {
        // A slot counts as filled when its code is nonzero, so the result is 0 to 3.
        int count = 0;
        if (this.slotA != 0) {
            count++;
        }
        if (this.slotB != 0) {
            count++;
        }
        if (this.slotC != 0) {
            count++;
        }
        return count;
    }

    /**
     * 0 なら戦わせられる。startRound と同じく、回数（PetManager.currentGroup）が 10 に達すると 1。
     */
    public int getBusyState() {
        return PetManager.instance.currentGroup < 10 ? 0 : 1;
    }

    public boolean canRetry() {
        return Player.current.isSpecialAnimation();
    }

    public Result startRound() {
        int hpPercent = 0;
        int now = Config.instance.getEpochSeconds();

        /* Check whether there are still attempts left */
        if (PetManager.instance.currentGroup < 10) {
            this.attemptsMade = now;
            this.lastAttempt = now;
            this.retryCount++;
            // The count lives on the shared PetManager, not on this profile, so every profile
            // draws on the same ten attempts.
            PetManager.instance.currentGroup++;

            hpPercent = 50;
        } else {
            hpPercent = 0;
        }

        /* Restore a share of the player's hp and mana */
        if (hpPercent > 0) {
            // Integer maths rounds down, e.g. maxHp 301 at 50% adds 150. Nothing is restored once
            // the ten attempts are used.
            Player.current.addHp(Player.current.maxHp * hpPercent / 100);
            Player.current.addMana(Player.current.maxMana * hpPercent / 100);
        }

        /* Send the request that starts the round. */
        Config config = Config.instance;
        // The request is queued whether or not an attempt was left. sequence is bumped first, so
        // each record carries a new number.
        config.sequence++;
        ValueRecord record = new ValueRecord(config.sequence, 20,
                this.level, 0,
                this.id, 0);
        GamePacket packet = new GamePacket(15, record);
        DataSender.instance.add(packet);

        Result result = new Result();
        // The third entry carries hpPercent and the fourth whether anything was restored.
        result.emptyArgs = new Object[] {
            null, null,
            new Integer(hpPercent),
            new Boolean(hpPercent > 0 ? true : false),
        };
        result.markDone();
        // The finished result is also kept as PetManager's pending summon.
        PetManager.instance.pendingSummon = result;
        return result;
    }

    protected void resetFields() {
        // stageA to stageC, combo, level, rank, deathCooldown and extra are not touched here; on a
        // new profile they keep Java's default 0.
        this.type = 0;
        this.id = 0;
        this.name = "";
        this.score = 0;
        this.flagsValue = 0;
        this.note = "";
        this.attemptsMade = 0;
        this.retryCount = 0;
        this.lastAttempt = 0;
        this.slotA = 0;
        this.slotB = 0;
        this.slotC = 0;
        this.bonus = 0;
    }

    /*==================================================================================
     Constructor
     =================================================================================*/
    public PlayerProfile() {
        resetFields();
    }
}
