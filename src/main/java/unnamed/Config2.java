package unnamed;

/**
 * An actor's battle state (Actor.movement): status ailments with their timers, stat and bonus
 * levels, buffs, equipment effects and the base/alternate stat sets that Battle2 reads from the
 * battle packets.
 */
public class Config2 {

	// バフの上限
	public static int maxBuffs = 8;

	// 状態異常の数 (0..14)
	public static final int STATUS_COUNT = 15;

	public static final int MAX_EFFECTS = 16;

	public static final int MAX_SLOTS = 8;

	// Incremented on every change that must be sent or redrawn.
	public int revision;
	public int changeCount;
	public boolean active;
	public boolean interrupted;
	public int mode;
	public int actionCooldown;

	public int[] statusTimers = new int[STATUS_COUNT];
	public int[] statusTurns = new int[STATUS_COUNT];
	public int[] statusValues = new int[STATUS_COUNT];
	public int[] statusCounts = new int[STATUS_COUNT];
	public int[] statusParams = new int[STATUS_COUNT];
	public int statusFlag;
	public int buffStacks;
	public int debuffStacks;

	public int[] statLevels = new int[STATUS_COUNT];
	public int[] bonusLevels = new int[STATUS_COUNT];
	public int gainA;
	public int gainB;
	public int extraStat;
	public boolean flagH;

	public int buffCount;
	public int[] buffIds = new int[maxBuffs];
	public boolean[] buffPositive = new boolean[maxBuffs];
	public byte[][] buffIcons = new byte[maxBuffs][];
	public int[] buffTurns = new int[maxBuffs];
	public int[] buffSources = new int[maxBuffs];

	// Equipment effects: id, value, flag, script bytes and duration of each.
	public int effectCount;
	public int[] effectIds = new int[MAX_EFFECTS];
	public int[] effectValues = new int[MAX_EFFECTS];
	public boolean[] effectFlags = new boolean[MAX_EFFECTS];
	public byte[][] effectNames = new byte[MAX_EFFECTS][];
	public int[] effectDurations = new int[MAX_EFFECTS];

	// Counters of the occupied slots; only the first slotCount are live.
	public int slotCount;
	public int[] counters = new int[MAX_SLOTS];

	public Entity baseConfig = new Entity();
	public boolean hasAlt;
	public Entity altConfig = new Entity();

	/**
	 * Drops buff i; the later buffs move down one place, so the order is kept.
	 */
	public void removeBuff(int i) {
		int rest = buffCount - i - 1;
		System.arraycopy(buffIds, i + 1, buffIds, i, rest);
		System.arraycopy(buffPositive, i + 1, buffPositive, i, rest);
		System.arraycopy(buffIcons, i + 1, buffIcons, i, rest);
		System.arraycopy(buffTurns, i + 1, buffTurns, i, rest);
		System.arraycopy(buffSources, i + 1, buffSources, i, rest);
		buffCount--;
		buffIcons[buffCount] = null;
	}

	/**
	 * Drops slot i the same way.
	 */
	public void removeSlot(int i) {
		System.arraycopy(counters, i + 1, counters, i, slotCount - i - 1);
		slotCount--;
		counters[slotCount] = 0;
	}
}
