package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The friend list: ids, names, comments, classes, levels and grades of the registered friends.
 * flush() asks the server for the list; it is sent as its own packet, and allowed is set once the
 * reply has been read. Adding and removing go through CommandBuffer requests.
 */
public class PartyData implements Packet {

	public static PartyData roster = new PartyData();

	static final int CHUNK_LIST = 1021;
	// CommandBuffer request codes
	static final int REQUEST_RECRUIT = 6;
	static final int REQUEST_DECLINE = 7;
	static final int REQUEST_DISBAND = 8;

	public int memberCount;
	public int[] ids = new int[0];
	public String[] names = new String[0];
	public String[] descriptions = new String[0];
	public int[] classIndex = new int[0];
	public int[] levels = new int[0];
	public int[] grades = new int[0];

	// The list has been read at least once.
	public boolean loaded;
	// The reply to the last flush has arrived.
	public boolean allowed;
	public int errorCode;

	// Ids asked for but not yet on the list.
	private int[] pendingIds = new int[0];

	public void flush() {
		allowed = false;
		DataSender.instance.add(this);
	}

	/**
	 * Asks the player to be friends (the same request that accepts their asking); false when the
	 * player is already a friend, already asked, or no request could be made.
	 */
	public boolean canAdd(int id, String name) {
		if (indexOf(ids, memberCount, id) >= 0 || indexOf(pendingIds, pendingIds.length, id) >= 0
				|| recruit(id, name, true) == null) {
			return false;
		}
		markPending(id);
		return true;
	}

	public void markPending(int id) {
		if (indexOf(pendingIds, pendingIds.length, id) < 0) {
			pendingIds = CoreUtil.append(pendingIds, id);
		}
	}

	/**
	 * Answers a friend request (accept or decline); null when no request could be made.
	 */
	public IntResult recruit(int id, String name, boolean accept) {
		if (CommandBuffer.currentInstance == null) {
			return null;
		}
		return CommandBuffer.currentInstance.requestShortInt(accept ? REQUEST_RECRUIT : REQUEST_DECLINE, id);
	}

	public IntResult disband(int id) {
		if (CommandBuffer.currentInstance == null || indexOf(ids, memberCount, id) < 0) {
			return null;
		}
		return CommandBuffer.currentInstance.requestShortInt(REQUEST_DISBAND, id);
	}

	private static int indexOf(int[] values, int count, int value) {
		for (int i = 0; i < count; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		IoUtil.writeChunkId(out, CHUNK_LIST);
		IoUtil.writeEndMarker(out);
	}

	@Override
	public boolean read(DataInputStream in) throws IOException {
		IoUtil.expectChunkId(in, CHUNK_LIST);
		errorCode = IoUtil.readUByte(in);
		if (errorCode == 0) {
			int count = in.readUnsignedByte();
			ids = new int[count];
			names = new String[count];
			descriptions = new String[count];
			classIndex = new int[count];
			levels = new int[count];
			grades = new int[count];
			for (int i = 0; i < count; i++) {
				ids[i] = in.readInt();
				names[i] = IoUtil.readString(in);
				descriptions[i] = IoUtil.readString(in);
				classIndex[i] = in.readUnsignedByte();
				levels[i] = in.readUnsignedShort();
				grades[i] = in.readUnsignedByte();
			}
			memberCount = count;
			pendingIds = new int[0];
			loaded = true;
		}
		IoUtil.expectEndMarker(in);
		allowed = true;
		return false;
	}
}
