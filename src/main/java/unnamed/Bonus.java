package unnamed;

/**
 * Item type 5: a bonus core. Besides the item header it carries the bonus it grants (value, type),
 * the skill it gives (itemId), its target, its size (slotCost), an optional effect script, and the
 * rules for slotting it into an equipment unit (minimum count, link, default rank and amount).
 */
public class Bonus extends Item {

	/** The bonus it grants: the effect's code (GameActions.applyStatBonus) and its value. */
	public int slotValue;
	public int slotId;
	public boolean active;
	public int bonusTarget;
	public byte[] extraData;

	public int itemId;
	public int level;
	public int rank = -1;
	public int defaultRank = -1;
	public int defaultAmount = -1;
	public int slotCost;
	public int minCount;
	public int linkIndex = -1;
	public int statValue;
	public boolean premium;
	public boolean special;
}
