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
}
