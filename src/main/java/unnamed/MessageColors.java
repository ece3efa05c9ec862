package unnamed;

/**
 * Colours of battle messages about fallen actors; a flagged one is highlighted.
 */
public class MessageColors {
	public static final int CORPSE_PLAIN = Theme.colorGrey;
	public static final int CORPSE_WITH_FLAG = Theme.colorPaleYellow;
}
