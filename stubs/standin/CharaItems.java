/*
 * Stand-in for the game server's item keeping (not rebuilt): one character's bag, stat points
 * and item groups, kept as the client reports them. The item records come from the item master
 * in the data tree, the same one the debug menu loads (patch_dbg.jar, entries under item/: an
 * int count, then the records in the form Item.read takes; one record a file), and the records
 * of the data tree's item/*.bin in the same form. A new character gets each of the debug patch's
 * items (three of a stackable one). Prints what it receives and changes.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class CharaItems {
	/** The game's data tree (internal_res); the property points a stand-in run elsewhere at it. */
	private static final String DATA = System.getProperty("standin.data", "src/main/data/internal_res");
	/** Item records by type code. */
	private static Map<Integer, byte[]> master;
	/** The debug patch's items, which a new character starts with. */
	private static java.util.Set<Integer> starting;
	private static List<BattleChunks.Skill> coreSkills;

	/** One stack in the bag: the client's uid, the item's type code, the count. */
	static final class Held {
		long uid;
		int code;
		int count;
		/** Raised by a fuse (command 56); read back by the client as the unit's quality. */
		int quality;
		/** The enhancements (command 12): each the material's effect code and value. */
		final List<int[]> slots = new ArrayList<>();
	}

	final List<Held> bag = new ArrayList<>();
	/** PlayerInventory.saveGroups as the new-character request sent it. */
	byte[] groups = {0, 0, 0, (byte) 0xFF};
	/** The bag uid equipped in each slot (0: none), as command 15 sent it. */
	final long[] equipped = new long[9];
	private long nextUid = 1;

	static synchronized Map<Integer, byte[]> master() {
		if (master == null) {
			master = new TreeMap<>();
			try (ZipFile zip = new ZipFile(new File(DATA, "patch_dbg.jar"))) {
				for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = e.nextElement();
					if (entry.getName().startsWith("item/") && !entry.isDirectory()) {
						byte[] file = zip.getInputStream(entry).readAllBytes();
						byte[] record = java.util.Arrays.copyOfRange(file, 4, file.length);
						// type byte, version short, then the type code
						master.put(new DataInputStream(new java.io.ByteArrayInputStream(record, 3, 4)).readInt(), record);
					}
				}
			} catch (IOException e) {
				System.out.println("[stand-in] no item master: " + e);
			}
			starting = new java.util.TreeSet<>(master.keySet());
			// the records of the data tree's item/ (shop stock, recipe results): the same form, one a file
			File[] files = new File(DATA, "item").listFiles((dir, name) -> name.endsWith(".bin"));
			for (File f : files == null ? new File[0] : files) {
				try {
					byte[] file = java.nio.file.Files.readAllBytes(f.toPath());
					byte[] record = java.util.Arrays.copyOfRange(file, 4, file.length);
					master.putIfAbsent(new DataInputStream(new java.io.ByteArrayInputStream(record, 3, 4)).readInt(), record);
				} catch (IOException e) {
					System.out.println("[stand-in] item record " + f + ": " + e);
				}
			}
		}
		return master;
	}

	/** The debug patch's core skill table (waza/core_skill_data.bin, the form SkillList reads). */
	static synchronized List<BattleChunks.Skill> coreSkills() throws IOException {
		if (coreSkills == null) {
			try (ZipFile zip = new ZipFile(new File(DATA, "patch_dbg.jar"))) {
				coreSkills = BattleChunks.readSkills(zip.getInputStream(zip.getEntry("waza/core_skill_data.bin")).readAllBytes());
			}
		}
		return coreSkills;
	}

	/** An item's record: the master's, else the data tree's item/<code>.bin (items no character
	 * starts with, such as prizes); null when neither has it. */
	static byte[] record(int code) {
		byte[] record = master().get(code);
		if (record == null) {
			try {
				byte[] file = java.nio.file.Files.readAllBytes(new File(DATA, "item/" + code + ".bin").toPath());
				record = java.util.Arrays.copyOfRange(file, 4, file.length);
			} catch (IOException e) {
				return null;
			}
		}
		return record;
	}

	/** A core's skill (Bonus.itemId: after the header's 33 bytes past the description, the
	 * bonus's int and byte); 0 for an item with no record. */
	static int coreSkill(int code) {
		byte[] record = record(code);
		if (record == null) {
			return 0;
		}
		try {
			DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(record, 7, record.length - 7));
			in.skipBytes(in.readUnsignedShort());
			in.skipBytes(in.readUnsignedShort());
			in.skipBytes(33 + 5);
			return in.readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	/** The first stack in the bag of an item category (the type code's digits above four). */
	Held firstOf(int category) {
		for (Held h : bag) {
			if (h.code / 10000 == category) {
				return h;
			}
		}
		return null;
	}

	/** Stackable: flag bit 3 of the item header (after the type code, name and description). */
	private static boolean stackable(byte[] record) throws IOException {
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(record, 7, record.length - 7));
		in.skipBytes(in.readUnsignedShort());
		in.skipBytes(in.readUnsignedShort());
		return (in.readUnsignedByte() & 8) != 0;
	}

	/** A new character's items: each master item. */
	void give(String name) throws IOException {
		for (Map.Entry<Integer, byte[]> e : master().entrySet()) {
			if (!starting.contains(e.getKey())) {
				continue;
			}
			Held h = new Held();
			h.uid = nextUid++;
			h.code = e.getKey();
			h.count = stackable(e.getValue()) ? 3 : 1;
			bag.add(h);
			System.out.println("[stand-in] " + name + " starts with item " + h.code + " x" + h.count + " (uid " + h.uid + ")");
		}
	}

	/** Keeps the groups (tab, tabs, sets, 0xFF) that PlayerInventory.saveGroups wrote. */
	void readGroups(DataInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(in.readByte());
		out.writeByte(in.readByte());
		int sets = in.readUnsignedByte();
		out.writeByte(sets);
		for (int i = 0; i < sets; i++) {
			out.writeByte(in.readByte());
			int leaves = in.readUnsignedByte();
			out.writeByte(leaves);
			for (int k = 0; k < leaves; k++) {
				out.writeShort(in.readShort());
			}
			GameServerHandlers.expectEnd(in);
			out.writeByte(0xFF);
		}
		GameServerHandlers.expectEnd(in);
		out.writeByte(0xFF);
		groups = bytes.toByteArray();
	}

	/**
	 * IoUtil.writeTrackingHeader: uid, type code, the stack's count after the change, the change.
	 * The count is kept as sent; a new uid of a master item is a new stack, a count of 0 drops it.
	 * Returns the change at the shops' price of the item.
	 */
	int track(DataInputStream in, String name) throws IOException {
		long uid = in.readLong();
		int code = in.readInt();
		int count = in.readUnsignedByte();
		int change = in.readByte();
		if (uid == 0 && !master().containsKey(code)) {
			return 0;
		}
		Held h = null;
		for (Held o : bag) {
			if (o.uid == uid || uid == 0 && change < 0 && o.code == code) {
				h = o;
			}
		}
		if (uid == 0) {
			// a stack the client has no uid for yet (bought in a shop): a new one, or the one held
			uid = h != null ? h.uid : nextUid++;
			count = (h != null ? h.count : 0) + change;
		}
		if (h == null && count > 0 && master().containsKey(code)) {
			h = new Held();
			h.uid = uid;
			h.code = code;
			bag.add(h);
		}
		if (h != null) {
			h.count = count;
			if (count <= 0) {
				bag.remove(h);
			}
		}
		System.out.println("[stand-in] " + name + ": item " + code + " (uid " + uid + ") " + (change > 0 ? "+" : "")
				+ change + ", now x" + count + (h == null ? " (not held here)" : ""));
		return change * price(code);
	}

	/** Command 15 (CommandBuffer.sendOwnerEntry, EquipmentPanel): a slot and the uid now in it. */
	void equip(DataInputStream in, String name) throws IOException {
		int slot = in.readUnsignedByte();
		long uid = in.readLong();
		equipped[slot] = uid;
		Held h = null;
		for (Held o : bag) {
			h = o.uid == uid ? o : h;
		}
		System.out.println("[stand-in] " + name + " equipment slot " + slot + ": " + (uid == 0 ? "taken off"
				: "uid " + uid + (h == null ? " (not held here)" : " item " + h.code)) + ", now " + java.util.Arrays.toString(equipped));
	}

	/**
	 * Command 56 (CommandBuffer.sendUnitDetailed: ItemMenuScreen's fuse): the unit's uid, the
	 * material's tracking header (uid, code, count after, minus the count used), two flags. Takes the
	 * material out of the bag and raises the unit's quality by one; answers the quality and the
	 * unit's five stats (none kept here: 0). False (no answer) when either is not held.
	 */
	boolean fuse(DataOutputStream r, DataInputStream in, String name) throws IOException {
		long target = in.readLong();
		long uid = in.readLong();
		int code = in.readInt();
		in.readUnsignedByte();
		int used = -in.readByte();
		Held unit = null;
		Held material = null;
		for (Held o : bag) {
			unit = o.uid == target ? o : unit;
			material = o.uid == uid ? o : material;
		}
		if (unit == null || material == null || material.code != code || material.count < used) {
			System.out.println("[stand-in] " + name + " fuses item " + code + " into uid " + target + ": not held");
			return false;
		}
		int left = take(uid, code, used);
		unit.quality++;
		r.writeByte(unit.quality);
		for (int i = 0; i < 5; i++) {
			r.writeByte(0);
		}
		System.out.println("[stand-in] " + name + " fuses item " + code + " x" + used + " into item " + unit.code + ": quality "
				+ (unit.quality - 1) + " -> " + unit.quality + ", " + Math.max(left, 0) + " left (uid " + target + ")");
		return true;
	}

	/**
	 * Command 12 (CommandBuffer.sendTripleTarget: ItemMenuScreen's enhance): two flags around the
	 * chosen row, the tracking headers of the weapon, of the extra item (uid 0: none) and of the
	 * material (its count after, -1), the gold left. Takes the material (and the extra item) out of
	 * the bag, adds the material's effect (Bonus: value int, code byte after the header) to the
	 * weapon's enhancements and keeps the gold; answers GameActions.restoreCombine: success (0), one
	 * material used, the cost once, the weapon's count. False (no answer) when one is not held.
	 */
	boolean enhance(DataOutputStream r, DataInputStream in, GameChunks.Chara c) throws IOException {
		in.readBoolean();
		int row = in.readUnsignedByte();
		in.readBoolean();
		long[] uids = new long[3];
		int[] codes = new int[3];
		for (int i = 0; i < 3; i++) {
			uids[i] = in.readLong();
			codes[i] = in.readInt();
			in.readUnsignedByte();
			in.readByte();
		}
		int gold = in.readInt();
		Held weapon = null;
		Held material = null;
		for (Held o : bag) {
			weapon = o.uid == uids[0] ? o : weapon;
			material = o.uid == uids[2] && o.code == codes[2] ? o : material;
		}
		byte[] record = material == null ? null : record(material.code);
		if (weapon == null || record == null || record[0] != 5 || gold < 0 || gold > c.bagCoins) {
			System.out.println("[stand-in] " + c.name + " enhances uid " + uids[0] + " with item " + codes[2] + ": not held");
			return false;
		}
		DataInputStream body = new DataInputStream(new java.io.ByteArrayInputStream(record, 7, record.length - 7));
		body.skipBytes(body.readUnsignedShort());
		body.skipBytes(body.readUnsignedShort());
		body.skipBytes(1 + 4 + 2 + 1 + 1 + 1 + 2 + 2 + 1 + 2 + 4 + 8 + 4); // the rest of the header
		int value = body.readInt();
		int effect = body.readUnsignedByte();
		int left = take(material.uid, material.code, 1);
		if (uids[1] != 0) {
			take(uids[1], codes[1], 1);
		}
		weapon.slots.add(new int[] {effect, value});
		int had = c.bagCoins;
		c.bagCoins = gold;
		r.writeByte(0);
		r.writeByte(1);
		r.writeInt(1);
		r.writeByte(weapon.count);
		System.out.println("[stand-in] " + c.name + " enhances item " + weapon.code + " (row " + row + ") with item " + material.code
				+ ": level " + (weapon.slots.size() - 1) + " -> " + weapon.slots.size() + " (effect " + effect + " +" + value + "), "
				+ Math.max(left, 0) + " left, bag gold " + had + " -> " + gold);
		return true;
	}

	/** The item's price in the shop tables (shop/*.csv: item, price), 0 when no shop sells it. */
	static int price(int code) throws IOException {
		File[] shops = new File(DATA, "shop").listFiles((dir, name) -> name.endsWith(".csv"));
		for (File f : shops == null ? new File[0] : shops) {
			for (String row : java.nio.file.Files.readAllLines(f.toPath())) {
				String[] cells = row.split(",");
				if (cells.length > 1 && cells[0].equals(String.valueOf(code))) {
					return Integer.parseInt(cells[1].trim());
				}
			}
		}
		return 0;
	}

	/** ItemBag.load: a long, the count, each GameData.readSavedUnit, 0xFF. */
	void writeBag(DataOutputStream out) throws IOException {
		List<Held> list = new ArrayList<>();
		for (Held h : bag) {
			if (master().containsKey(h.code)) {
				list.add(h);
			}
		}
		out.writeLong(0);
		out.writeShort(list.size());
		for (Held h : list) {
			out.writeShort(0);                  // saved revision
			writeUnit(out, h);
		}
		out.writeByte(0xFF);
	}

	/** A stack taken out of the bag by uid (or, for the client's uid 0, by code); the count left. */
	int take(long uid, int code, int count) {
		for (Held h : bag) {
			if (h.uid == uid || uid == 0 && h.code == code) {
				h.count -= count;
				if (h.count <= 0) {
					bag.remove(h);
				}
				return h.count;
			}
		}
		return 0;
	}

	/** A new stack in the bag. */
	Held add(long uid, int code, int count) {
		Held h = new Held();
		h.uid = uid;
		h.code = code;
		h.count = count;
		bag.add(h);
		return h;
	}

	/** Items put into the bag by the server (taken from a post box): onto a stack of a stackable
	 * item held, else a new stack with its own uid. */
	Held receive(int code, int count) throws IOException {
		for (Held h : bag) {
			if (h.code == code && stackable(record(code))) {
				h.count += count;
				return h;
			}
		}
		return add(nextUid++, code, count);
	}

	/** GameData.readUnit: the uid, then the unit as readFullState reads it. */
	void writeUnit(DataOutputStream out, Held h) throws IOException {
		out.writeLong(h.uid);
		out.writeInt(h.code);               // GameData.readFullState, as writeFullState writes it
		out.writeByte(0);
		out.writeInt(0);
		out.writeShort(h.count);
		out.writeByte(0);                   // flags
		out.writeInt(0);                    // experience
		out.writeShort(0);                  // energy
		out.writeByte(0);                   // rarity
		out.writeByte(h.slots.size());      // level: the enhancements, each its code and value
		for (int[] slot : h.slots) {
			out.writeByte(slot[0]);
			out.writeShort(slot[1]);
		}
		out.writeByte(0);                   // element
		out.writeByte(0);                   // attribute
		BattleChunks.Skill core = master().get(h.code)[0] == 6 ? coreSkills().get(0) : null;
		out.writeByte(core == null ? 0 : 1); // skills: a weapon (type 6) holds the core table's first
		if (core != null) {                 // core: skill id, name, a short, active, value, no item
			out.writeShort(core.id);
			GameServerHandlers.writeString(out, core.name);
			out.writeShort(0);
			out.writeBoolean(true);
			out.writeInt(0);
			out.writeBoolean(false);
		}
		out.writeByte(0xFF);
		out.writeByte(0);                   // rank
		for (int i = 0; i < 5; i++) {
			out.writeByte(0);               // stats
		}
		out.writeBoolean(true);
		out.write(master().get(h.code));    // Item.read
		out.writeByte(0xFF);
	}
}
