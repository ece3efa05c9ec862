package unnamed;

/**
 * A stat block: hit points, the eight base stats, four bonus rows and the element resistances.
 * Actors are one; Config2 keeps a base and an alternate block for equipment effects.
 */
public class Entity {

	public int maxHp;
	public int curHp;
	public int stat1;
	public int stat2;
	public int stat3;
	public int stat4;
	public int stat5;
	public int stat6;
	public int stat7;
	public int stat8;
	public int[] bonusA = new int[EntityKind.STAT_COUNT];
	public int[] bonusB = new int[EntityKind.STAT_COUNT];
	public int[] bonusC = new int[EntityKind.STAT_COUNT];
	public int[] bonusD = new int[EntityKind.STAT_COUNT];
	public int extraStat;
	public int flags;
	public int[] resistances = new int[EntityKind.ELEMENT_COUNT];
	public int[] resistStats = new int[EntityKind.ELEMENT_COUNT];
	public int extraFlags;

	/**
	 * Per-frame update of an entity in the scene; a bare stat block has nothing to do.
	 */
	public void update(GameThread game) {
	}

	/**
	 * Copies this block into the actor's own stats.
	 */
	public void applyTo(Actor actor) {
		actor.setEffect(this);
	}

	/**
	 * Takes the stats of another block (the actor's own, once they are worked out), the reverse of
	 * applyTo.
	 */
	public void copyFrom(Entity e) {
		maxHp = e.maxHp;
		curHp = e.curHp;
		stat1 = e.stat1;
		stat2 = e.stat2;
		stat3 = e.stat3;
		stat4 = e.stat4;
		stat5 = e.stat5;
		stat6 = e.stat6;
		stat7 = e.stat7;
		stat8 = e.stat8;
		System.arraycopy(e.bonusA, 0, bonusA, 0, bonusA.length);
		System.arraycopy(e.bonusB, 0, bonusB, 0, bonusB.length);
		System.arraycopy(e.bonusC, 0, bonusC, 0, bonusC.length);
		System.arraycopy(e.bonusD, 0, bonusD, 0, bonusD.length);
		extraStat = e.extraStat;
		flags = e.flags;
		System.arraycopy(e.resistances, 0, resistances, 0, resistances.length);
		System.arraycopy(e.resistStats, 0, resistStats, 0, resistStats.length);
		extraFlags = e.extraFlags;
	}
}
