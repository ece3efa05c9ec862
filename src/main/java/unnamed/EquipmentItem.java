package unnamed;

/**
 * Item types 6 and 7: an owned piece of equipment with its creation time, an optional validity
 * period (type 7) and two state bits.
 */
public class EquipmentItem extends Item {
	public long createdAt;
	public long validFrom;
	public long validUntil;
	public int stateFlags;
	public int refineLevel;
}
