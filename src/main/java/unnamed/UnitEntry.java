package unnamed;

/**
 * One entry of a Unit: a slotted bonus or an attached item, by item id and rank.
 */
public class UnitEntry {
	public int itemId;
	public int rank;
	public int pendingId;
	public int bonusId;
	public Bonus bonus;
	public int id;
	public int key;
	public int count;
	public String label;
}
