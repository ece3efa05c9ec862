package unnamed;

/**
 * Kind of choice box in the battle main menu.
 */
public enum BoxKind {
	SKILL,
	ITEM
}
