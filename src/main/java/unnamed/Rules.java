package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The player's block list (ids and names of blocked players, as the server sends it) and the
 * rule kinds that scripts have switched on. Blocked players are skipped by the target selector
 * and their names are shown masked.
 */
public class Rules {

	public static Rules instance = new Rules();

	// GamePacket type 19: list request and reply
	static final int CHUNK_LIST = 1019;
	// CommandBuffer request codes: add to and remove from the list
	static final int REQUEST_ADD = 4;
	static final int REQUEST_REMOVE = 5;

	public int memberCount;
	public String[] names = new String[0];
	public int[] ids = new int[0];
	// The list reply has arrived (errorCode tells whether it was read).
	public boolean allowed;
	public int errorCode;
	// Bumped whenever the list changes.
	public int revision;

	public IntResult pendingRequest;
	private int pendingId;

	private int[] activeKinds = new int[0];

	/**
	 * Drops the list and asks the server for it again.
	 */
	public void reset() {
		memberCount = 0;
		names = new String[0];
		ids = new int[0];
		allowed = false;
		errorCode = 0;
		DataSender.instance.add(new GamePacket(19, this));
	}

	public boolean isBlocked(int id) {
		for (int i = 0; i < memberCount; i++) {
			if (ids[i] == id) {
				return true;
			}
		}
		return false;
	}

	public boolean isMasked(int id) {
		return isBlocked(id);
	}

	/**
	 * Starts adding a player; the result arrives in pendingRequest.
	 */
	public IntResult addMember(int id) {
		pendingId = id;
		pendingRequest = CommandBuffer.currentInstance.requestShortInt(REQUEST_ADD, id);
		return pendingRequest;
	}

	/**
	 * Starts removing a player; null when no request could be made.
	 */
	public IntResult removeMember(int id) {
		if (!isBlocked(id) || CommandBuffer.currentInstance == null) {
			return null;
		}
		return CommandBuffer.currentInstance.requestShortInt(REQUEST_REMOVE, id);
	}

	/**
	 * Ends the pending request; true when it had finished.
	 */
	public boolean completeRequest() {
		boolean done = pendingRequest != null && pendingRequest.isDone();
		pendingRequest = null;
		return done;
	}

	/**
	 * Puts the player of the finished add request on the list and asks the server for the list
	 * again: its reply (with the names) moves the revision once more, which the popup waits for.
	 */
	public void applyResult() {
		if (isBlocked(pendingId)) {
			return;
		}
		ids = CoreUtil.append(ids, pendingId);
		String[] grown = new String[memberCount + 1];
		System.arraycopy(names, 0, grown, 0, memberCount);
		grown[memberCount] = "";
		names = grown;
		memberCount++;
		revision++;
		DataSender.instance.add(new GamePacket(19, this));
	}

	/**
	 * Switches a rule kind on.
	 */
	public void apply(int kind) {
		if (!isActive(kind)) {
			activeKinds = CoreUtil.append(activeKinds, kind);
		}
	}

	public boolean isActive(int kind) {
		for (int i = 0; i < activeKinds.length; i++) {
			if (activeKinds[i] == kind) {
				return true;
			}
		}
		return false;
	}

	public void writeRules(DataOutput out) throws IOException {
		IoUtil.writeChunkId(out, CHUNK_LIST);
		IoUtil.writeEndMarker(out);
	}

	public boolean readRules(DataInputStream in) throws IOException {
		IoUtil.expectChunkId(in, CHUNK_LIST);
		errorCode = IoUtil.readUByte(in);
		if (errorCode == 0) {
			int count = in.readUnsignedByte();
			ids = new int[count];
			names = new String[count];
			for (int i = 0; i < count; i++) {
				ids[i] = in.readInt();
				names[i] = IoUtil.readString(in);
			}
			memberCount = count;
			revision++;
		}
		IoUtil.expectEndMarker(in);
		allowed = true;
		return false;
	}
}
