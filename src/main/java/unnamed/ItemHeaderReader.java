package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads the fields every item body starts with, in this order: type code (int), name, description
 * (IoUtil strings), flags (byte), sort key (int), sort order (short), hidden (boolean), width and
 * height (bytes), weight (short), icon id (short), equipment part (signed byte), required level
 * (short), job mask (int), state mask (long) and value (int); equipment (types 6 and 7) then its
 * species (short, matched by the enhance materials, GameData.matchesSpecies) and its enhancement
 * cap (byte, ItemMenuScreen). The profile form and the server form share this layout.
 */
public class ItemHeaderReader {
	public static void read(Item item, DataInput dis, int version, boolean profile) throws IOException {
		item.typeCode = dis.readInt();
		item.name = IoUtil.readString(dis);
		item.description = IoUtil.readString(dis);
		// setFlags also sets the stack limit
		item.setFlags(dis.readUnsignedByte());
		item.sortKey = dis.readInt();
		item.sortOrder = dis.readUnsignedShort();
		item.hidden = dis.readBoolean();
		item.width = dis.readUnsignedByte();
		item.height = dis.readUnsignedByte();
		item.weight = dis.readUnsignedShort();
		item.iconId = dis.readUnsignedShort();
		item.slot = dis.readByte();
		item.requiredLevel = dis.readUnsignedShort();
		item.jobMask = dis.readInt();
		item.stateMask = dis.readLong();
		item.value = dis.readInt();
		if (item instanceof EquipmentItem) {
			item.speciesId = dis.readUnsignedShort();
			item.slotCount = dis.readUnsignedByte();
		}
	}
}
