/*
 * Executes native commands for a script virtual machine: each numeric id reads its arguments from
 * the VM stack by peek index, performs a game, UI, quest, network or battle action, and pushes any
 * result, returning true once the id is handled. acceptIndex offers an id first to
 * handleSpecialCommand, then to its own switch, then to runStreamOp for stream and CSV ids, while
 * rejectObject and checkObject read and write operand properties. Battle scripts pick an actor
 * slot with a reset method, which clears that slot's modifier rows, and then accumulate modifiers
 * there. doAttackRoll and applyHealAmount combine the user row 3 and target row 4 into results
 * queued on the current WazaAction.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Implements the four ActionFilter callbacks overridden below. Every modifier table is a field of
 * one shared object and lives between calls, so a script must reset a slot before reusing it or it
 * sees the previous action's values.
 */
public class BattleScriptRunner implements ActionFilter {
    /**
     * Shared by every caller, which makes all fields below effectively global script state.
     */
    public static BattleScriptRunner instance = new BattleScriptRunner();

    /**
     * Percent of damage kept per skill level. doAttackRoll reads entry skillLevel - 1 after
     * capping the level at 8, so level 1 keeps 100%, level 2 keeps 55% and level 8 keeps 21%.
     */
    private static final int[] damageFalloff = {100, 55, 40, 33, 28, 25, 23, 21};

    /**
     * Action being executed. When it is non-null, unitFor maps slot 3 to its owner and slot 4 to
     * targetUnit, and health, mana and gold changes are queued on it instead of being applied at
     * once.
     */
    public WazaAction context;

    /**
     * Pushed to the script by command 446.
     */
    public Actor partnerUnit;

    /**
     * Unit affected by the current action. unitFor resolves slot 4 to it inside an action and slot
     * 1 to it outside one, and commands 476, 477 and 522 read it directly.
     */
    public Actor targetUnit;

    /**
     * Card whose item is handed to the warp, trade and bag dialogs in commands 433, 492 and 526.
     */
    public Unit currentCard;

    /**
     * Set true by the dialog-opening commands (433, 492, 503, 526, 527), in most of them only when
     * the action owner is the player; nothing in this class clears it.
     */
    public boolean pendingWarp;

    /**
     * Level chosen by beginSkillSetup. doAttackRoll caps it at 8 in place and uses it to index
     * damageFalloff, and command 434 pushes it.
     */
    private int skillLevel;


    /**
     * Public flag that starts false.
     */
    public boolean dirty = false;

    /**
     * Per-slot deltas for the nine stats that readDerivedStat numbers 0 to 8 (max HP, max mana,
     * attack, magic, defense, magic defense, luck, evasion, accuracy). The damage math reads row 3
     * for the user and row 4 for the target.
     */
    public int[][] statMods = new int[6][9];
    /**
     * Per-slot deltas to the nine slotAttack values. When any entry of row 3 is positive,
     * pickSlotTarget uses row 3 in place of the owner's slotAttack.
     */
    public int[][] slotMods = new int[6][9];
    /**
     * Weapon counterpart of slotMods for the three weaponAttack values, read by pickWeaponTarget.
     */
    public int[][] weaponMods = new int[6][3];
    /**
     * Deltas added to the target's slotResist (row 4) in pickSlotTarget.
     */
    public int[][] slotBonuses = new int[6][9];
    /**
     * Deltas added to the target's weaponResist (row 4) in pickWeaponTarget.
     */
    public int[][] weaponBonuses = new int[6][3];
    /**
     * Nine slot bits per slot. A set bit in row 4, like the same bit in the target's own
     * slotFlags, can turn a hit into hit kind 2.
     */
    public int[] flagsA = new int[6];
    /**
     * Weapon counterpart of flagsA with three bits, checked alongside the target's weaponFlags.
     */
    public int[] flagsB = new int[6];
    /**
     * Per-slot deltas to status resistance. Command 351 sets them relative to statusResist, and
     * 361 and 444 add to them.
     */
    public int[][] statCounters = new int[6][DifficultyTable.statusCount];
    /**
     * Nine rows addressed by subIndex that mirror statCounters writes while subIndex is in range.
     * They are cleared only by a slot 0 reset.
     */
    public int[][] savedStats = new int[9][DifficultyTable.statusCount];
    /**
     * Nine subIndex rows that only commands 500 and 501 write. They are cleared together with
     * savedStats on a slot 0 reset.
     */
    public int[][] savedSlotStats = new int[9][DifficultyTable.statusCount];
    /**
     * Per-slot delta on the unit's attackCounter, adjusted by addCounter and setCounterDelta with
     * counter type 0.
     */
    public int[] attackCounter = new int[6];
    /**
     * Per-slot delta on the unit's secondCounter, handled like attackCounter but with counter type
     * 1.
     */
    public int[] secondCounter = new int[6];
    /**
     * Per-slot deltas to status attack. tryApplyStatus adds row 3 to the owner's statusAttack.
     */
    public int[][] bonusStat = new int[6][DifficultyTable.statusCount];
    /**
     * Per-slot critical adjustment. rollHitBetween always adds row 3 to the critical term, whoever
     * the attacker is.
     */
    public int[] tempA = new int[6];
    /**
     * Per-slot guardRate adjustment, written by commands 374 and 376.
     */
    public int[] tempB = new int[6];
    /**
     * Per-slot accumulator that command 493 increases.
     */
    public int[] tempC = new int[6];

    /**
     * Weapon index chosen by the last pickWeaponTarget, with -1 stored as 0.
     */
    public int pickedSlotA;

    /**
     * Slot index chosen by the last pickSlotTarget, 8 when no slot qualified.
     */
    public int pickedSlotB;

    /**
     * Slot that stat and modifier commands write into and that unitFor resolves. The reset methods
     * set it.
     */
    public int actorIndex;

    /**
     * Set by command 404; resetActorThree puts it back to -1.
     */
    public int forcedMode;

    /**
     * When zero or above, this percent replaces the computed critical chance in rollHitBetween; -1
     * means compute it.
     */
    private int fixedChance;

    /**
     * Once command 412 sets it, a successful hit is queued as hit kind 3 instead of 1, unless an
     * affinity check turns it into kind 2.
     */
    private boolean multiHit;

    /** Force hit */
    private boolean guaranteedHit;

    /**
     * Amount added to damage or healing after the scale and percent bonus, set by command 405.
     */
    private int flatBonus;

    /**
     * Extra percent of damage or healing added after scaling. For example, 50 turns 120 into 180.
     * Set by command 406.
     */
    private int percentBonus;

    /**
     * When zero or above, this value replaces the computed damage or healing and skips every
     * modifier and clamp; -1 means none. Set by command 407.
     */
    private int fixedDamage;

    /**
     * Percent multiplier applied before the percent and flat bonuses when zero or above; -1 means
     * none. Set by command 408.
     */
    private int damageScale;

    /**
     * Percent of the final damage queued on the attacker with code 2, the same code addHealth
     * uses. For example, 25 percent of 80 damage gives 20.
     */
    private int reflectPercent;

    /**
     * Percent of the final damage queued on the attacker with code 4, the same code addMaxHealth
     * uses.
     */
    private int healPercent;

    /**
     * Result handle from the last guild-buff request, raid cancel or command 1372 packet. Command
     * 1381 pushes its value and clears it, so 1381 must follow one of those.
     */
    private IntResult pendingValue;

    /**
     * Predetermined hit outcomes. When non-null, doAttackRoll takes outcomes from here in order
     * instead of rolling.
     */
    public boolean[] scriptedRolls;

    /**
     * Next scriptedRolls entry to consume; once it is past the end, every attack misses.
     */
    public int scriptedRollIndex;

    /**
     * Row of savedStats and savedSlotStats that writes are mirrored into. Every slot reset sets it
     * to -1, which turns mirroring off.
     */
    public int subIndex;

    /**
     * Hit percentage in the range [min, 95]. statMods[3][8] is the script's accuracy adjustment
     * for the user slot, and scaleBase is the action's hit bonus.
     */
    private float calcHitChance(Actor attacker, Actor defender, WazaData action) {
        float chance = 95.0f;
        int attackerStat = attacker.accuracy + this.statMods[3][8] + action.scaleBase;
        // Integer math happens before the float assignment. Accuracy 30 with bonus 0 against
        // evasion 70 gives 30 * 170 / 100 = 51, and equal accuracy and evasion always give 85
        // before the cap.
        chance = attackerStat * 170 / (attackerStat + defender.evasion);

        if (chance > 95.0f) chance = 95.0f;

        // The floor depends on the attacker's sureAim flag: 40 instead of 5, so such attackers hit
        // at least 40% of the time.
        int min = attacker.sureAim ? 40 : 5;

        if (chance < min) chance = min;

        return chance;
    }

    /**
     * Appends a tracked effect at index effectCount across ten parallel QuestManager arrays.
     * removeEffect deletes from the same arrays, so the two methods must list the same columns.
     * The flag column holds GameConfig.startMiIndex when the mission check on the id's decimal
     * text passes and 0 otherwise. The mode column holds 1 when d is false and -1 when d is true.
     */
    private void queueEffect(int id, int a, Vector3 pos, float w, float h, int c, boolean d) {
        int q = -1;
        QuestManager quest = QuestManager.instance;
        // Insert position is the current count, so each new effect goes after all tracked ones.
        int pos2 = quest.effectCount;

        GraphicsUtil.insertInt(quest.effectIds, id, pos2);
        GraphicsUtil.insertInt(quest.effectArgs, a, pos2);
        GraphicsUtil.insertObject(quest.effectParams, new int[]{c}, pos2);
        GraphicsUtil.insertObject(quest.effectWidths, w, pos2);
        GraphicsUtil.insertObject(quest.effectHeights, h, pos2);
        GraphicsUtil.insertObject(quest.effectX, pos.getX(), pos2);
        GraphicsUtil.insertObject(quest.effectY, pos.getY(), pos2);
        GraphicsUtil.insertObject(quest.effectZ, pos.getZ(), pos2);

        // Reads the id back from the position just filled and checks its decimal text with
        // GameConfig.
        if (GameConfig.INSTANCE.isMissionEnabled(Integer.toString(quest.effectIds[pos2]), -1)) {
            GraphicsUtil.insertInt(quest.effectFlags, (byte) GameConfig.startMiIndex, pos2);
        } else {
            GraphicsUtil.insertInt(quest.effectFlags, 0, pos2);
        }

        boolean f = !d;

        if (f) {
            q = 1;
        }

        GraphicsUtil.insertObject(quest.effectModes, q, pos2);

        // Incremented only after all columns are filled, so every insert above used the same
        // index.
        quest.effectCount++;
    }

    /**
     * Adds delta to the current slot's counter delta; type 0 is the attack counter, 1 the second
     * counter, and any other type is ignored.
     */
    private void addCounter(int type, int delta) {
        switch (type) {
            case 0:
                this.attackCounter[this.actorIndex] += delta;
                return;
            case 1:
                this.secondCounter[this.actorIndex] += delta;
                return;
            default:
                return;
        }
    }

    /**
     * Adds startValue minus the unit's base counter to the stored delta rather than replacing it.
     * With base 3, stored delta 1 and startValue 10, the delta becomes 10 - 3 + 1 = 8. Other types
     * are ignored.
     */
    private void setCounterDelta(int type, int startValue) {
        switch (type) {
            case 0:
                int h = this.unitFor(this.actorIndex).attackCounter;
                this.attackCounter[this.actorIndex] = startValue - h + this.attackCounter[this.actorIndex];
                return;
            case 1:
                int g = this.unitFor(this.actorIndex).secondCounter;
                this.secondCounter[this.actorIndex] = startValue - g + this.secondCounter[this.actorIndex];
                return;
            default:
                return;
        }
    }

    /**
     * Marks the core at position index in item set tableId as built, together with whatever
     * markBuiltRecursive reaches from it.
     */
    private void applyTableEntry(int tableId, int index) {
        ItemCoreSystem core = PlayerInventory.current.findSet(tableId);
        core.markBuiltRecursive(core.indexOfCore(index));
    }

    /**
     * Inflict status
     */
    private void tryApplyStatus(int statId, int arg) {
        // Rolls a status against the unit in the current slot. The chance is the owner's
        // statusAttack plus row 3 bonusStat plus arg minus the target's statusResist; for example
        // 30 + 0 + 10 - 15 gives 25 percent. A stat without an effect id is skipped without
        // rolling.
        WazaAction action = this.context;
        Actor actor = action.owner;

        Actor pl = this.unitFor(this.actorIndex);
        int[] g = this.effectIdForStat(statId);

        int effectId = g[0];
        int effectValue = g[1];

        if (effectId >= 0) {
            int chance = actor.statusAttack[statId] + this.bonusStat[3][statId];
            // nextInt(100) yields 0 to 99, so a total of 0 or less never succeeds and 100 or more
            // always does.
            if (nextInt(100) < chance + arg - pl.statusResist[statId]) {
                action.addTarget(pl, effectId, effectValue);
            }
        }
    }

    /**
     * With successRate percent probability, clears status statId on the current slot's unit.
     */
    private void tryRandomEffect(int statId, int successRate) {
        if (nextInt(100) < successRate) {
            BadStatusEffects.clearStatus(unitFor(actorIndex), statId, true);
        }
    }

    /**
     * Among entries with grid above zero, picks the one with the smallest heights minus grid and
     * keeps the first on ties. Returns {index, gap}, or {-1, 0} when none qualifies. For example,
     * grid {0, 20, 10} with heights {5, 30, 5} gives gaps 10 and -5, so the result is {2, -5}.
     */
    private int[] pickBestSlot(int[] grid, int[] heights) {
        int bestIdx = -1;
        int bestGap = Integer.MAX_VALUE;

        for (int i = 0; i < grid.length; i++) {
            if (grid[i] <= 0) {
                continue;
            }

            int g = heights[i] - grid[i];

            if (g < bestGap) {
                bestGap = g;
                bestIdx = i;
            }
        }

        // The gap is reported as 0 when nothing qualified, so callers never see Integer.MAX_VALUE.
        return new int[] { bestIdx, bestIdx < 0 ? 0 : bestGap };
    }

    /**
     * Parses three slash-separated numbers and passes them in order to dateToMillis, with the
     * second one reduced by one. The result is converted to whole hours, shifted by 9 hours and
     * divided by 24 to give a day count. Text without two slashes makes indexOf return -1 and the
     * substring call throw, and non-numeric parts make parseInt throw.
     */
    private int parseDateToDays(String dateStr) {
        int i4 = dateStr.indexOf("/", 0);

        String str = dateStr.substring(0, i4);
        // Start of the second field, just past the first slash.
        int i5 = 0 + (str.length() + 1);

        String str2 = dateStr.substring(i5, dateStr.indexOf("/", i5));
        // The third field runs from just past the second slash to the end of the text.
        String str3 = dateStr.substring(i5 + (str2.length() + 1));

        long loadTime = GameThread.instance.getGameLoadContext().dateToMillis(
                Integer.parseInt(str), Integer.parseInt(str2) - 1, Integer.parseInt(str3), 0, 0, 0, 0);

        return (int) ((loadTime / 1000) / 60 / 60 + 9) / 24;
    }

