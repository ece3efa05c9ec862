/*
 * Actor for the player character. The static current points at the controlled one, and the fields
 * hold stats supplied per character. Each update runs Actor's update, then the idle and rest
 * timers, then the death state machine. The damage, defense, HP and MP getters read fields of the
 * current Battle2, and base attack reads the bag's coins from the current inventory.
 */
package unnamed;

public class Player extends Actor {
    public static Player current;
    public static int count;
    public Item[][] cells;
    /**
     * Milliseconds accumulated toward the next idle and rest award.
     */
    int idleElapsed;
    int restElapsed;
    /**
     * Seconds between awards and the amounts awarded; the sit variants apply while a sit or sleep
     * animation plays, and 0 selects a default period.
     */
    public int idleSeconds = 0;
    public int sitIdleSeconds = 0;
    public int restSeconds = 0;
    public int sitRestSeconds = 0;
    public int idleAction = 0;
    public int sitIdleAction = 0;
    public int restAction = 0;
    public int sitRestAction = 0;
    public int lastAction = -1;
    /**
     * -1 while watching for death, 0 while dead, and 2 for one tick after revival before returning
     * to -1.
     */
    int deathState = -1;

    // 選択中のキャラクターの情報 (サーバーから)
    // 道具を使える (GameActions.useItemOnTargets が見る)。止める処理はないので初めから真
    public boolean actionReady = true;
    public int attackMax;
    public int attackMin;
    public int authority;
    public boolean busy;
    public int cellX;
    public int cellY;
    public int characterType;
    public static int currentId;
    public int defenseMax;
    public int defenseMin;
    public int extraSlots;
    public int jobIndex;
    public int levelLimit;
    public int magicMax;
    public int magicMin;
    public int playerId;
    public int rosterSlot;
    public int selection;
    public int shopId;
    public boolean showFieldInfo;
    public int speedMax;
    public int speedMin;
    public int stance;
    public int startHp;
    public int startMana;
    public long[] statusIds;

    public Player() {
        alphaTable = new int[]{0x1FC, 1, 2};
    }

    /**
     * The main menu's pet item opens the pet slot list (PetMenu) when more than one pet may be
     * active at once; otherwise it shows the one active pet.
     */
    public boolean usesSlotDialog() {
        return PetManager.instance.maxActive > 1;
    }

    @Override
    public void update2(GameThread t) {
        super.update2(t);
        tickTimers();
        tickDeath();
    }

    /**
     * These bonuses come from the current Battle2, not from this object's own stat fields.
     */
    @Override
    public int getDamageBonus() {
        return Battle2.currentBattle().sequence;
    }

    @Override
    public int getDefenseBonus() {
        return Battle2.currentBattle().phase;
    }

    @Override
    public int getBaseAttack() {
        return PlayerInventory.current.getBagCoins();
    }

    public int getHp() {
        return Battle2.currentBattle().subPhase;
    }

    public int getMp() {
        return Battle2.currentBattle().resultCount;
    }

    /**
     * Runs only for the current player when it is neither summoned nor dying, and only while
     * neither ScriptPlayer nor GameScreen2 reports that it should run.
     */
    void tickTimers() {
        if (this == current && !summoned && !dying
                && (ScriptPlayer.instance == null || !ScriptPlayer.instance.shouldRun())
                && (GameScreen2.instance == null || !GameScreen2.instance.shouldRun())) {
            int idleMs = idleSeconds * 1000;
            int restMs = restSeconds * 1000;
            int idleAct = idleAction;
            int restAct = restAction;
            if (currentName.startsWith("SitDown StandUp") || currentName.startsWith("Sleep to GetUp")) {
                idleMs = sitIdleSeconds * 1000;
                restMs = sitRestSeconds * 1000;
                idleAct = sitIdleAction;
                restAct = sitRestAction;
            }
            // Non-positive periods fall back to 8 s for idle and 16 s for rest.
            if (idleMs <= 0) {
                idleMs = 8000;
            }
            if (restMs <= 0) {
                restMs = 16000;
            }
            idleElapsed += GameThread.currentFrameDuration;
            if (idleElapsed > idleMs) {
                // The remainder carries over, and only one award happens per frame. Example:
                // period 8000 and elapsed 8010 leave 10; elapsed 17000 leaves 1000 after a single
                // award.
                idleElapsed %= idleMs;
                addHp(idleAct);
                PetManager.instance.setPetSize(idleAct);
            }
            restElapsed += GameThread.currentFrameDuration;
            if (restElapsed > restMs) {
                restElapsed %= restMs;
                addMana(restAct);
                PetManager.instance.setPetWeight(restAct);
            }
        }
    }

    /**
     * Three-state death handling. A dying, enabled player is disabled and plays "Dead" once, and
     * stays disabled each tick while dying. When dying clears, index 1 is selected and the player
     * is re-enabled. State 2 lasts one tick, so a new death is noticed one tick later.
     */
    void tickDeath() {
        if (deathState < 0) {
            if (dying && enabled) {
                enabled = false;
                selectName("Dead");
                looping = false;
                deathState = 0;
            }
        } else if (deathState == 0) {
            if (!dying) {
                selectIndex(1);
                deathState = 2;
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            deathState = -1;
        }
    }
}
