package unnamed;

/**
 * Item ids from game.ini: the legend item set on an equipment (setLegendItemId) and how many it
 * takes (setLegendItemNum), and the item that resets a build-up (resetBuildupItemId). 0 means
 * unset.
 */
public class LegendItemConfig {
	public static int legendItemId;
	public static int legendItemNum;
	public static int buildupItemId;
}
