package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * Friend notices read from the event batch (GamePacket.readEventBatch): incoming friend requests
 * (entries: id and name, each shown as a RecruitDialog asking to accept) and results to report
 * (queued: name and code, each shown as a RecruitDialog message; code 127 is dropped silently).
 * pendingRecords holds sent friend requests (ValueRecord, label = the name) until the server has
 * answered them; each answer is then queued like a result. GamePacket 14 (chunk 1014) asks for
 * the friend requests waiting on the server.
 */
public class Notices {

	public static Notices instance = new Notices();

	public int entryCount;
	public int[] entryIds = new int[8];
	public String[] entryNames = new String[8];

	public int queuedCount;
	public String[] queuedNames = new String[8];
	public int[] queuedCodes = new int[8];

	public Vector pendingRecords = new Vector();

	/** Counted down by ServerRequests.timeoutMillis on every event batch, not below 0. */
	public int cooldown;

	/**
	 * An incoming friend request. The arrays grow when full.
	 */
	public void addEntry(int id, String name) {
		if (entryCount == entryIds.length) {
			entryIds = CoreUtil.copyRange(new int[entryCount * 2], entryIds, 0, entryCount);
			String[] names = new String[entryCount * 2];
			System.arraycopy(entryNames, 0, names, 0, entryCount);
			entryNames = names;
		}
		entryIds[entryCount] = id;
		entryNames[entryCount] = name;
		entryCount++;
	}

	public void removeAt(int index) {
		CoreUtil.removeAt(entryIds, 0, entryCount, index);
		CoreUtil.removeAt(entryNames, 0, entryCount, index);
		entryCount--;
	}

	/**
	 * A result to report under name; code selects the RecruitDialog message.
	 */
	public void post(String name, int code) {
		if (queuedCount == queuedNames.length) {
			queuedCodes = CoreUtil.copyRange(new int[queuedCount * 2], queuedCodes, 0, queuedCount);
			String[] names = new String[queuedCount * 2];
			System.arraycopy(queuedNames, 0, names, 0, queuedCount);
			queuedNames = names;
		}
		queuedNames[queuedCount] = name;
		queuedCodes[queuedCount] = code;
		queuedCount++;
	}

	public void removeFirst(int index) {
		CoreUtil.removeAt(queuedNames, 0, queuedCount, index);
		CoreUtil.removeAt(queuedCodes, 0, queuedCount, index);
		queuedCount--;
	}

	/**
	 * Answers the friend request of id (accept or decline); null when no request could be made,
	 * so the entry stays and is answered on a later batch.
	 */
	public IntResult find(int id, String name, boolean accept) {
		return PartyData.roster.recruit(id, name, accept);
	}

	/**
	 * Settles a request with a result code instead of asking the player: the code is queued under
	 * name (127 is dropped without a message). Returns the name queued.
	 */
	public String findAt(int id, String name, int code) {
		post(name, code);
		return name;
	}

	public void writeChallenges(DataOutput dataOutput) throws IOException {
		IoUtil.writeChunkId(dataOutput, 1014);
		IoUtil.writeEndMarker(dataOutput);
	}

	/**
	 * The waiting friend requests: id and name each, added as entries.
	 */
	public boolean readChallenges(DataInputStream dataInputStream) throws IOException {
		IoUtil.expectChunkId(dataInputStream, 1014);
		IoUtil.readSignedByte(dataInputStream);
		int count = dataInputStream.readUnsignedByte();
		for (int i = 0; i < count; i++) {
			int id = dataInputStream.readInt();
			String name = IoUtil.readString(dataInputStream);
			IoUtil.expectEndMarker(dataInputStream);
			addEntry(id, name);
		}
		IoUtil.expectEndMarker(dataInputStream);
		return false;
	}
}
