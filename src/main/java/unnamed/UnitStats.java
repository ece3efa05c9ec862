package unnamed;

/**
 * Item type 2: grants the player variable unitClass (PlayerProgress.hasVariable) for
 * durationMinutes; statValue is the level the player must be above to use it.
 */
public class UnitStats extends Item {
	public int unitClass;
	public int statValue;
	public int durationMinutes;
	public int primary, secondary, tertiary;
}
