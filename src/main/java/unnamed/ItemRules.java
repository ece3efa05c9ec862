package unnamed;

/**
 * Rules on owned items that several screens share.
 */
public class ItemRules {
	/** A unit is locked against selling and moving while bit 0 of its flags is set. */
	public static boolean isLocked(Unit unit) {
		return CoreUtil.testBit(unit.flags, 0);
	}
}
