package unnamed;

/**
 * Sizes of the rows in an Entity stat block.
 */
public class EntityKind {

	// 属性の数
	public static final int ELEMENT_COUNT = 8;

	public static final int STAT_COUNT = 9;
}
