/*
 * Stand-in for the game server's item keeping (not rebuilt): one character's bag, stat points
 * and item groups, kept as the client reports them. The item records come from the item master
 * in the data tree, the same one the debug menu loads (patch_dbg.jar, entries under item/: an
 * int count, then the records in the form Item.read takes; one record a file). A new character
 * gets each master item (three of a stackable one). Prints what it receives and changes.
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

	/** One stack in the bag: the client's uid, the item's type code, the count. */
	static final class Held {
		long uid;
		int code;
		int count;
	}

	final List<Held> bag = new ArrayList<>();
	/** PlayerInventory.saveGroups as the new-character request sent it. */
	byte[] groups = {0, 0, 0, (byte) 0xFF};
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
		}
		return master;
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
	 */
	void track(DataInputStream in, String name) throws IOException {
		long uid = in.readLong();
		int code = in.readInt();
		int count = in.readUnsignedByte();
		int change = in.readByte();
		if (uid == 0) {
			return;
		}
		Held h = null;
		for (Held o : bag) {
			if (o.uid == uid) {
				h = o;
			}
		}
		if (h == null && count > 0 && master().containsKey(code)) {
			h = new Held();
			h.uid = uid;
			h.code = code;
			bag.add(h);
		}
		if (h != null) {
			h.count = count;
			if (count == 0) {
				bag.remove(h);
			}
		}
		System.out.println("[stand-in] " + name + ": item " + code + " (uid " + uid + ") " + (change > 0 ? "+" : "")
				+ change + ", now x" + count + (h == null ? " (not held here)" : ""));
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
			out.writeLong(h.uid);
			out.writeInt(h.code);               // GameData.readFullState, as writeFullState writes it
			out.writeByte(0);
			out.writeInt(0);
			out.writeShort(h.count);
			out.writeByte(0);                   // flags
			out.writeInt(0);                    // experience
			out.writeShort(0);                  // energy
			out.writeByte(0);                   // rarity
			out.writeByte(0);                   // level: no level slots
			out.writeByte(0);                   // element
			out.writeByte(0);                   // attribute
			out.writeByte(0);                   // skills
			out.writeByte(0xFF);
			out.writeByte(0);                   // rank
			for (int i = 0; i < 5; i++) {
				out.writeByte(0);               // stats
			}
			out.writeBoolean(true);
			out.write(master().get(h.code));    // Item.read
			out.writeByte(0xFF);
		}
		out.writeByte(0xFF);
	}
}