    /**
     * Linear search of the field characters by key; returns the first match or null.
     */
    private Actor findUnitByName(String key) {
        NpcSet list = FieldScene.instance.characters;
        Actor unit;
        for (int i = 0; i < list.getCount(); i++) {
            unit = list.getSlot(i);
            if (unit.key.equals(key)) {
                return unit;
            }
        }
        unit = null;
        return unit;
    }

    /**
     * True when any field character has this key; the same search as findUnitByName without
     * returning the unit.
     */
    private boolean hasUnitNamed(String key) {
        boolean found = false;
        NpcSet list = FieldScene.instance.characters;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getSlot(i).key.equals(key)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Prepares target slot 4 for a skill at level arg0; resetActorOneLeveled uses level 1.
     * doAttackRoll indexes damageFalloff with the level minus one, so a level of at least 1 is
     * needed there.
     */
    public void beginSkillSetup(int arg0) {
        this.actorIndex = 4;
        this.resetUnitState(4);
        this.skillLevel = arg0;
    }

    /**
     * Resolves a slot number to a unit. Inside an action, 3 is the action owner, 4 is targetUnit
     * and any other slot is the player. Outside an action, 1 is targetUnit when it is set and
     * every other slot is the player.
     */
    private Actor unitFor(int level) {
        Actor unit;

        if (context != null) {
            if (level == 3) {
                unit = context.owner;
            } else if (level == 4) {
                unit = targetUnit;
            } else {
                unit = Player.current;
            }
        } else {
            if (level == 1) {
                if (targetUnit != null) {
                    unit = targetUnit;
                } else {
                    unit = Player.current;
                }
            } else {
                unit = Player.current;
            }
        }

        return unit;
    }

    /**
     * Recovery
     * @param arg0
     */
    private void addHealth(int arg0) {
        // Inside an action the change is queued on the current slot's unit with code 2; outside
        // one, the player's HP changes at once.
        if (this.context != null) {
            this.context.addTarget(this.unitFor(this.actorIndex), 2, arg0);
        } else {
            Player.current.addHp(arg0);
        }
    }

    /**
     * Same pattern with code 4. Outside an action it changes the player's mana, not a maximum.
     */
    private void addMaxHealth(int arg0) {
        if (this.context != null) {
            this.context.addTarget(this.unitFor(this.actorIndex), 4, arg0);
        } else {
            Player.current.addMana(arg0);
        }
    }

    /**
     * Same pattern with code 27. Outside an action, energy is added to the player through Battle.
     */
    private void addGold(int arg0) {
        if (this.context != null) {
            this.context.addTarget(this.unitFor(this.actorIndex), 27, arg0);
        } else {
            Battle.addEnergy(Player.current, arg0);
        }
    }

    /**
     * Maps a stat index to its effect id
     */
    private int[] effectIdForStat(int stat) {
        // Nine stats map to effect ids: 0 to 4 become 100 to 104, 6 and 7 become 105 and 106, 11
        // becomes 109 and 14 becomes 113. Any other stat returns -1, so tryApplyStatus skips it,
        // and the second element is always 0.
        int effectId = -1;
        int value = 0;

        if (stat == 0) {
            effectId = 100;
        } else if (stat == 1) {
            effectId = 101;
        } else if (stat == 2) {
            effectId = 102;
        } else if (stat == 3) {
            effectId = 103;
        } else if (stat == 4) {
            effectId = 104;
        } else if (stat == 6) {
            effectId = 105;
        } else if (stat == 7) {
            effectId = 106;
        } else if (stat == 11) {
            effectId = 109;
        } else if (stat == 14) {
            effectId = 113;
        }

        return new int[]{effectId, value};
    }

    /**
     * True when the current slot's counter delta of that type is non-zero; unknown types give
     * false.
     */
    private boolean isCounterNonZero(int type) {
        switch (type) {
            case 0:
                return this.attackCounter[this.actorIndex] != 0;
            case 1:
                return this.secondCounter[this.actorIndex] != 0;
            default:
                return false;
        }
    }

    /**
     * Roll attack
     * @param arg0
     */
    private void doAttackRoll(int arg0) {
        // Resolves one attack from the action owner to the current slot's unit. Mode 0 uses attack
        // against defense, mode 1 uses magic against magic defense and always hits, and mode 2
        // averages both. Targets are picked first, so pickedSlotA and pickedSlotB are updated even
        // on a miss. After that come the hit, damage, hit kind, reflect and heal steps, and the
        // hit itself is queued last.
        WazaAction waza = this.context;
        int[] slotTarget;
        int[] weaponTarget;

        WazaData action = waza.getWaza();
        Actor player = waza.owner;
        Actor actor = this.unitFor(this.actorIndex);

        weaponTarget = this.pickWeaponTarget(arg0);
        slotTarget = this.pickSlotTarget(arg0);

        float chance;
        boolean didHit;

        // Without scripted rolls the chance is 100 under guaranteedHit or mode 1 and calcHitChance
        // otherwise; the attack hits when nextInt(100) is below the chance.
        if (this.scriptedRolls == null) {
            if (this.guaranteedHit || arg0 == 1) {
                chance = 100.0f;
            } else {
                chance = this.calcHitChance(player, actor, action);
            }

            didHit = nextInt(100) < chance;
        } else if (this.scriptedRollIndex < this.scriptedRolls.length) {
            // The scripted outcome is consumed in order, one entry per roll.
            didHit = this.scriptedRolls[this.scriptedRollIndex];
            this.scriptedRollIndex++;
        } else {
            // An exhausted script always misses.
            didHit = false;
        }

        if (!didHit) {
            // A miss queues code 5 with 0 and returns, so reflect and heal are never queued for
            // it.
            waza.addTarget(actor, 5, 0);
            return;
        }

        int hitKind = 1;

        if (this.multiHit) {
            hitKind = 3;
        }

        int damage;

        // fixedDamage skips the formula and every modifier and clamp below, but the affinity
        // checks for hit kind still run.
        if (this.fixedDamage >= 0) {
            damage = this.fixedDamage;
        } else {
            // Owner values add the row 3 modifiers and target values add the row 4 modifiers.
            int attackPower = player.attack + this.statMods[3][2];
            int attackDefense = player.magic + this.statMods[3][3];
            int targetOffense = actor.defense + this.statMods[4][4];
            int targetDefense = actor.magicDefense + this.statMods[4][5];

            damage = 0;

            if (arg0 == 0) {
                // Mode 0 takes attack minus half the target's defense, plus 0 to 10% of attack.
                // Attack 100 against defense 40 gives 80 to 90.
                damage = attackPower - targetOffense / 2 + this.nextInt((attackPower * 10) / 100 + 1);
            } else if (arg0 == 1) {
                // Mode 1 takes magic minus half the magic defense, with a 15% spread. Magic 60
                // against 20 gives 50 to 59.
                damage = attackDefense - targetDefense / 2 + this.nextInt((attackDefense * 15) / 100 + 1);
            } else {
                // Mode 2 averages both offenses, subtracts a quarter of both defenses and spreads
                // by 15% of the offense sum. Offenses 100 and 60 against defenses 40 and 20 give
                // 80 - 15 plus 0 to 24.
                damage = (attackPower + attackDefense) / 2 -
                         (targetOffense + targetDefense) / 4 +
                         this.nextInt(((attackPower + attackDefense) * 15) / 100 + 1);
            }

            int bonusPct = 0;
            // Each gap is resistance minus attack, floored at -50, so a negative total raises
            // damage.
            int slotBonus = weaponTarget[1] + slotTarget[1];

            if (action.canCritical() && this.rollHitBetween(player, actor, arg0)) {
                // A critical sets -20, which the formula below turns into +20%.
                bonusPct = -20;
            }

            // For example, damage 80 with a critical and gaps -10 and 0 gives 80 * (100 - (-30)) /
            // 100 = 104.
            damage = damage * (100 - (bonusPct + slotBonus)) / 100;

            // After the affinity factor the order is damageScale, percentBonus, flatBonus, level
            // falloff, and finally the action's scaleX minimum and scaleY maximum.
            if (this.damageScale >= 0) {
                damage = damage * this.damageScale / 100;
            }

            if (this.percentBonus != 0) {
                damage += (this.percentBonus * damage) / 100;
            }

            damage += this.flatBonus;

            // Caps the stored level itself, so later reads such as command 434 see the capped
            // value.
            if (this.skillLevel > 8) {
                this.skillLevel = 8;
            }

            // At level 3, 40% is kept, so 104 becomes 41 after integer division.
            damage = (damage * damageFalloff[this.skillLevel - 1]) / 100;

            // The action's bounds apply last and so override the falloff. scaleY wins when it is
            // below scaleX because it is checked second.
            if (damage < action.scaleX) {
                damage = (int) action.scaleX;
            }

            if (damage > action.scaleY) {
                damage = (int) action.scaleY;
            }
        }

        // Hit kind becomes 2 when a weapon bit is set for the target (row 4 flagsB or its own
        // weaponFlags) and the owner has positive attack in that element through row 3 weaponMods
        // or weaponAttack. In mode 1, weaponTarget[0] is -1, which rules the weapon check out.
        for (int b = 0; b < 3; b++) {
            if (((this.flagsB[4] & 1 << b) != 0 || (actor.weaponFlags & 1 << b) != 0) &&
                ((weaponTarget[0] >= 0 && this.weaponMods[3][b] > 0) || (weaponTarget[0] >= 0 && player.weaponAttack[b] > 0))) {
                hitKind = 2;
                break;
            }
        }

        // Same test for the nine slot bits. pickSlotTarget never returns a negative index, so here
        // only the bits and attack values decide.
        for (int b = 0; b < 9; b++) {
            if (((this.flagsA[4] & 1 << b) != 0 || (actor.slotFlags & 1 << b) != 0) &&
                ((slotTarget[0] >= 0 && this.slotMods[3][b] > 0) || (slotTarget[0] >= 0 && player.slotAttack[b] > 0))) {
                hitKind = 2;
                break;
            }
        }

        // With scripted rolls, a kind 2 hit steps the index back, so the next roll reuses the same
        // scripted entry.
        if (this.scriptedRolls != null && hitKind != 1 && hitKind != 3) {
            this.scriptedRollIndex--;
        }

        // Reflect and heal percentages use the final damage and are queued on the attacker before
        // the main hit.
        if (this.reflectPercent != 0) {
            int reflected = (this.reflectPercent * damage) / 100;
            waza.addTarget(player, 2, reflected);
        }

        if (this.healPercent != 0) {
            int healed = (this.healPercent * damage) / 100;
            waza.addTarget(player, 4, healed);
        }

        waza.addTarget(actor, hitKind, damage);
    }

    /**
     * Returns {weapon index, gap} for the weapon element that best fits the attack; mode 1 returns
     * {-1, 0}. When any row 3 weaponMods entry is positive, that row replaces the owner's
     * weaponAttack as a whole. The target's resistances include the row 4 weaponBonuses.
     */
    private int[] pickWeaponTarget(int arg0) {
        Actor player = this.context.owner;
        Actor actor = this.unitFor(this.actorIndex);
        int mode = 0;
        int[] result;

        // Only modes other than 1 look at the row 3 mods.
        if (arg0 != 1) {
            for (int i = 0; i < 3; i++) {
                if (this.weaponMods[3][i] > 0) {
                    mode = 1;
                    break;
                }
            }
        }

        if (arg0 == 1) {
            result = new int[]{-1, 0};
        } else {
            int[] grid = new int[3];
            int[] heights = new int[3];

            for (int i = 0; i < grid.length; i++) {
                if (mode != 0) {
                    grid[i] = this.weaponMods[3][i];
                } else {
                    grid[i] = player.weaponAttack[i];
                }
            }

            for (int i = 0; i < heights.length; i++) {
                heights[i] = actor.weaponResist[i] + this.weaponBonuses[4][i];
            }

            result = this.pickBestSlot(grid, heights);

            // The floor keeps the affinity from raising damage by more than 50%.
            if (result[1] < -50) {
                result[1] = -50;
            }
        }

        this.pickedSlotA = result[0];
        // pickedSlotA never stays negative, but the returned index still can, and doAttackRoll
        // tests that returned index.
        if (this.pickedSlotA < 0) {
            this.pickedSlotA = 0;
        }
        return result;
    }

    /**
     * Slot counterpart of pickWeaponTarget with nine entries. Mode 1 always uses the row 3
     * slotMods, even when all of them are zero, which then yields slot 8 with gap 0.
     */
    private int[] pickSlotTarget(int arg0) {
        Actor player = this.context.owner;
        Actor actor = this.unitFor(this.actorIndex);

        boolean bool = false;

        if (arg0 == 1) {
            bool = true;
        } else {
            for (int i = 0; i < 9; i++) {
                if (this.slotMods[3][i] > 0) {
                    bool = true;
                    break;
                }
            }
        }

        int[] grid = new int[9];
        int[] heights = new int[9];
        for (int i2 = 0; i2 < grid.length; i2++) {
            if (bool) {
                grid[i2] = this.slotMods[3][i2];
            } else {
                grid[i2] = player.slotAttack[i2];
            }
        }

        for (int i2 = 0; i2 < heights.length; i2++) {
            heights[i2] = actor.slotResist[i2] + this.slotBonuses[4][i2];
        }

        int[] i3 = this.pickBestSlot(grid, heights);

        // With no positive entry the slot defaults to 8.
        if (i3[0] < 0) {
            i3[0] = 8;
        }

        if (arg0 == 1) {
            // Mode 1 scales the gap by 1.7 with truncation toward zero before the floor: -40
            // becomes -68 and then -50, while 20 becomes 34.
            i3[1] = (int) (i3[1] * 1.7d);
        }

        if (i3[1] < -50) {
            i3[1] = -50;
        }

        this.pickedSlotB = i3[0];
        return i3;
    }

    /**
     * Returns one of the five base stats, for the player only; any other actor or index gives -1.
     */
    private int readHeroStat(Actor actor, int arg1) {
        if (actor == Player.current) {
            switch (arg1) {
                case 0:
                    return actor.statStr;
                case 1:
                    return actor.statVit;
                case 2:
                    return actor.statInt;
                case 3:
                    return actor.statMnd;
                case 4:
                    return actor.statAgi;
                default:
                    return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * True when any active quest id lies between 7001 and 8000, the range that commands 1117 and
     * 1118 track by bit.
     */
    private boolean hasKeyItemFlag() {
        QuestManager quest = QuestManager.instance;

        for (int i = 0; i < quest.questIds.length; i++) {

            if (!quest.questActive[i]) {
                continue;
            }

            if (7001 <= quest.questIds[i] && quest.questIds[i] <= 8000) {
                return true;
            }
        }
        return false;
    }

    /**
     * True outside an action, or when the current slot resolves to the player.
     */
    private boolean canActAsHero() {
        return context == null || unitFor(actorIndex) == Player.current;
    }

    /**
     * True when the bag holds an Item with stock above zero; the loop stops at the first one.
     */
    private boolean hasActiveCard() {
        boolean found = false;
        ItemBag bag = PlayerInventory.current.bag;
        for (int i = 0; i < bag.itemCount(); i++) {
            Unit card = bag.itemAt(i);
            if (card.item instanceof Item && card.stock > 0) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Looks up core id arg0 in the set for the player's job and returns its built flag. It returns
     * false when the set is missing or does not contain the id.
     */
    private boolean isSkillEnabled(int arg0) {
        boolean unlocked = false;
        ItemCoreSystem core = PlayerInventory.current.findSet(Player.current.jobId);

        if (core == null) {
            return false;
        }

        for (int i = 0; i < core.coreIds.length; i++) {
            if (arg0 == core.coreIds[i]) {
                unlocked = core.built[i];
                return unlocked;
            }
        }

        return unlocked;
    }

    /**
     * True when any Item in the bag has a skill whose id is kind; entries of other item kinds are
     * skipped.
     */
    private boolean hasCardOfKind(int kind) {
        boolean found = false;

        ItemBag bag = PlayerInventory.current.bag;
        for (int i = 0; i < bag.itemCount(); i++) {
            Unit card = bag.itemAt(i);

            if (!(card.item instanceof Item)) {
                continue;
            }

            for (int d = 0; d < card.skills.length; d++) {
                if (card.skills[d].skillId == kind) {
                    return true;
                }
            }
        }

        return found;
    }

    /**
     * Remove effect from tracker
     * @param arg0
     */
    private void removeEffect(int arg0) {
        // Removes the first tracked effect with this id from all ten parallel arrays at the same
        // index, then shrinks the count. Nothing changes when the id is absent.
        QuestManager quest = QuestManager.instance;
        int index = -1;

        for (int i = 0; i < quest.effectCount; i++) {
            if (quest.effectIds[i] == arg0) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            return;
        }

        GraphicsUtil.removeInt(quest.effectIds, index);
        GraphicsUtil.removeInt(quest.effectArgs, index);
        GraphicsUtil.removeObject(quest.effectParams, index);
        GraphicsUtil.removeObject(quest.effectWidths, index);
        GraphicsUtil.removeObject(quest.effectHeights, index);
        GraphicsUtil.removeObject(quest.effectX, index);
        GraphicsUtil.removeObject(quest.effectY, index);
        GraphicsUtil.removeObject(quest.effectZ, index);
        GraphicsUtil.removeInt(quest.effectFlags, index);
        GraphicsUtil.removeObject(quest.effectModes, index);

        quest.effectCount--;
    }

    /**
     * Zeroes every modifier row for unitSlot. A slot 0 reset also clears all nine savedStats and
     * savedSlotStats rows, and every reset sets subIndex to -1 whatever slot is reset.
     */
    private void resetUnitState(int unitSlot) {
        for (int m = 0; m < 9; m++) {
            this.statMods[unitSlot][m] = 0;
        }

        for (int m = 0; m < 9; m++) {
            this.slotMods[unitSlot][m] = 0;
            this.slotBonuses[unitSlot][m] = 0;
        }

        this.flagsA[unitSlot] = 0;

        for (int m = 0; m < 3; m++) {
            this.weaponMods[unitSlot][m] = 0;
            this.weaponBonuses[unitSlot][m] = 0;
        }

        this.flagsB[unitSlot] = 0;

        for (int m = 0; m < DifficultyTable.statusCount; m++) {
            this.statCounters[unitSlot][m] = 0;
            this.bonusStat[unitSlot][m] = 0;

            // Inside the status loop, so the saved rows are cleared one status column per pass.
            if (unitSlot == 0) {
                for (int j = 0; j < 9; j++) {
                    this.savedStats[j][m] = 0;
                    this.savedSlotStats[j][m] = 0;
                }
            }
        }

        this.attackCounter[unitSlot] = 0;
        this.secondCounter[unitSlot] = 0;
        this.tempA[unitSlot] = 0;
        this.tempB[unitSlot] = 0;
        this.tempC[unitSlot] = 0;
        this.subIndex = -1;
    }

    /**
     * Heal power is the sum of maxMana, level and magic. For example, 60 + 10 + 50 = 120 gives a
     * base of 120 * 125 / 100 / 3 = 50, plus a random 0 to 6. Scale, percent bonus, flat bonus and
     * the action clamps then apply in that order, unless fixedDamage is set.
     */
    private void applyHealAmount() {
        // Queues healing on the current slot's unit with code 2. Unlike doAttackRoll it has no hit
        // roll, no affinity and no level falloff.
        WazaAction waza = this.context;
        WazaData action = waza.getWaza();
        Actor player = waza.owner;
        Actor actor = this.unitFor(this.actorIndex);
        int heal;

        if (this.fixedDamage >= 0) {
            heal = this.fixedDamage;
        } else {
            int magicPower = player.magic + this.statMods[3][3];
            int level = player.baseLevel;
            int power = player.maxMana + level + magicPower;
            int base = power * 125 / 100 / 3;
            heal = this.nextInt(power * 5 / 100 + 1) + base;

            if (this.damageScale >= 0) {
                heal = heal * this.damageScale / 100;
            }

            // The percent bonus comes first and the flat bonus after it: 50 with percentBonus 20
            // and flatBonus 5 gives 65.
            heal = (this.percentBonus != 0 ? heal + this.percentBonus * heal / 100 : heal) + this.flatBonus;

            if (heal < action.scaleX) {
                heal = (int) action.scaleX;
            }

            if (heal > action.scaleY) {
                heal = (int) action.scaleY;
            }
        }

        waza.addTarget(actor, 2, heal);
    }

    /**
     * Stats 0 to 8 only change the slot's delta, and 102 changes baseLevel on the unit itself. 103
     * and 104 queue or apply HP and mana changes through the current slot, 105 grants experience
     * only to the player, and any other id is ignored.
     */
    private void modifyStat(int stat, int value, int unitSlot) {
        if (stat < 9) {
            this.statMods[unitSlot][stat] += value;
            return;
        }

        Actor unit = this.unitFor(unitSlot);

        switch (stat) {
            case 102:
                unit.baseLevel += value;
                break;
            case 103:
                addHealth(value);
                break;
            case 104:
                addMaxHealth(value);
                break;
            case 105:
                if (unit == Player.current) {
                    PlayerProgress.instance.addExp(Player.current, value);
                }
                break;
        }
    }

    /**
     * Selects and clears slot 0, which also clears the saved rows.
     */
    public void resetActorZero() {
        this.actorIndex = 0;
        this.resetUnitState(0);
    }

    /**
     * Selects and clears slot 1.
     */
    public void resetActorOne() {
        this.actorIndex = 1;
        this.resetUnitState(1);
    }

    /**
     * Slot 3 is the action user. Besides clearing the rows, this clears every per-action damage
     * setting, with -1 meaning unset and 0 meaning no bonus.
     */
    public void resetActorThree() {
        this.actorIndex = 3;
        this.resetUnitState(3);
        this.forcedMode = -1;
        this.fixedChance = -1;
        this.multiHit = false;
        this.guaranteedHit = false;
        this.flatBonus = 0;
        this.percentBonus = 0;
        this.fixedDamage = -1;
        this.damageScale = -1;
        this.reflectPercent = 0;
        this.healPercent = 0;
    }

    /**
     * Same as beginSkillSetup(1): slot 4 at level 1.
     */
    public void resetActorOneLeveled() {
        beginSkillSetup(1);
    }

    /**
     * Selects and clears slot 5.
     */
    public void resetActorFive() {
        this.actorIndex = 5;
        this.resetUnitState(5);
    }

    /**
     * Get a random number
     * @param i upper bound; a negative bound yields 0
     */
    public int nextInt(int i) {
        int r;
        if (i < 0) {
            r = 0;
        } else {
            r = CoreUtil.random.nextInt(i);
        }
        return r;
    }

    /**
     * Reads a unit value for the current slot. Ids 0 to 8 match the statMods columns, and 100 to
     * 106 are status, job, level, current HP, mana, experience and next experience. Any other id
     * gives 0, and modifier deltas are not included.
     */
    public int readDerivedStat(int stat) {
        Actor unit = this.unitFor(this.actorIndex);
        int value = 0;

        switch (stat) {
            case 0:
                value = unit.maxHp;
                break;
            case 1:
                value = unit.maxMana;
                break;
            case 2:
                value = unit.attack;
                break;
            case 3:
                value = unit.magic;
                break;
            case 4:
                value = unit.defense;
                break;
            case 5:
                value = unit.magicDefense;
                break;
            case 6:
                value = unit.luck;
                break;
            case 7:
                value = unit.evasion;
                break;
            case 8:
                value = unit.accuracy;
                break;
            case 100:
                value = unit.status;
                break;
            case 101:
                value = unit.jobId;
                break;
            case 102:
                value = unit.baseLevel;
                break;
            case 103:
                value = unit.getCurrentHp();
                break;
            case 104:
                value = unit.mp;
                break;
            case 105:
                value = unit.getExp();
                break;
            case 106:
                value = unit.getNextExp();
                break;
            default:
                return 0;
        }
        return value;
    }

    /**
     * Critical chance as a percentage. The critical term is tempA[3] + critical / 4 minus 2 per
     * defender attackCounter, and the luck term is (luck + row 3 luck) * 25 / 1000; each is
     * clamped to 0 to 25. Critical 40, tempA 0, counter 2 and luck 200 give 6 + 5 = 11%.
     */
    public boolean rollHitBetween(Actor attacker, Actor defender, int chanceBias) {
        float chance = 0.0f;

        if (this.fixedChance >= 0) {
            chance = this.fixedChance;
        } else {
            int attackerTemp = this.tempA[3];
            int f = attacker.critical;
            int j = defender.attackCounter;
            int sum = attacker.luck + this.statMods[3][6];
            float acc = (attackerTemp + (f / 4.0f)) - (j * 2);
            // sum * 25 is integer math, and only the division by 1000.0f is in float.
            float bonusFactor = (sum * 25) / 1000.0f;

            if (acc < 0.0f) {
                acc = 0.0f;
            } else if (acc > 25.0f) {
                acc = 25.0f;
            }

            if (bonusFactor < 0.0f) {
                bonusFactor = 0.0f;
            } else if (bonusFactor > 25.0f) {
                bonusFactor = 25.0f;
            }

            chance = acc + bonusFactor;
        }

        // A chance of 0 never succeeds, and one above 99 always does.
        return nextInt(100) < chance;
    }

    /**
     * Handles stream and CSV commands on the object at peek 0. It returns false for any other id,
     * which acceptIndex passes back as unhandled. Each read pushes its result, and an IOException
     * is absorbed and reported as handled.
     */
    public boolean runStreamOp(VirtualMachine vm, int id) {
        try {
            switch (id) {
                case 20000: {
                    // Opens a CsvTable from a resource source and a path.
                    ResourceSource res = (ResourceSource) vm.peekObject(0);
                    String path = vm.peekString(1);
                    CsvTable table = new CsvTable(res, path);
                    vm.pushObject(table);
                    return true;
                }
                case 20020: {
                    // Ids 20020 to 20026 and 20053 read from or check a stream. The
                    // DataInputStream cases cast the peeked object, so it must be one.
                    InputStream is = (InputStream) vm.peekObject(0);
                    String charset = vm.peekString(1);
                    IoUtils2.expectMagic(is, charset);
                    return true;
                }
                case 20021: {
                    InputStream is = (InputStream) vm.peekObject(0);
                    int n = vm.peekInt(1);
                    IoUtils2.skipExactly(is, n);
                    return true;
                }
                case 20022: {
                    DataInputStream is = (DataInputStream) vm.peekObject(0);
                    vm.pushInt(is.readInt());
                    return true;
                }
                case 20023: {
                    DataInputStream is = (DataInputStream) vm.peekObject(0);
                    vm.pushString(IoUtils2.readLengthPrefixedString((DataInput) is));
                    return true;
                }
                case 20024: {
                    DataInputStream is = (DataInputStream) vm.peekObject(0);
                    int i = is.readShort();
                    vm.pushInt(i);
                    return true;
                }
                case 20025: {
                    DataInputStream is = (DataInputStream) vm.peekObject(0);
                    IoUtils2.requireEof(is);
                    return true;
                }
                case 20026: {
                    DataInputStream is = (DataInputStream) vm.peekObject(0);
                    is.close();
                    return true;
                }
                case 20053: {
                    DataInputStream is = (DataInputStream) vm.peekObject(0);
                    int b = is.readByte();
                    vm.pushInt(b);
                    return true;
                }
                case 20054: {
                    CsvTable csv = (CsvTable) vm.peekObject(0);
                    // Pushes whether the table advanced to another row; the getter cases below
                    // read that row and fall back to the given default.
                    boolean hasMore = csv.nextRow();
                    vm.pushBool(hasMore);
                    return true;
                }
                case 20055: {
                    CsvTable csv = (CsvTable) vm.peekObject(0);
                    String column = vm.peekString(1);
                    String def = vm.peekString(2);
                    String val = csv.getStringOr(column, def);
                    vm.pushString(val);
                    return true;
                }
                case 20056: {
                    CsvTable csv = (CsvTable) vm.peekObject(0);
                    String column = vm.peekString(1);
                    int def = vm.peekInt(2);
                    int val = csv.getIntOr(column, def);
                    vm.pushInt(val);
                    return true;
                }
                case 20057: {
                    CsvTable csv = (CsvTable) vm.peekObject(0);
                    String column = vm.peekString(1);
                    float def = vm.peekFloat(2);
                    float val = csv.getFloatOr(column, def);
                    vm.pushFloat(val);
                    return true;
                }
                default:
                    return false;
            }
        } catch (IOException e) {
            // A failed read closes the stream and still counts as handled
            try {
                if (vm.peekObject(0) instanceof DataInputStream) {
                    ((DataInputStream) vm.peekObject(0)).close();
                }
            } catch (IOException ioe) { }
            return true;
        }
    }

    /**
     * Main dispatcher. handleSpecialCommand runs first, so its ids are decided there. Ids that
     * only return true are accepted without any effect, and unknown ids go to runStreamOp.
     * Commands 361 and 444 leave the switch for the shared tail at the end of the method.
     */
    @Override
    public boolean acceptIndex(VirtualMachine vm, int id, int targetIdx) {
        if (handleSpecialCommand(vm, id)) {
            return true;
        }

        switch (id) {
            case 0:
                ((Actor) vm.peekObject(0)).resetState();
                return true;
            case 1:
                GameThread.showMessage(vm.peekString(0));
                return true;
            case 3:
                ((Actor) vm.peekObject(0)).setEffect(CoreUtil.rgb(vm.peekInt(1), vm.peekInt(2), vm.peekInt(3)), 50.0f);
                return true;
            case 4:
                vm.pushBool(((Battle) GameThread.instance.getSceneGraphics().findComponent(Battle.class)).isActive());
                return true;
            case 5:
                vm.pushFloat(FieldScene.instance.cameraController.fieldOfView);
                return true;
            // These ids are accepted without any effect and push nothing.
            case 6:
            case 8:
            case 10:
            case 12:
            case 13:
            case 384:
            case 385:
            case 386:
            case 387:
            case 388:
            case 389:
            case 390:
            case 391:
            case 392:
            case 393:
            case 394:
            case 411:
            case 414:
            case 415:
            case 416:
            case 417:
            case 435:
            case 454:
            case 491:
            case 1104:
            case 1105:
            case 1336:
            case 20032:
                return true;
            case 7:
                vm.pushFloat(FieldScene.instance.cameraController.pitch);
                return true;
            case 9:
                vm.pushFloat(FieldScene.instance.cameraController.yaw);
                return true;
            case 11:
                vm.pushFloat(SceneConfig.defaults.landDegree);
                return true;
            // Random integer from 0 up to, but not including, argument 0.
            case 16:
                vm.pushInt(nextInt(vm.peekInt(0)));
                return true;
            case 17:
                vm.pushFloat(MathUtil.sin(vm.peekFloat(0)));
                return true;
            case 18:
                vm.pushFloat(MathUtil.cos(vm.peekFloat(0)));
                return true;
            case 19:
                vm.pushObject(new Vector3(vm.peekFloat(0), vm.peekFloat(1), vm.peekFloat(2)));
                return true;
            case 20:
                vm.pushObject(new Vector3((Vector3) vm.peekObject(0)));
                return true;
            case 21:
                vm.pushFloat(VecMath.distance((Vector3) vm.peekObject(0), (Vector3) vm.peekObject(1)));
                return true;
            case 22:
                vm.pushFloat(VecMath.angleOrDefault((Vector3) vm.peekObject(0), (Vector3) vm.peekObject(1), 0.0f));
                return true;
            case 23: {
                Vector3 vector3 = new Vector3();
                VecMath.subtractInto(vector3, (Vector3) vm.peekObject(0), (Vector3) vm.peekObject(1));
                vm.pushObject(vector3);
                return true;
            }
            // Point dist away from a vector in direction deg on the horizontal plane: x gains sin
            // * dist, z gains cos * dist and y is kept.
            case 24: {
                Vector3 from = (Vector3) vm.peekObject(0);
                float deg = vm.peekFloat(1);
                float dist = vm.peekFloat(2);
                vm.pushObject(new Vector3(from.getX() + (MathUtil.sin(deg) * dist), from.getY(), from.getZ() + (MathUtil.cos(deg) * dist)));
                return true;
            }
            case 25:
                vm.pushInt(Config.instance.getHour());
                return true;
            case 26:
                vm.pushInt(Config.instance.getLocalDays());
                return true;
            // Day number of a date string, computed by parseDateToDays.
            case 27:
                vm.pushInt(parseDateToDays(vm.peekString(0)));
                return true;
            case 52:
                AudioEngine.instance.addLine(vm.peekString(0), 8);
                return true;
            case 53:
                System.out.println(vm.peekString(0));
                return true;
            case 59:
                vm.pushBool(QuestManager.instance.hasFreeSlot());
                return true;
            case 60:
                QuestManager.instance.clearQuest(vm.peekInt(0));
                UiRefresher.loadAllQuests();
                return true;
            // Completes the quest, reloads the quest lists and plays a sound.
            case 62:
                QuestManager.instance.completeQuest(vm.peekInt(0));
                UiRefresher.loadAllQuests();
                SaveStore.instance.playSound("se_reward");
                return true;
            case 63:
                vm.pushBool(QuestManager.instance.isFlagSet(vm.peekInt(0)));
                return true;
            // Ids below 2048 are flags. Ids from 5001 to 6000 count as reached when they are not
            // above the selected quest, and any other id is false.
            case 64: {
                int questId = vm.peekInt(0);

                if (questId < 2048) {
                    vm.pushBool(QuestManager.instance.isFlagSet(questId));
                } else if (5001 <= questId && questId <= 6000) {
                    boolean b6 = false;
                    if (questId <= QuestManager.instance.getSelectedQuest()) {
                        b6 = true;
                    }
                    vm.pushBool(b6);
                } else {
                    vm.pushBool(false);
                }

                return true;
            }
            // Selecting a quest also refreshes the lists, plays a sound, requests a download and
            // restarts the first waypoint tracker.
            case 66:
                QuestManager.instance.setSelectedQuest(vm.peekInt(0));
                UiRefresher.loadAllQuests();
                SaveStore.instance.playSound("se_reward");
                GameConfig.INSTANCE.requestDownload();
                WaypointTracker.INSTANCES[0].startCollecting();
                return true;
            case 67:
                vm.pushBool(vm.peekInt(0) <= QuestManager.instance.getSelectedQuest());
                return true;
            case 68:
                vm.pushInt(QuestManager.instance.getSelectedQuest());
                return true;
            case 69:
                vm.pushInt(QuestManager.instance.countFlags());
                return true;
            case 71:
                vm.pushInt(QuestManager.instance.getCounter(vm.peekInt(0)));
                return true;
            case 72:
                QuestManager.instance.setCounter(vm.peekInt(0), vm.peekInt(1));
                return true;
            case 73:
                QuestManager.instance.setCounterBit(vm.peekInt(0), vm.peekInt(1), true);
                return true;
            case 74:
                QuestManager.instance.setCounterBit(vm.peekInt(0), vm.peekInt(1), false);
                return true;
            case 75:
                vm.pushBool(QuestManager.instance.isCounterBit(vm.peekInt(0), vm.peekInt(1)));
                return true;
            case 76:
                vm.pushInt(QuestManager.instance.getQuestValue(vm.peekInt(0), vm.peekInt(1)));
                return true;
            case 77:
                QuestManager.instance.setQuestValue(vm.peekInt(0), vm.peekInt(1), vm.peekInt(2));
                return true;
            case 78:
                QuestManager.instance.setQuestValueBit(vm.peekInt(0), vm.peekInt(1), vm.peekInt(2), true);
                return true;
            case 79:
                QuestManager.instance.setQuestValueBit(vm.peekInt(0), vm.peekInt(1), vm.peekInt(2), false);
                return true;
            case 80:
                vm.pushBool(QuestManager.instance.isQuestValueBit(vm.peekInt(0), vm.peekInt(1), vm.peekInt(2)));
                return true;
            case 81:
                vm.pushInt(QuestManager.instance.getMissionValue(vm.peekInt(0), vm.peekInt(1)));
                return true;
            case 82:
                QuestManager.instance.setMissionValue(vm.peekInt(0), vm.peekInt(1), vm.peekInt(2));
                return true;
            case 83:
                QuestManager.instance.setMissionValueBit(vm.peekInt(0), vm.peekInt(1), vm.peekInt(2), true);
                return true;
            case 84:
                QuestManager.instance.setMissionValueBit(vm.peekInt(0), vm.peekInt(1), vm.peekInt(2), false);
                return true;
            case 85:
                vm.pushBool(QuestManager.instance.isMissionValueBit(vm.peekInt(0), vm.peekInt(1), vm.peekInt(2)));
                return true;
            case 86:
                vm.pushObject(Player.current);
                return true;
            case 87:
                vm.pushObject(findUnitByName(vm.peekString(0)));
                return true;
            // Removal runs only when some field character shares the actor's key; a null actor is
            // ignored.
            case 88: {
                Actor a2 = (Actor) vm.peekObject(0);

                if (a2 != null && hasUnitNamed(a2.key)) {
                    FieldScene.instance.characters.removeComponent(a2);
                }
                return true;
            }
            case 89:
                vm.pushBool(hasUnitNamed(vm.peekString(0)));
                return true;
            // Changing the key also re-applies the mission flags.
            case 90:
                ((Actor) vm.peekObject(0)).key = vm.peekString(1);
                GameConfig.INSTANCE.applyMissionFlags();
                return true;
            case 91:
                ((Actor) vm.peekObject(0)).name = vm.peekString(1);
                return true;
            case 92:
                ((Actor) vm.peekObject(0)).nickname = vm.peekString(1);
                return true;
            // New NPC actor whose equipped item id is resolved from the name in argument 0, with
            // radius 1.0.
            case 95: {
                Actor e = GameActions.createNpcPlayer();
                e.equippedItemId = EffectManager.idOf(vm.peekString(0));
                e.radius = 1.0f;
                vm.pushObject(e);
                return true;
            }
            case 96:
                ((Actor) vm.peekObject(0)).imageId = vm.peekInt(1);
                return true;
            case 97:
                ((Actor) vm.peekObject(0)).scriptName = vm.peekString(1);
                return true;
            case 164:
                SaveStore.instance.playSound(vm.peekString(0));
                return true;
            case 165:
                vm.pushInt(IoUtil.getLowWord());
                return true;
            case 166:
                vm.pushInt(IoUtil.getMidByte());
                return true;
            case 167:
                GameActions.setCameraView(vm.peekInt(0), vm.peekFloat(2), (Vector3) vm.peekObject(1), vm.peekBool(3));
                return true;
            case 168:
                // Same as 167, except that argument 0 and argument 4 are packed into one id with
                // IoUtil.
                GameActions.setCameraView(IoUtil.packLowWordAndMidByte(vm.peekInt(0), vm.peekInt(4)), vm.peekFloat(2), (Vector3) vm.peekObject(1), vm.peekBool(3));
                return true;
            // The arguments are id, argument, position, width, height, parameter and d, in the
            // order queueEffect takes them.
            case 169:
                queueEffect(vm.peekInt(0), vm.peekInt(1), (Vector3) vm.peekObject(2), vm.peekFloat(3), vm.peekFloat(4), vm.peekInt(5), vm.peekBool(6));
                return true;
            case 170:
                removeEffect(vm.peekInt(0));
                return true;
            case 173:
                if (vm.peekBool(0)) {
                    InputLock.instance.locked = true;
                } else {
                    InputLock.instance.locked = false;
                }
                return true;
            case 174:
                GameActions.moveTo(IoUtil.packLowWordAndMidByte(vm.peekInt(0), vm.peekInt(1)), (Vector3) vm.peekObject(2));
                return true;
            case 175:
                GameActions.moveTo(30010L, DifficultyTable.spawnPoint);
                return true;
            // Only when canActAsHero allows it: moves the camera view back to the stored return
            // map and position.
            case 176:
                if (this.canActAsHero()) {
                    GameActions.setCameraView(Config.instance.returnMapId, 0.0f, Config.instance.returnPos, false);
                }
                return true;
            case 179:
                Battle2.currentBattle().start(vm.peekInt(0));
                return true;
            case 180:
                Battle2.currentBattle().end();
                return true;
            case 181:
                vm.pushInt(Battle.lastResult);
                return true;
            case 183:
                PlayerInventory.current.addGoldSilent(vm.peekInt(0), vm.peekInt(1));
                return true;
            // Both ids answer whether at least one item of the type is in the bag.
            case 184:
            case 185:
                if (PlayerInventory.current.bag.totalCountOfType(vm.peekInt(0)) > 0) {
                    vm.pushBool(true);
                } else {
                    vm.pushBool(false);
                }
                return true;
            case 186:
                vm.pushInt(PlayerInventory.current.bag.totalCountOfType(vm.peekInt(0)));
                return true;
            case 189:
                vm.pushInt(PlayerInventory.current.bag.itemCount());
                return true;
            case 190:
                vm.pushBool(ItemSlotUtil.isItemEquipped(vm.peekInt(0)));
                return true;
            case 191:
                RenderFlags.allowSpecialOption = vm.peekBool(0);
                return true;
            // Fully restores the player and every active pet: HP to max, mana to max and status
            // cleared.
            case 201:
                Player.current.setHp(Player.current.maxHp);
                Player.current.mp = Player.current.maxMana;
                BadStatusEffects.resetStatus(Player.current);

                for (int m = 0; m < PetManager.instance.activePets.length; m++) {
                    if (PetManager.instance.activePets[m] != null) {
                        PetManager.instance.activePets[m].setHp(PetManager.instance.activePets[m].maxHp);
                        PetManager.instance.activePets[m].mp = PetManager.instance.activePets[m].maxMana;
                        BadStatusEffects.resetStatus(PetManager.instance.activePets[m]);
                    }
                }
                return true;
            case 202: {
                boolean b3 = false;
                if (PendingStore.instance.itemCount > 0) {
                    b3 = true;
                }
                vm.pushBool(b3);
                return true;
            }
            case 203:
                QuestManager.instance.setFlag(vm.peekInt(0), vm.peekBool(1));
                return true;
            case 204:
                vm.pushInt(Player.current.jobId);
                return true;
            case 205:
                vm.pushBool(isSkillEnabled(vm.peekInt(0)));
                return true;
            case 206:
                vm.pushBool(hasCardOfKind(vm.peekInt(0)));
                return true;
            case 207:
                vm.pushBool(hasActiveCard());
                return true;
            case 208:
                applyTableEntry(vm.peekInt(0), vm.peekInt(1));
                return true;
            case 212:
                Battle.currentBattle.autoPlay = vm.peekBool(0);
                return true;
            case 213:
                vm.pushBool(DebugFlags.showFieldInfo);
                return true;
            // Parses the trimmed text as an int and pushes 0 when parsing fails, including for
            // null text.
            case 214: {
                int i2 = 0;
                try {
                    i2 = Integer.parseInt(vm.peekString(0).trim());
                } catch (Exception e2) {
                }
                vm.pushInt(i2);
                return true;
            }
            case 215:
                GameActions.setTimer(vm.currentFunction.questId, vm.peekInt(0));
                return true;
            case 216:
                vm.pushInt(PlayerInventory.current.getTotal());
                return true;
            // True when counter 31 holds an earlier day than today and no quest in the 7001 to
            // 8000 range is active. Command 224 clears the quest and then records today in counter
            // 31.
            case 223: {
                boolean b2 = false;
                if (QuestManager.instance.getCounter(31) < Config.instance.getLocalDays() && !hasKeyItemFlag()) {
                    b2 = true;
                }
                vm.pushBool(b2);
                return true;
            }
            case 224:
                QuestManager.instance.clearQuest(vm.peekInt(0));
                UiRefresher.loadAllQuests();
                SaveStore.instance.playSound("se_reward");
                QuestManager.instance.setCounter(31, Config.instance.getLocalDays());
                return true;
            // Which menu flag is set depends on MailBaseMenu.isAltMode.
            case 227:
                if (MailBaseMenu.isAltMode) {
                    NewPostMenu.debugEnabled = vm.peekBool(0);
                } else {
                    PostMenu.enabled = vm.peekBool(0);
                }
                return true;
            case 229:
                Actor.sightRange = vm.peekFloat(0);
                return true;
            case 234:
                BgmPlayer.instance.playBgm(FieldScene.instance.mapArchive, vm.peekString(0));
                return true;
            // 0 plays the map track, 1 the battle track, and any other value does nothing.
            case 235:
                switch (vm.peekInt(0)) {
                    case 0:
                        BgmPlayer.instance.playMapTrack();
                        break;
                    case 1:
                        BgmPlayer.instance.playBattleTrack();
                        break;
                }
                return true;
            case 245:
                vm.pushInt(PetManager.instance.spawnCount);
                return true;
            // True when any bag item has action category 6.
            case 246: {
                boolean b = false;

                for (int k = 0; k < PlayerInventory.current.bag.itemCount(); k++) {
                    if (CardFilter.getActionCategory(PlayerInventory.current.bag.itemAt(k).item) == 6) {
                        b = true;
                        break;
                    }
                }

                vm.pushBool(b);
                return true;
            }
            case 247: {
                boolean b4 = false;
                if (PetManager.instance.activeCount > 0) {
                    b4 = true;
                }
                vm.pushBool(b4);
                return true;
            }
            case 250:
                vm.pushString(Battle.currentBattle.resultMessage);
                return true;
            case 251:
                MapArea.instance.enabled[vm.peekInt(1)] = vm.peekBool(0);
                return true;
            case 252:
                MapArea.instance.pending[vm.peekInt(1)] = vm.peekBool(0);
                return true;
            // Pushes the first active pet and sets its enabled3 to false.
            case 257:
                vm.pushObject(PetManager.instance.activePets[0]);
                PetManager.instance.activePets[0].enabled3 = false;
                return true;
            case 264:
                vm.pushInt(QuestManager.instance.countAllFlags());
                return true;
            case 267:
                AppSettings.instance.paused = vm.peekBool(0);
                return true;
            // Plays a sound, then fades it out over argument 2 when argument 1 is 0 and fades it
            // in otherwise.
            case 270: {
                int soundId = SaveStore.instance.playSound(vm.peekString(0));

                if (vm.peekInt(1) == 0) {
                    SaveStore.instance.fadeOut(soundId, vm.peekInt(2));
                } else {
                    SaveStore.instance.fadeIn(soundId, vm.peekInt(2));
                }
                return true;
            }
            case 272:
                vm.pushInt(readHeroStat((Actor) vm.peekObject(0), vm.peekInt(1)));
                return true;
            case 273:
                // Pushes the remainder of playTime divided by 1000.
                vm.pushInt((int) (Config.instance.playTime % 1000L));
                return true;
            case 278:
                vm.pushInt(GameThread.frameCount);
                return true;
            case 283:
                ((BattleSlot) vm.peekObject(0)).engage((Actor) vm.peekObject(1));
                return true;
            case 284:
                ((BattleSlot) vm.peekObject(0)).setSelected(vm.peekBool(1));
                return true;
            // True when the trimmed text parses as an int.
            case 286: {
                boolean b10 = false;
                try {
                    Integer.parseInt(vm.peekString(0).trim());
                    b10 = true;
                } catch (Exception e3) {
                }

                vm.pushBool(b10);
                return true;
            }
            case 288:
                UiRefresher.setCleared(vm.peekInt(0), vm.peekBool(1));
                return true;
            case 289:
                vm.pushBool(true);
                return true;
            case 290:
                GameActions.shake(vm.peekInt(1), vm.peekInt(0));
                return true;
            case 291:
                Camera.instance.resetState();
                return true;
            case 294:
                vm.pushBool(GameThread.instance.getGameLoadContext().isDaytime());
                return true;
            case 296:
                vm.pushInt(InputState.instance.prevClickCounts[vm.peekInt(0)]);
                return true;
            case 297: {
                Vector3 vector32 = (Vector3) vm.peekObject(0);
                vm.pushFloat(FieldScene.instance.getHeightMap().heightAt(vector32.getX(), vector32.getY(), vector32.getZ(), SceneConfig.defaults));
                return true;
            }
            case 298:
                vm.pushBool(InputState.instance.isPressed(vm.peekInt(0)));
                return true;
            case 299:
                vm.pushBool(InputState.instance.isHeld(vm.peekInt(0)));
                return true;
            case 300:
                vm.pushInt(readDerivedStat(vm.peekInt(0)));
                return true;
            // Sets a stat to an absolute value by adding the target minus the current value:
            // current 80 with target 100 adds 20.
            case 301:
                modifyStat(vm.peekInt(0), vm.peekInt(1) - readDerivedStat(vm.peekInt(0)), actorIndex);
                return true;
            // Adds argument 1 directly through modifyStat.
            case 302:
                modifyStat(vm.peekInt(0), vm.peekInt(1), actorIndex);
                return true;
            // Adds argument 1 percent of the current value: 80 at 25 percent adds 20.
            case 303:
                modifyStat(vm.peekInt(0), readDerivedStat(vm.peekInt(0)) * vm.peekInt(1) / 100, actorIndex);
                return true;
            // Scales to argument 1 percent of the current value: 80 at 125 percent adds 100 - 80 =
            // 20.
            case 304: {
                int i7 = readDerivedStat(vm.peekInt(0));
                modifyStat(vm.peekInt(0), (vm.peekInt(1) * i7) / 100 - i7, actorIndex);
                return true;
            }
            // Ids 306 to 311 change HP or mana by a flat amount, by a percent of the current value
            // (stat 103 or 104) or by a percent of the maximum (stat 0 or 1).
            case 306:
                this.addHealth(vm.peekInt(0));
                return true;
            case 307:
                this.addHealth((this.readDerivedStat(103) * vm.peekInt(0)) / 100);
                return true;
            case 308:
                this.addHealth((this.readDerivedStat(0) * vm.peekInt(0)) / 100);
                return true;
            case 309:
                this.addMaxHealth(vm.peekInt(0));
                return true;
            case 310:
                this.addMaxHealth((this.readDerivedStat(104) * vm.peekInt(0)) / 100);
                return true;
            case 311:
                this.addMaxHealth((this.readDerivedStat(1) * vm.peekInt(0)) / 100);
                return true;
            // Ids 312 to 329 adjust one statMods column of the current slot. Even ids add a flat
            // amount; 313 and 315 add a percent of the current value, and odd ids from 317 scale
            // the stat to that percent.
            case 312:
                this.statMods[this.actorIndex][0] += vm.peekInt(0);
                return true;
            case 313:
                this.statMods[this.actorIndex][0] += (this.readDerivedStat(0) * vm.peekInt(0)) / 100;
                return true;
            case 314:
                this.statMods[this.actorIndex][1] += vm.peekInt(0);
                return true;
            case 315:
                this.statMods[this.actorIndex][1] += (vm.peekInt(0) * this.readDerivedStat(1)) / 100;
                return true;
            case 316:
                this.statMods[this.actorIndex][2] += vm.peekInt(0);
                return true;
            case 317: {
                // Scale example: attack 80 at 150 percent adds 120 - 80 = 40 to the delta.
                int j = readDerivedStat(2);
                this.statMods[this.actorIndex][2] = (vm.peekInt(0) * j) / 100 - j +
                                                               this.statMods[this.actorIndex][2];
                return true;
            }
            case 318:
                this.statMods[this.actorIndex][3] += vm.peekInt(0);
                return true;
            case 319: {
                int j = readDerivedStat(3);
                this.statMods[this.actorIndex][3] = (vm.peekInt(0) * j) / 100 - j +
                                                               this.statMods[this.actorIndex][3];
                return true;
            }
            case 320:
                this.statMods[this.actorIndex][4] += vm.peekInt(0);
                return true;
            case 321: {
                int j = readDerivedStat(4);
                this.statMods[this.actorIndex][4] = (vm.peekInt(0) * j) / 100 - j +
                                                               this.statMods[this.actorIndex][4];
                return true;
            }
            case 322:
                this.statMods[this.actorIndex][5] += vm.peekInt(0);
                return true;
            case 323: {
                int j = readDerivedStat(5);
                this.statMods[this.actorIndex][5] = (vm.peekInt(0) * j) / 100 - j +
                                                               this.statMods[this.actorIndex][5];
                return true;
            }
            case 324:
                this.statMods[this.actorIndex][6] += vm.peekInt(0);
                return true;
            case 325: {
                int j = readDerivedStat(6);
                this.statMods[this.actorIndex][6] = (vm.peekInt(0) * j) / 100 - j +
                                                               this.statMods[this.actorIndex][6];
                return true;
            }
            case 326:
                this.statMods[this.actorIndex][7] += vm.peekInt(0);
                return true;
            case 327: {
                int j = readDerivedStat(7);
                this.statMods[this.actorIndex][7] = (vm.peekInt(0) * j) / 100 - j +
                                                               this.statMods[this.actorIndex][7];
                return true;
            }
            case 328:
                this.statMods[this.actorIndex][8] += vm.peekInt(0);
                return true;
            case 329: {
                int j = readDerivedStat(8);
                this.statMods[this.actorIndex][8] = (vm.peekInt(0) * j) / 100 - j +
                                                               this.statMods[this.actorIndex][8];
                return true;
            }
            // The percent falls with remaining HP: argument 0 minus argument 1 times HP / max HP.
            // With 150 and 50 at half HP the result is 125%, so attack 80 gains 20.
            case 330: {
                int j2 = readDerivedStat(2);
                int j = (((vm.peekInt(0) - ((vm.peekInt(1) *
                       this.readDerivedStat(103)) /
                       this.readDerivedStat(0))) *
                       j2) /
                       100);
                this.statMods[this.actorIndex][2] = j - j2 +
                                                               this.statMods[this.actorIndex][2];
                return true;
            }
            // Magic version of 330, using stat 3 and column 3.
            case 331: {
                int j2 = readDerivedStat(3);
                int j = ((vm.peekInt(0) -
                      (vm.peekInt(1) *
                      this.readDerivedStat(103)) /
                      this.readDerivedStat(0)) *
                      j2) /
                      100;
                this.statMods[this.actorIndex][3] = j - j2 +
                                                               this.statMods[this.actorIndex][3];
                return true;
            }
            // Here the reduction is argument 1 times max HP / HP, so it grows as HP drops: 150 and
            // 20 at half HP give 110%, and attack 80 gains 8.
            case 332: {
                int j2 = readDerivedStat(2);
                int j = (((vm.peekInt(0) - ((this.readDerivedStat(0) * vm.peekInt(1)) / this.readDerivedStat(103))) * j2) / 100);
                this.statMods[this.actorIndex][2] = j - j2 +
                                                              this.statMods[this.actorIndex][2];
                return true;
            }
            case 333: {
                int j2 = readDerivedStat(3);
                int j = (((vm.peekInt(0) - ((this.readDerivedStat(0) * vm.peekInt(1)) / this.readDerivedStat(103))) * j2) / 100);
                this.statMods[this.actorIndex][3] = j - j2 +
                                                              this.statMods[this.actorIndex][3];
                return true;
            }
            // Ids 338 to 344 push the current slot's unit values by index, without the modifier
            // rows.
            case 338:
                vm.pushInt(unitFor(actorIndex).slotAttack[vm.peekInt(0)]);
                return true;
            case 339:
                vm.pushInt(unitFor(actorIndex).weaponAttack[vm.peekInt(0)]);
                return true;
            case 340:
                vm.pushInt(unitFor(actorIndex).slotResist[vm.peekInt(0)]);
                return true;
            case 341:
                vm.pushInt(unitFor(actorIndex).weaponResist[vm.peekInt(0)]);
                return true;
            case 342:
                vm.pushBool((unitFor(actorIndex).slotFlags & (1 << vm.peekInt(0))) != 0);
                return true;
            case 343:
                vm.pushBool((unitFor(actorIndex).weaponFlags & (1 << vm.peekInt(0))) != 0);
                return true;
            case 344:
                vm.pushInt(unitFor(actorIndex).statusResist[vm.peekInt(0)]);
                return true;
            // Ids 345 to 348 store a delta so that base plus delta equals argument 1: a base of 30
            // with a target of 50 stores 20.
            case 345: {
                int j = unitFor(actorIndex).slotAttack[vm.peekInt(0)];
                this.slotMods[this.actorIndex][vm.peekInt(0)] = vm.peekInt(1) - j;
                return true;
            }
            case 346: {
                int j = unitFor(actorIndex).weaponAttack[vm.peekInt(0)];
                this.weaponMods[this.actorIndex][vm.peekInt(0)] = vm.peekInt(1) - j;
                return true;
            }
            case 347: {
                int j = unitFor(actorIndex).slotResist[vm.peekInt(0)];
                this.slotBonuses[this.actorIndex][vm.peekInt(0)] = vm.peekInt(1) - j;
                return true;
            }
            case 348: {
                int j = unitFor(actorIndex).weaponResist[vm.peekInt(0)];
                this.weaponBonuses[this.actorIndex][vm.peekInt(0)] = vm.peekInt(1) - j;
                return true;
            }
            // Sets bit argument 0 of flagsA when argument 1 is true and clears it otherwise; 350
            // does the same for flagsB.
            case 349:
                if (vm.peekBool(1)) {
                    this.flagsA[this.actorIndex] = 1 << vm.peekInt(0) | this.flagsA[this.actorIndex];
                } else {
                    this.flagsA[this.actorIndex] = ~(1 << vm.peekInt(0)) & this.flagsA[this.actorIndex];
                }
                return true;
            case 350:
                if (vm.peekBool(1)) {
                    this.flagsB[this.actorIndex] = 1 << vm.peekInt(0) | this.flagsB[this.actorIndex];
                } else {
                    this.flagsB[this.actorIndex] = ~(1 << vm.peekInt(0)) & this.flagsB[this.actorIndex];
                }
                return true;
            // Stores a resistance delta relative to statusResist and mirrors it into savedStats
            // row subIndex when that row is valid.
            case 351: {
                int j = this.unitFor(this.actorIndex).statusResist[vm.peekInt(0)];
                this.statCounters[this.actorIndex][vm.peekInt(0)] = vm.peekInt(1) - j;

                if (this.subIndex >= 0 && this.subIndex < this.savedStats.length) {
                    this.savedStats[this.subIndex][vm.peekInt(0)] = vm.peekInt(1) - j;
                }
                return true;
            }
            // Adds to the stored delta rather than replacing it; see setCounterDelta.
            case 352:
                this.setCounterDelta(vm.peekInt(0), vm.peekInt(1));
                return true;
            // Ids 353 to 356 add argument 1 to one entry of a modifier row.
            case 353:
                this.slotMods[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
                return true;
            case 354:
                this.weaponMods[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
                return true;
            case 355:
                this.slotBonuses[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
                return true;
            case 356:
                this.weaponBonuses[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
                return true;
            // Ids 357 to 360 set or clear one bit unconditionally.
            case 357:
                this.flagsA[this.actorIndex] = 1 <<
                       vm.peekInt(0) |
                       this.flagsA[this.actorIndex];
                return true;
            case 358:
                this.flagsA[this.actorIndex] = ~(1 <<
                       vm.peekInt(0)) &
                       this.flagsA[this.actorIndex];
                return true;
            case 359:
                this.flagsB[this.actorIndex] = 1 <<
                       vm.peekInt(0) |
                       this.flagsB[this.actorIndex];
                return true;
            case 360:
                this.flagsB[this.actorIndex] = ~(1 <<
                       vm.peekInt(0)) &
                       this.flagsB[this.actorIndex];
                return true;
            // Leaves the switch for the tail after it, which adds argument 1 to the status counter
            // and to its saved mirror.
            case 361:
                break;
            case 362:
                this.addCounter(vm.peekInt(0), vm.peekInt(1));
                return true;
            // Clears every slotMods entry of the current slot; 372 does the same for weaponMods.
            case 371:
                for (int m = 0; m < this.slotMods[this.actorIndex].length; m++) {
                    this.slotMods[this.actorIndex][m] = 0;
                }
                return true;
            case 372:
                for (int m = 0; m < this.weaponMods[this.actorIndex].length; m++) {
                    this.weaponMods[this.actorIndex][m] = 0;
                }
                return true;
            case 373:
                this.bonusStat[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
                return true;
            // Type 0 adds to tempA, type 1 adds to tempB, and any other type does nothing.
            case 374: {
                int i8 = vm.peekInt(0);
                if (i8 == 0) {
                    int[] iArr3 = this.tempA;
                    int i9 = this.actorIndex;
                    iArr3[i9] = iArr3[i9] + vm.peekInt(1);
                    return true;
                }
                if (i8 != 1) {
                    return true;
                }
                int[] iArr4 = this.tempB;
                int i10 = this.actorIndex;
                iArr4[i10] = iArr4[i10] + vm.peekInt(1);
                return true;
            }
            case 375: {
                int j = this.unitFor(this.actorIndex).statusAttack[vm.peekInt(0)];
                this.bonusStat[this.actorIndex][vm.peekInt(0)] = vm.peekInt(1) - j;
                return true;
            }
            // Adds the difference between argument 1 and the unit's critical (type 0) or guardRate
            // (type 1), so repeated calls accumulate.
            case 376: {
                int i11 = vm.peekInt(0);
                if (i11 == 0) {
                    this.tempA[this.actorIndex] += vm.peekInt(1) -
                                                              this.unitFor(this.actorIndex).critical;
                    return true;
                }
                if (i11 != 1) {
                    return true;
                }
                int j = this.unitFor(this.actorIndex).guardRate;
                this.tempB[this.actorIndex] = (vm.peekInt(1) -
                                                          j) +
                                                          this.tempB[this.actorIndex];
                return true;
            }
            case 377:
                vm.pushInt(unitFor(actorIndex).statusAttack[vm.peekInt(0)]);
                return true;
            // Type 0 pushes critical and type 1 pushes guardRate.
            case 378: {
                int i12 = vm.peekInt(0);
                if (i12 != 0) {
                    if (i12 != 1) {
                        return true;
                    }
                    vm.pushInt(unitFor(actorIndex).guardRate);
                    return true;
                }
                vm.pushInt(unitFor(actorIndex).critical);
                return true;
            }
            case 379:
                tryApplyStatus(vm.peekInt(0), vm.peekInt(1));
                return true;
            case 380:
                tryRandomEffect(vm.peekInt(0), vm.peekInt(1));
                return true;
            // Clears all status effects on the current slot's unit with an argument 0 percent
            // chance.
            case 383:
                if (this.nextInt(100) >= vm.peekInt(0)) {
                    return true;
                }
                BadStatusEffects.resetStatus(unitFor(actorIndex));
                return true;
            case 395:
                this.context.addTarget(this.unitFor(this.actorIndex), 7, 0);
                return true;
            // Queues code 6 with 1 when the unit is guarding and 0 otherwise.
            case 396: {
                Actor el = this.unitFor(this.actorIndex);
                int f2 = 0;
                if (ActionQueue.isGuarding(el)) {
                    f2 = 1;
                }
                this.context.addTarget(el, 6, f2);
                return true;
            }
            // Attack modes 0, 1 and 2; see doAttackRoll.
            case 397:
                this.doAttackRoll(0);
                return true;
            case 398:
                this.doAttackRoll(1);
                return true;
            case 399:
                this.doAttackRoll(2);
                return true;
            case 400:
                this.applyHealAmount();
                return true;
            // In the user slot this changes the action's priority; any other slot changes the
            // unit's own actionPriority.
            case 403:
                if (this.actorIndex == 3) {
                    this.context.priority += vm.peekInt(0);
                } else {
                    this.unitFor(this.actorIndex).actionPriority += vm.peekInt(0);
                }
                return true;
            // Ids 404 to 418 set the per-action damage settings that resetActorThree clears.
            case 404:
                this.forcedMode = vm.peekInt(0);
                return true;
            case 405:
                this.flatBonus = vm.peekInt(0);
                return true;
            case 406:
                this.percentBonus = vm.peekInt(0);
                return true;
            case 407:
                this.fixedDamage = vm.peekInt(0);
                return true;
            case 408:
                this.damageScale = vm.peekInt(0);
                return true;
            case 409:
                this.reflectPercent = vm.peekInt(0);
                return true;
            case 410:
                this.healPercent = vm.peekInt(0);
                return true;
            case 412:
                this.multiHit = true;
                return true;
            case 413:
                this.fixedChance = vm.peekInt(0);
                return true;
            case 418:
                this.guaranteedHit = true;
                return true;
            case 419:
                this.context.setPlayerFlag(true);
                return true;
            // Ids 420 to 422, 479 and 499 change a look value for the player only and refresh its
            // status; the weapon change also bumps lookVersion.
            case 420: {
                Actor el = this.unitFor(this.actorIndex);

                if (el == Player.current) {
                    el.lookBody = vm.peekInt(0);
                    GameActions.refreshStatus(el);
                }
                return true;
            }
            case 421: {
                Actor el = this.unitFor(this.actorIndex);
                if (el == Player.current) {
                    el.lookFace = vm.peekInt(0);
                    GameActions.refreshStatus(el);
                }
                return true;
            }
            case 422: {
                Actor el = this.unitFor(this.actorIndex);

                if (el == Player.current) {
                    el.lookWeapon = vm.peekInt(0);
                    GameActions.refreshStatus(el);
                    el.lookVersion++;
                }
                return true;
            }
            case 423:
                SkillList.firstId = vm.peekInt(0);
                return true;
            case 424:
                SkillList.nextId = vm.peekInt(0);
                return true;
            // Queues 99999 damage as hit kind 1, or a miss when the unit is invincible.
            case 425: {
                Actor el = this.unitFor(this.actorIndex);

                if (!el.invincible) {
                    this.context.addTarget(el, 1, 99999);
                } else {
                    this.context.addTarget(el, 5, 0);
                }

                return true;
            }
            case 426:
                this.context.addTarget(this.unitFor(this.actorIndex), 8, 0);
                return true;
            // Resets progress only for the player's own action.
            case 428:
                if (this.context.owner == Player.current) {
                    PlayerProgress.instance.reset();
                    return true;
                }
                return true;
            case 431:
                this.context.addTarget(this.unitFor(this.actorIndex), 9, vm.peekInt(0));
                return true;
            // Only for the player's own action: marks the warp pending and opens a selection from
            // one of two CSV files, the second one when the card's item type code is 17004.
            case 433:
                if (this.context.owner == Player.current) {
                    this.pendingWarp = true;
                    String markerPath = "ui/txt/";
                    if (this.currentCard.item.typeCode == 17004) {
                        markerPath = (markerPath + "warp2.csv");
                    } else {
                        markerPath = (markerPath + "warp1.csv");
                    }
                    GameScreen2.instance.showSelect(this.currentCard, markerPath, null, -1);
                    return true;
                }
                return true;
            case 434:
                vm.pushInt(this.skillLevel);
                return true;
            // Ids 439 to 443 add only while the entry is still zero, so the first such modifier in
            // an action wins.
            case 439:
                if (this.statMods[this.actorIndex][vm.peekInt(0)] == 0) {
                    modifyStat(vm.peekInt(0), readDerivedStat(vm.peekInt(0)) * vm.peekInt(1) / 100, actorIndex);
                }
                return true;
            case 440:
                if (this.slotMods[this.actorIndex][vm.peekInt(0)] == 0) {
                    this.slotMods[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
                }
                return true;
            case 441:
                if (this.weaponMods[this.actorIndex][vm.peekInt(0)] == 0) {
                    this.weaponMods[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
                }
                return true;
            case 442:
                if (this.slotBonuses[this.actorIndex][vm.peekInt(0)] == 0) {
                    this.slotBonuses[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
                }
                return true;
            case 443:
                if (this.weaponBonuses[this.actorIndex][vm.peekInt(0)] == 0) {
                    this.weaponBonuses[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
                }
                return true;
            // With a zero counter this breaks to the shared add at the end of the method;
            // otherwise nothing changes.
            case 444:
                if (this.statCounters[this.actorIndex][vm.peekInt(0)] == 0) {
                    break;
                }
                return true;
            // Adds only while the counter delta is zero.
            case 445:
                if (!this.isCounterNonZero(vm.peekInt(0))) {
                    this.addCounter(vm.peekInt(0), vm.peekInt(1));
                }
                return true;
            case 446:
                vm.pushObject(this.partnerUnit);
                return true;
            case 447:
                vm.pushObject(this.targetUnit);
                return true;
            case 465:
                vm.pushObject(null);
                return true;
            case 479: {
                Actor el = this.unitFor(this.actorIndex);
                if (el == Player.current) {
                    el.lookHair = vm.peekInt(0);
                    GameActions.refreshStatus(el);
                }
                return true;
            }
            case 480:
                this.addGold(vm.peekInt(0));
                return true;
            // Only for the player's own action: marks the warp pending and opens the trade dialog
            // with argument 0.
            case 492:
                if (this.context.owner == Player.current) {
                    this.pendingWarp = true;
                    GameScreen2.instance.openTradeDialog(this.currentCard, vm.peekInt(0));
                    return true;
                }
                return true;
            case 493:
                this.tempC[this.actorIndex] = vm.peekInt(0) + this.tempC[this.actorIndex];
                return true;
            case 499: {
                Actor el = this.unitFor(this.actorIndex);

                if (el == Player.current) {
                    el.lookAccessory = vm.peekInt(0);
                    GameActions.refreshStatus(el);
                }
                return true;
            }
            // Adds into savedSlotStats row subIndex when that row is valid; 501 sets the value
            // instead.
            case 500:
                if (this.subIndex >= 0 && this.subIndex < this.savedSlotStats.length) {
                    this.savedSlotStats[this.subIndex][vm.peekInt(0)] += vm.peekInt(1);
                }
                return true;
            case 501:
                if (this.subIndex >= 0 && this.subIndex < this.savedSlotStats.length) {
                    this.savedSlotStats[this.subIndex][vm.peekInt(0)] = vm.peekInt(1);
                }
                return true;
            // Queues a timer with first argument 3 only for the player's own action.
            case 502:
                if (context.owner == Player.current) {
                    PendingStore.instance.addTimer(3, vm.peekInt(0), vm.peekInt(1));
                }
                return true;
            // Opens the info dialog only for the player's action, and only when no pet with id
            // argument 0 is present.
            case 503:
                if (context.owner == Player.current && !PetManager.instance.has(vm.peekInt(0))) {
                    pendingWarp = true;
                    GameScreen2.instance.openInfoDialog();
                }
                return true;
            // Counts pending entries whose itemCounts value equals the team id; the count is 0
            // without a positive team id.
            case 518: {
                int sr = 0;

                if (PlayerProgress.instance.teamId > 0) {
                    for (int h = 0; h < PendingStore.instance.itemCount; h++) {
                        if (PendingStore.instance.itemCounts[h] == PlayerProgress.instance.teamId) {
                            sr++;
                        }
                    }
                }
                vm.pushInt(sr);
                return true;
            }
            // Counts team entries whose mask list contains argument 0; each entry counts at most
            // once.
            case 519: {
                int i2 = vm.peekInt(0);
                PendingStore store = PendingStore.instance;

                int count = 0;
                if (PlayerProgress.instance.teamId > 0) {
                    for (int l = 0; l < store.itemCount; l++) {
                        if (store.itemCounts[l] == PlayerProgress.instance.teamId) {
                            for (int i7 = 0; i7 < store.itemMasks[l].length; i7++) {
                                if (store.itemMasks[l][i7] == i2) {
                                    count++;
                                    break;
                                }
                            }
                        }
                    }
                }

                vm.pushInt(count);
                return true;
            }
            case 520: {
                Config config = Config.instance;
                System.out.println("  add_skill: " + vm.peekInt(0));
                config.skills.addElement(new Integer(vm.peekInt(0)));
                return true;
            }
            // Same count as 519, but it compares the low 8 bits of each itemData value with
            // argument 0.
            case 521: {
                int i2 = vm.peekInt(0);
                PendingStore store = PendingStore.instance;

                int count = 0;
                if (PlayerProgress.instance.teamId > 0) {
                    for (int l = 0; l < store.itemCount; l++) {
                        if (store.itemCounts[l] == PlayerProgress.instance.teamId) {
                            for (int i7 = 0; i7 < store.itemData[l].length; i7++) {
                                if ((store.itemData[l][i7] & 0xFF) == i2) {
                                    count++;
                                    break;
                                }
                            }
                        }
                    }

                }

                vm.pushInt(count);
                return true;
            }
            // Finds argument 0 among targetUnit's link keys; true only when the first match's
            // value equals targetUnit.groupId.
            case 522: {
                int f2 = 0;

                int i2 = vm.peekInt(0);

                int var7 = 0;
                while (var7 < this.targetUnit.links.count) {
                    if (i2 == this.targetUnit.links.keys[var7]) {
                        if (this.targetUnit.groupId == this.targetUnit.links.values[var7]) {
                            f2 = 1;
                        }
                        break;
                    }
                    var7++;
                }

                vm.pushBool(f2 != 0);
                return true;
            }
            // For the player's action: marks the warp pending, then shows a notice when the bag is
            // over capacity and opens the bag dialog otherwise.
            case 526:
                if (this.context.owner == Player.current) {
                    this.pendingWarp = true;

                    if (PlayerInventory.current.bag.itemCount() > PlayerInventory.current.bag.capacity) {
                        DialogFactory.showNoticeDialog();
                    } else {
                        GameScreen2.instance.openBagDialog(this.currentCard);
                    }
                }
                return true;
            // Marks the warp pending for the player's action; a false argument also queues code
            // 124 on the current slot's unit.
            case 527:
                if (this.context.owner == Player.current) {
                    this.pendingWarp = true;
                }

                if (!vm.peekBool(0)) {
                    this.context.addTarget(this.unitFor(this.actorIndex), 124, 0);
                }
                return true;
            case 612:
                vm.pushInt(this.unitFor(this.actorIndex).links.levels[vm.peekInt(0)]);
                return true;
            case 613:
                vm.pushInt(this.unitFor(this.actorIndex).links.getLevel(vm.peekInt(0)));
                return true;
            case 642: {
                boolean b7 = false;

                if (vm.peekInt(0) == 1) {
                    b7 = RaidData.isCurrentRaid();
                }
                vm.pushBool(b7);
                return true;
            }
            // For the player's action: clears counter 28 and queues packet 142 with 2.
            case 704:
                if (this.context.owner == Player.current) {
                    QuestManager.instance.setCounter(28, 0);
                    DataSender.instance.add(new GamePacket(142, new Integer(2)));
                }
                return true;
            case 707:
                vm.pushInt(QuestManager.instance.getMissionId());
                return true;
            case 1101:
                vm.pushBool(false);
                return true;
            case 1102:
                vm.pushInt(Config.instance.coins);
                return true;
            case 1112:
                vm.pushString(((Actor) vm.peekObject(0)).key);
                return true;
            case 1113:
                vm.pushString(vm.peekString(0).substring(vm.peekInt(1), vm.peekInt(2)));
                return true;
            // Completes a quest and records today in counter 29 or 30. The id check comes after
            // completion, so a bad id throws only once the quest is already completed.
            case 1115: {
                QuestManager.instance.completeQuest(vm.peekInt(0));

                UiRefresher.loadAllQuests();
                SaveStore.instance.playSound("se_reward");

                int i2 = vm.peekInt(1);
                if (i2 != 30 && i2 != 29) {
                    throw new RuntimeException("flagId error");
                }

                QuestManager.instance.setCounter(i2, Config.instance.getLocalDays());
                return true;
            }
            // True when the given counter, which must be 29 or 30, holds an earlier day than
            // today.
            case 1116: {
                int i2 = vm.peekInt(0);
                if (i2 != 30 && i2 != 29) {
                    throw new RuntimeException("flagId error");
                }
                boolean b8 = false;
                if (QuestManager.instance.getCounter(i2) < Config.instance.getLocalDays()) {
                    b8 = true;
                }
                vm.pushBool(b8);
                return true;
            }
            // Completes a quest numbered from 7001 and records it as a bit: (id - 7001) / 32 picks
            // counter 20 onward and the remainder picks the bit, so 7040 is counter 21, bit 7.
            // When counter 28 holds an earlier day, counters 20 to 22 are cleared first.
            case 1117: {
                boolean b9 = false;

                if (QuestManager.instance.getCounter(28) < Config.instance.getLocalDays()) {
                    b9 = true;
                }
                if (b9) {
                    QuestManager.instance.setCounter(20, 0);
                    QuestManager.instance.setCounter(21, 0);
                    QuestManager.instance.setCounter(22, 0);
                }
                QuestManager.instance.completeQuest(vm.peekInt(0));

                UiRefresher.loadAllQuests();
                SaveStore.instance.playSound("se_reward");

                int var7 = vm.peekInt(0);
                int h4 = 20 + ((var7 - 7001) / 32);

                int i2 = (var7 - 7001) % 32;
                QuestManager.instance.setCounterBit(h4, i2, true);
                QuestManager.instance.setCounter(28, Config.instance.getLocalDays());
                return true;
            }
            // True when that bit is still clear, after the same daily reset as 1117.
            case 1118: {
                boolean b10 = false;

                if (QuestManager.instance.getCounter(28) < Config.instance.getLocalDays()) {
                    b10 = true;
                }
                if (b10) {
                    QuestManager.instance.setCounter(20, 0);
                    QuestManager.instance.setCounter(21, 0);
                    QuestManager.instance.setCounter(22, 0);
                }

                int var7 = vm.peekInt(0);
                int h1 = 20 + ((var7 - 7001) / 32);

                int i4 = (var7 - 7001) % 32;

                boolean b11 = false;
                if (!QuestManager.instance.isCounterBit(h1, i4)) {
                    b11 = true;
                }

                vm.pushBool(b11);
                return true;
            }
            case 1119:
                MapArea.instance.oneShot[vm.peekInt(1)] = vm.peekBool(0);
                return true;
            case 1120:
                MapNameOverlay.instance.setLabelName(vm.peekString(0), vm.peekInt(1));
                return true;
            case 1121:
                MapNameOverlay.instance.setLabelOffset(vm.peekFloat(0), vm.peekInt(1));
                return true;
            case 1123:
                CommandBuffer.currentInstance.sendIntPairNotice(vm.peekInt(0), vm.peekInt(1));
                return true;
            // Daily bitset in counter 18, which is reset when counter 19 holds an earlier day;
            // pushes whether bit argument 0 is clear. 1125 sets the bit and stamps today in
            // counter 19.
            case 1124: {
                boolean b12 = false;

                if (QuestManager.instance.getCounter(19) < Config.instance.getLocalDays()) {
                    b12 = true;
                }

                if (b12) {
                    QuestManager.instance.setCounter(18, 0);
                }
                b12 = false;

                if (!QuestManager.instance.isCounterBit(18, vm.peekInt(0))) {
                    b12 = true;
                }
                vm.pushBool(b12);
                return true;
            }
            case 1125: {
                boolean b13 = false;

                if (QuestManager.instance.getCounter(19) < Config.instance.getLocalDays()) {
                    b13 = true;
                }

                if (b13) {
                    QuestManager.instance.setCounter(18, 0);
                }
                QuestManager.instance.setCounterBit(18, vm.peekInt(0), true);
                QuestManager.instance.setCounter(19, Config.instance.getLocalDays());
                return true;
            }
            case 1127:
                vm.pushInt(IdGenerator.next());
                return true;
            case 1128:
                vm.pushObject(PendingStore.instance.toItem(vm.peekInt(0)));
                return true;
            case 1129:
                vm.pushInt(PendingStore.instance.itemCount);
                return true;
            case 1133:
                vm.pushInt(Arena.getInstance().getId());
                return true;
            case 1134:
                vm.pushInt(Arena.getInstance().getLevel());
                return true;
            case 1135:
                vm.pushInt(Arena.getInstance().getWins());
                return true;
            case 1136:
                vm.pushInt(Arena.getInstance().getLosses());
                return true;
            // True creates the arena; false drops the instance.
            case 1137:
                if (vm.peekBool(0)) {
                    Arena.create();
                } else {
                    Arena.instance = null;
                }
                return true;
            case 1138:
                vm.pushBool(Arena.isCreated());
                return true;
            case 1139:
                vm.pushInt(Arena.getInstance().getKind());
                return true;
            case 1140:
                vm.pushInt(Arena.getInstance().getRank());
                return true;
            case 1141:
                vm.pushInt(Arena.getInstance().getStat());
                return true;
            case 1142:
                vm.pushInt(Arena.getInstance().getEntryValue(vm.peekInt(0)));
                return true;
            case 1143:
                vm.pushInt(Arena.getInstance().getEntryKind(vm.peekInt(0)));
                return true;
            case 1144:
                PlayerInventory.current.selectedTab = vm.peekInt(0);
                return true;
            case 1145:
                PlayerInventory.current.selectedIndex = vm.peekInt(0);
                CommandBuffer.currentInstance.requestIntInt90(vm.peekInt(0), vm.peekInt(1));
                return true;
            case 1146:
                vm.pushInt(Arena.getInstance().getMode());
                return true;
            case 1148:
                vm.pushString(CoreUtil.replaceChar(vm.peekString(0), (char) CoreUtil.toCharCode(vm.peekString(1)), (char) CoreUtil.toCharCode(vm.peekString(2))));
                return true;
            case 1149:
                vm.pushInt(ArenaRoster.getInstance().getCount());
                return true;
            case 1150:
                vm.pushObject(ArenaRoster.getInstance().getSlot(vm.peekInt(0)));
                return true;
            case 1151:
                vm.pushInt(ArenaRoster.getInstance().getSlotValue(vm.peekInt(0)));
                return true;
            case 1153:
                vm.pushInt(ArenaRoster.getInstance().getRank());
                return true;
            case 1154:
                vm.pushInt(ArenaRoster.getInstance().getLength());
                return true;
            case 1155:
                vm.pushInt(ArenaRoster.getInstance().getStartValue());
                return true;
            case 1156:
                vm.pushInt(Arena.getInstance().getPadding());
                return true;
            // Tests bit argument 1 of argument 0.
            case 1158:
                vm.pushBool((vm.peekInt(0) & (1 << vm.peekInt(1))) != 0);
                return true;
            case 1160:
                vm.pushString(Localizer.INSTANCE.displayNameForId(vm.peekInt(0)));
                return true;
            case 1161:
                vm.pushInt(PlayerInventory.current.bag.capacity);
                return true;
            case 1162:
                vm.pushInt(PlayerInventory.current.bag.itemCount());
                return true;
            case 1163:
                GraphicsUtil.storePair(vm.peekString(0), vm.peekString(1));
                return true;
            case 1164:
                vm.pushInt(Config.instance.points);
                return true;
            case 1165:
                vm.pushInt(Arena.getInstance().getRewardId());
                return true;
            case 1166:
                PlayerInventory.current.compactBag();
                return true;
            case 1167:
                Arena.getInstance().setPosition(vm.peekInt(0), (Vector3) vm.peekObject(1));
                return true;
            case 1168:
                vm.pushInt(Arena.getInstance().getCategory());
                return true;
            case 1172:
                BgmPlayer.instance.fadeTo(vm.peekInt(0), vm.peekFloat(1));
                return true;
            case 1176:
                vm.pushString(ServerRequests.lastError);
                return true;
            case 1177:
                vm.pushInt(Arena.getInstance().tier);
                return true;
            case 1178:
                vm.pushInt(Arena.getInstance().fieldId);
                return true;
            case 1179:
                Arena.getInstance().selected = vm.peekInt(0);
                return true;
            case 1180:
                vm.pushInt(Arena.getInstance().selected);
                return true;
            // Existence checks push false when the lookup throws.
            case 1182:
                try {
                    vm.pushBool(ResourceSource.getInstance().has(vm.peekString(0)));
                } catch (Exception e) {
                    vm.pushBool(false);
                }
                return true;
            case 1183:
                try {
                    vm.pushBool(ProfileStore.instance.archiveData.has(vm.peekString(0)));
                } catch (Exception e) {
                    vm.pushBool(false);
                }
                return true;
            case 1185:
                try {
                    vm.pushBool(FieldScene.instance.areaArchive.has(vm.peekString(0)));
                } catch (Exception e) {
                    vm.pushBool(false);
                }
                return true;
            case 1193:
                GameActions.refreshStatus(Player.current);
                return true;
            case 1194:
                GameActions.applyInventoryEffects(Player.current, true);
                return true;
            case 1195:
                vm.pushObject(ResourceSource.getInstance());
                return true;
            case 1196:
                vm.pushObject(GraphicsUtil.readTextFile(vm.peekString(1), (ResourceSource) vm.peekObject(0)));
                return true;
            // True only when no slot of the chosen equipment set holds an unlocked equipment-kind
            // item; 0 selects equipment and 1 equipmentAlt.
            case 1197: {
                boolean b14 = false;
                Owner owner2;

                if (vm.peekInt(0) == 0) {
                    owner2 = PlayerInventory.current.equipment;
                } else if (vm.peekInt(0) == 1) {
                    owner2 = PlayerInventory.current.equipmentAlt;
                } else {
                    owner2 = null;
                }

                int j5 = 0;
                while (true) {
                    if (j5 < owner2.slots.length) {
                        if (owner2.slots[j5] != null && owner2.slots[j5].item.isEquipmentKind() && !ItemRules.isLocked(owner2.slots[j5])) {
                            break;
                        }
                        j5++;
                    } else {
                        b14 = true;
                        break;
                    }
                }

                vm.pushBool(b14);
                return true;
            }
            case 1202:
                vm.pushInt(Arena.getInstance().extraValue);
                return true;
            case 1203:
                vm.pushInt(Arena.getInstance().extraStat);
                return true;
            case 1204:
                vm.pushInt(ArenaItemPost.getInstance().entryCount);
                return true;
            case 1205:
                vm.pushString(ArenaItemPost.getInstance().names[vm.peekInt(0)]);
                return true;
            case 1206:
                vm.pushInt(ArenaItemPost.getInstance().itemIds[vm.peekInt(0)]);
                return true;
            case 1207:
                vm.pushInt(Display2.getWidth());
                return true;
            case 1208:
                vm.pushInt(Display2.getHeight());
                return true;
            case 1209:
                vm.pushInt(ArenaItemPost.getInstance().myRank);
                return true;
            case 1210:
                vm.pushInt(ArenaItemPost.getInstance().time);
                return true;
            case 1211:
                ServerRequests.requestId = vm.peekInt(0);
                return true;
            case 1213:
                vm.pushInt(Arena.getInstance().extraCount);
                return true;
            case 1214:
                vm.pushObject(new int[]{Arena.getInstance().subId, Arena.getInstance().subValue, Arena.getInstance().getRewardId(), Arena.getInstance().getRewardCount()});
                return true;
            case 1216:
                vm.pushInt(PlayerInventory.current.getCapacity());
                return true;
            case 1217:
                vm.pushInt(InputState.instance.pressedKeys);
                return true;
            case 1218:
                vm.pushInt(vm.peekInt(0) & vm.peekInt(1));
                return true;
            // Argument 2 picks the shift direction, and right shifts keep the sign (>>).
            case 1219: {
                int value1 = vm.peekInt(0);
                int value2 = vm.peekInt(1);
                boolean leftShift = vm.peekBool(2);
                vm.pushInt(leftShift ? value1 << value2 : value1 >> value2);
                return true;
            }
            case 1221:
                vm.pushInt(PlayerProgress.version);
                return true;
            case 1223:
                GameActions.setMenu(vm.peekBool(0), vm.peekInt(1));
                return true;
            case 1224:
                vm.pushObject(Config.instance.friendList);
                return true;
            // Pushes the pet array and sets enabled3 to false on each non-null pet.
            case 1226:
                vm.pushObject(PetManager.instance.activePets);

                for (int h = 0; h < PetManager.instance.activePets.length; h++) {
                    if (PetManager.instance.activePets[h] != null) {
                        PetManager.instance.activePets[h].enabled3 = false;
                    }
                }
                return true;
            case 1227:
                PetManager.instance.removePet(PetManager.instance.activePets[vm.peekInt(0)].profile.id, true);
                return true;
            case 1228:
                vm.pushObject(new int[] { Player.current.cellX, Player.current.cellY });
                return true;
            // Stores the grid coordinates in static packet fields before queueing packet 110.
            case 1229:
                GamePacket.gridX = vm.peekInt(0);
                GamePacket.gridY = vm.peekInt(1);
                DataSender.instance.add(new GamePacket(110, null));
                return true;
            case 1330:
                vm.pushString(GamePacket.sessionToken);
                return true;
            // Splits the text on the first character of argument 1.
            case 1331:
                vm.pushObject(CoreUtil.split(vm.peekString(0), vm.peekString(1).toCharArray()[0]));
                return true;
            case 1332:
                vm.pushObject(new int[] {
                        DifficultyTable.instance.jobStatA[vm.peekInt(0)], DifficultyTable.instance.specialJob[vm.peekInt(0)],
                        DifficultyTable.instance.rank[vm.peekInt(0)], DifficultyTable.instance.allowedTransition[vm.peekInt(0)],
                        DifficultyTable.instance.jobBits[vm.peekInt(0)] });
                return true;
            case 1334:
                CommandBuffer.currentInstance.sendOption(vm.peekInt(0), vm.peekInt(1));
                return true;
            case 1335:
                DataSender.instance.add(new GamePacket(120, null));
                return true;
            case 1344:
                Application2.getInstance().setNames(20, vm.peekStringArray(0));
                return true;
            case 1345:
                vm.pushInt(PendingActions.getInstance().counter);
                return true;
            case 1346:
                PendingActions.getInstance().counter = vm.peekInt(0);
                PendingActions.getInstance().enabled = true;
                return true;
            case 1347:
                PendingActions.getInstance().setState(vm.peekInt(0), vm.peekInt(1),
                        (Vector3) vm.peekObject(2), (short) vm.peekInt(3));
                DataSender.instance.add(new GamePacket(131, null));
                return true;
            case 1348:
                DataSender.instance.add(new GamePacket(122, new Integer(vm.peekInt(0))));
                return true;
            case 1349: {
                boolean b15 = false;

                if (DeviceInfo.getMode() == 2 || DeviceInfo.getStatus() == 3) {
                    b15 = true;
                }
                vm.pushBool(b15);
                return true;
            }
            case 1350:
                NowLoadingScreen.loadingScreen.visible = vm.peekBool(0);
                return true;
            case 1351: {
                Actor el = (Actor) vm.peekObject(0);

                boolean b16 = false;

                if (el.groupId == PlayerProgress.instance.groupId) {
                    b16 = true;
                }
                vm.pushBool(b16);
                return true;
            }
            case 1352:
                DataSender.instance.add(new GamePacket(132, new Integer(vm.peekInt(0))));
                return true;
            case 1353:
                vm.pushInt(Config.instance.getSingleValue());
                return true;
            case 1354:
                DataSender.timeoutSeconds = vm.peekInt(0);
                return true;
            case 1355:
                vm.pushObject(Config.instance.getPairs());
                return true;
            case 1356:
                DataSender.instance.add(new GamePacket(133, new Boolean(vm.peekBool(0))));
                return true;
            case 1357:
                vm.pushBool(PendingActions.getInstance().ready);
                return true;
            case 1362:
                vm.pushBool(RaidData.instance.isRaidExpired());
                return true;
            // True spends amount argument 1. False finds one item of RaidData.pendingIndex, sends
            // its uid and removes one of it from the bag. Either way the request handle goes to
            // pendingValue for command 1381.
            case 1363:
                if (vm.peekBool(0)) {
                    this.pendingValue = CommandBuffer.currentInstance.addGuildBuff(0, vm.peekInt(1), 0L);
                } else {
                    Unit unit11 = PlayerInventory.current.bag.findItemOfType(RaidData.pendingIndex);

                    this.pendingValue = CommandBuffer.currentInstance.addGuildBuff(1, 0, unit11.uid);
                    PlayerInventory.current.removeFromBag(unit11, 1);
                }
                return true;
            case 1365:
                FieldScene.instance.playIntro = vm.peekBool(0);
                return true;
            case 1367:
                vm.pushInt(ServerRequests.requestId);
                return true;
            case 1371:
                GuildMenu.isReady = vm.peekBool(0);
                return true;
            // The packet carries a fresh IntResult, which also becomes pendingValue.
            case 1372:
                DataSender.instance.add(new GamePacket(this.pendingValue = new IntResult(),
                        126, CoreUtil.boxAll(new int[] { vm.peekInt(0) }), null));
                return true;
            // A non-negative index pushes that slot pair; a negative one pushes a one-element
            // array.
            case 1373:
                if (vm.peekInt(0) >= 0) {
                    vm.pushObject(RaidData.instance.slotPairs[vm.peekInt(0)]);
                } else {
                    vm.pushObject(new int[] { RaidData.instance.settingExtra });
                }
                return true;
            case 1374:
                RaidData.instance.appendSlotEntry(vm.peekInt(0), vm.peekInt(1));
                return true;
            case 1375: {
                boolean b17 = false;

                if (PlayerProgress.instance.teamId != 0) {
                    b17 = true;
                }

                vm.pushBool(b17);
                return true;
            }
            case 1380:
                vm.pushInt(RaidData.instance.settingIndex);
                return true;
            // Reads the pending result and then clears it.
            case 1381:
                vm.pushInt(this.pendingValue.value());
                this.pendingValue = null;
                return true;
            case 1383:
                RaidData.instance.addMemberSlots(vm.peekInt(0), vm.peekInt(1), 0);
                return true;
            case 1384:
                RaidData.instance.clearMemberSlots();
                return true;
            // Stores the slot count, then keeps the cancel request's result in pendingValue.
            case 1385:
                RaidData.instance.slotCount = vm.peekInt(0);
                this.pendingValue = RaidData.instance.requestRaidCancel();
                return true;
            case 1386:
                vm.pushObject(RaidData.instance.memberStates[vm.peekInt(0)]);
                return true;
            case 1387:
                if (vm.peekBool(0)) {
                    this.pendingValue = CommandBuffer.currentInstance.addGuildBuff(0, vm.peekInt(1), 0L);
                } else {
                    Unit unit17 = PlayerInventory.current.bag.findItemOfType(RaidData.pendingIndex);

                    this.pendingValue = CommandBuffer.currentInstance.addGuildBuff(1, 0, unit17.uid);
                    PlayerInventory.current.removeFromBag(unit17, 1);
                }
                return true;
            case 1388:
                vm.pushInt(ItemSlotUtil.countUnusableSlots(PlayerInventory.current.equipmentAlt, vm.peekInt(0)));
                return true;
            case 1389:
                vm.pushInt(Player.current.lookWeapon);
                return true;
            case 1390:
                PlayerProgress.instance.reset();
                CommandBuffer.currentInstance.sendStatsShort(PlayerProgress.instance);
                return true;
            case 1394:
                vm.pushInt(Config.instance.loginCount);
                return true;
            // Sends three ints as packet 141.
            case 1395: {
                Integer[] integers = {new Integer(vm.peekInt(0)), new Integer(vm.peekInt(1)), new Integer(vm.peekInt(2))};
                DataSender.instance.add(new GamePacket(141, integers));
                return true;
            }
            case 1396:
                GameThread.instance.getGameLoadContext().setOffset(vm.peekInt(0));
                return true;
            case 1397:
                PlayerProgress.instance.growVariables(vm.peekInt(0), vm.peekInt(1));
                return true;
            case 1398:
                PlayerProgress.instance.clearVariables();
                return true;
            case 1399:
                DataSender.instance.add(new GamePacket(142, new Integer(vm.peekInt(0))));
                return true;
            case 1400:
                vm.pushInt(PlayerProgress.instance.getVariable(vm.peekInt(0)));
                return true;
            // Requests more capacity only for positive amounts.
            case 1401: {
                int i2 = vm.peekInt(0);
                System.out.println("volk_addSoukoCap: " + i2);
                if (i2 > 0) {
                    CommandBuffer.currentInstance.addStorageCap(i2);
                }
                return true;
            }
            case 1402:
                System.out.println("volk_getSoukoCap: " + Config.instance.storageCap);
                vm.pushInt(Config.instance.storageCap);
                return true;
            case 1403:
                System.out.println("volk_getSoukoCapLimit: " + Config.instance.storageCapLimit);
                vm.pushInt(Config.instance.storageCapLimit);
                return true;
            case 20007:
                vm.pushObject(new ConstLabel(vm.peekInt(0)));
                return true;
            case 20008:
                UiElementCast.castElement(vm.peekObject(0)).addItem(vm.peekObject(1));
                return true;
            case 20011:
                UiElementCast.castElement(vm.peekObject(0)).setText3(vm.peekStringArray(1));
                return true;
            case 20012:
                vm.pushInt(vm.peekInt(0));
                return true;
            case 20015:
                UiElementCast.castElement(vm.peekObject(0)).init();
                return true;
            case 20016:
                vm.pushInt(6);
                return true;
            case 20017:
                vm.pushInt(Display2.getHeight());
                return true;
            case 20027:
                ((UiControl) vm.peekObject(0)).setItemNames(vm.peekStringArray(1));
                return true;
            case 20028:
                UiElementCast.castElement(vm.peekObject(0)).update();
                return true;
            case 20029:
                ((UiControl) vm.peekObject(0)).setType(vm.peekInt(1));
                return true;
            case 20030:
                // Adds a UiElement's primary component, or a UiBounds directly, to the window
                // manager; other objects are ignored.
                if (vm.peekObject(0) instanceof UiElement) {
                    GameScreen2.instance.windowManager.add(((UiElement) vm.peekObject(0)).getPrimaryComponent());
                } else if (vm.peekObject(0) instanceof UiBounds) {
                    GameScreen2.instance.windowManager.add((Element2) vm.peekObject(0));
                }
                return true;
            case 20031:
                if (vm.peekObject(0) instanceof UiControl) {
                    GameScreen2.instance.windowManager.remove(((UiControl) vm.peekObject(0)).component);
                } else if (vm.peekObject(0) instanceof UiBounds) {
                    GameScreen2.instance.windowManager.remove((Element2) vm.peekObject(0));
                }
                return true;
            case 20034:
                UiElementCast.castElement(vm.peekObject(0)).update();
                return true;
            case 20036:
                ((UiControl) vm.peekObject(0)).removeItem2(vm.peekInt(1));
                return true;
            case 20039:
                ((ConstLabel) vm.peekObject(0)).alignment = vm.peekInt(1);
                return true;
            case 20041:
                ((ConstLabel) vm.peekObject(0)).style = vm.peekInt(1);
                return true;
            case 20042:
                vm.pushInt(Graphics.rgb(vm.peekInt(0), vm.peekInt(1), vm.peekInt(2)));
                return true;
            case 20043:
                ((UiControl) vm.peekObject(0)).enabled = vm.peekBool(1);
                return true;
            case 20048:
                ((UiControl) vm.peekObject(0)).addChild((UiControl) vm.peekObject(1));
                return true;
            case 20049:
                vm.pushInt(CoreUtil.toInt(vm.peekString(0)));
                return true;
            case 20050:
                ((UiControl) vm.peekObject(0)).asScrollable().setPadding(vm.peekInt(1), vm.peekInt(2), vm.peekInt(3), vm.peekInt(4));
                return true;
            case 20051:
                ((UiControl) vm.peekObject(0)).asScrollable().setScrollPosition(vm.peekInt(1));
                return true;
            case 20052:
                vm.pushObject(new UiLabel(vm.peekInt(0)));
                return true;
            case 20058:
                ((UiLabel) vm.peekObject(0)).color = Graphics.rgb(vm.peekInt(1), vm.peekInt(2), vm.peekInt(3));
                return true;
            case 20059:
                vm.pushObject(((UiBounds) vm.peekObject(0)).getSize());
                return true;
            case 20061:
                ((NumberField) vm.peekObject(0)).setValue(vm.peekInt(1));
                return true;
            case 20063:
                vm.pushObject(((UiControl) vm.peekObject(0)).getValue());
                return true;
            case 20064:
                vm.pushInt(((NumberField) vm.peekObject(0)).getValue());
                return true;
            // Copies a Vector of Integer padding values into an int array before applying it.
            case 20065: {
                Vector pads = (Vector) vm.peekObject(1);
                int[] padArr = new int[pads.size()];
                for (int j4 = 0; j4 < padArr.length; j4++) {
                    padArr[j4] = (Integer) pads.elementAt(j4);
                }
                ((UiBounds) vm.peekObject(0)).setPadding(padArr);
                return true;
            }
            case 20066:
                UiImages.loadGroup(vm.peekInt(0));
                return true;
            case 20067:
                UiImages.unloadGroup(vm.peekInt(0));
                return true;
            case 20068:
                vm.pushInt(((UiControl) vm.peekObject(0)).getValueCount());
                return true;
            case 20069:
                vm.pushInt(((UiControl) vm.peekObject(0)).asScrollable().getScrollMax());
                return true;
            case 20070:
                ((UiControl) vm.peekObject(0)).asScrollable().setScrollStep(vm.peekInt(1));
                return true;
            // Anything not matched tries the stream and CSV handler.
            default:
                return runStreamOp(vm, id);
        }
        // Shared tail, reached only by 361 and by 444 when the counter is zero: adds argument 1 to
        // the status counter and to its saved mirror.
        this.statCounters[this.actorIndex][vm.peekInt(0)] += vm.peekInt(1);
        if (this.subIndex >= 0 && this.subIndex < this.savedStats.length) {
            this.savedStats[this.subIndex][vm.peekInt(0)] += vm.peekInt(1);
        }

        return true;
    }

    /**
     * Object operands are never accepted here.
     */
    @Override
    public boolean acceptObject(VirtualMachine vm, Object object, int id) {
        return false;
    }

    /**
     * Checked before acceptIndex's own switch, so its ids take precedence. 436 to 438 do nothing,
     * 475 pushes 0, 476 and 477 write and read targetUnit's scriptValue, and 380 queues code 11
     * with argument 0 on the target at an argument 1 percent chance.
     */
    public boolean handleSpecialCommand(VirtualMachine vm, int commandId) {

        switch (commandId) {
            case 436:
            case 437:
            case 438:
                return true;
            case 475:
                vm.pushInt(0);
                return true;
            case 476:
                this.targetUnit.scriptValue = vm.peekInt(0);
                return true;
            case 477:
                vm.pushInt(this.targetUnit.scriptValue);
                return true;
            case 380:
                if (CoreUtil.randomInt(100) < vm.peekInt(1)) {
                    this.context.addTarget(this.targetUnit, 11, vm.peekInt(0));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Property reads by index on Actor, Vector3, Item and UiElement operands; returns false for
     * any other type or for an unknown index.
     */
    @Override
    public boolean rejectObject(VirtualMachine vm, Object operand, int functionIndex) {
        boolean unhandled;

        if (operand instanceof Actor) {
            unhandled = false;
            Actor actor = (Actor) operand;
            switch (functionIndex) {
                case 0:
                    vm.pushString(actor.name);
                    // Reading the player's name also sets the chat panel open.
                    if (actor == Player.current) {
                        ScriptPlayer.instance.chatPanel.chatOpen = true;
                    }
                    break;
                case 1:
                    vm.pushInt(actor.baseLevel);
                    break;
                case 2:
                    vm.pushBool(actor.status == 0);
                    break;
                case 3:
                    vm.pushObject(actor.position);
                    break;
                case 4:
                    vm.pushBool(actor.visible);
                    break;
                case 5:
                    vm.pushInt(actor.jobId);
                    break;
                case 1001:
                    vm.pushBool(actor.invincible);
                    break;
                default:
                    unhandled = true;
                    break;
            }
        } else if (operand instanceof Vector3) {
            unhandled = false;
            Vector3 vec3 = (Vector3) operand;

            switch (functionIndex) {
                case 0:
                    vm.pushFloat(vec3.getX());
                    break;
                case 1:
                    vm.pushFloat(vec3.getY());
                    break;
                case 2:
                    vm.pushFloat(vec3.getZ());
                    break;
                // Vector length: (3, 4, 0) gives 5.
                case 3:
                    float f = vec3.getX();
                    float f2 = vec3.getY();
                    float f3 = vec3.getZ();
                    vm.pushFloat((float) Math.sqrt((f * f) + (f2 * f2) + (f3 * f3)));
                    break;
                default:
                    unhandled = true;
                    break;
            }
        } else if (operand instanceof Item) {
            unhandled = false;
            Item item = (Item) operand;

            switch (functionIndex) {
                case 0:
                    vm.pushString(item.name);
                    break;
                case 1:
                    vm.pushInt(item.typeCode);
                    break;
                case 2:
                    vm.pushString(item.description);
                    break;
                default:
                    unhandled = true;
                    break;
            }
        } else if (operand instanceof UiElement) {
            unhandled = false;
            UiElement element = (UiElement) operand;

            switch (functionIndex) {
                case 0:
                    vm.pushObject(element.getSecondaryComponent());
                    break;
                case 1:
                    vm.pushBool(element.isVisible());
                    break;
                default:
                    unhandled = true;
                    break;
            }
        } else {
            unhandled = true;
        }

        if (unhandled) {
            return false;
        }
        return true;
    }

    /** Update vectors */
    @Override
    public boolean checkObject(VirtualMachine vm, Object operand, int index) {
        // Writes one component of a Vector3 from peek slot 1: index 0 to 2 pick x, y and z, and
        // any other index or a non-vector operand returns false.
        if (!(operand instanceof Vector3)) {
            return false;
        }

        Vector3 vecobj = (Vector3) operand;

        switch (index) {
            case 0:
                vecobj.setX(vm.peekFloat(1));
                return true;
            case 1:
                vecobj.setY(vm.peekFloat(1));
                return true;
            case 2:
                vecobj.setZ(vm.peekFloat(1));
                return true;
            default:
                return false;
        }
    }
}
