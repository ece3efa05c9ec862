package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The mail box: the page of mails on show (inbox or sent box), the body of the opened mail, and
 * the mail being written. Each server call goes out as a GamePacket (types 60, 61, 62 and 65);
 * hasPendingTask() is true until its reply has been read.
 *
 * Entry flags: 1 body loaded, 8 kept (protected), 16 selected on screen.
 */
public class SaveRecord {

	public static SaveRecord defaultInstance = new SaveRecord();

	static final int CHUNK_LIST = 1040;
	static final int CHUNK_OPEN = 1044;
	static final int CHUNK_SEND = 1045;
	static final int CHUNK_TASK = 1046;

	// Task kinds for startTask: 0 keep, 1 release, 2 delete, 3 take the attached item
	static final int TASK_TAKE = 3;

	// 0 inbox, 1 sent box
	public int slot;
	// Page shown (1-based) and number of pages.
	public int mode = 1;
	public int revision;
	// A page load has been asked for.
	public boolean busy;
	// Unread mails, for the field marker.
	public int lastEntry;
	public int resultCode;

	public int entryCount;
	public long[] offsets = new long[0];
	public int[] flags = new int[0];
	public String[] values = new String[0];
	public String[] names = new String[0];
	public String[] auxNames = new String[0];
	public int[] types = new int[0];
	public int[] typeIds = new int[0];
	public Unit[] blobs = new Unit[0];

	// Opened entry and its message kind.
	public int currentIndex;
	public int lastSize;

	// Mail being written: recipient, body, message kind, attached item (uid, bag slot), sender.
	public String pendingName = "";
	public String lastKey = "";
	public int counter;
	public long pendingValue;
	public int flagBits;
	public String owner = "";

	private int pendingTasks;
	private int taskKind;
	private long[] taskIds;
	private IntResult taskResult;

	public boolean hasPendingTask() {
		return pendingTasks > 0;
	}

	private void send(int type) {
		pendingTasks++;
		DataSender.instance.add(new GamePacket(type, this));
	}

	/**
	 * Loads page mode of the current box.
	 */
	public void startPrefetch() {
		send(60);
	}

	/**
	 * Loads the body of the entry at currentIndex.
	 */
	public void startSync() {
		send(61);
	}

	/**
	 * Sends the mail being written.
	 */
	public void startFlush() {
		send(62);
	}

	public void startTask(int kind, long[] ids) {
		taskKind = kind;
		taskIds = ids;
		taskResult = null;
		send(65);
	}

	/**
	 * Takes the item attached to entry index into the bag; the result is the server's status.
	 */
	public IntResult createRequest(int index) {
		startTask(TASK_TAKE, new long[] { offsets[index] });
		taskResult = new IntResult();
		return taskResult;
	}

	public void writeHeader(DataOutput out) throws IOException {
		IoUtil.writeChunkId(out, CHUNK_LIST);
		out.writeByte(slot);
		out.writeShort(mode);
		IoUtil.writeEndMarker(out);
	}

	public boolean readHeader(DataInputStream in) throws IOException {
		IoUtil.expectChunkId(in, CHUNK_LIST);
		resultCode = IoUtil.readUByte(in);
		if (resultCode == 0) {
			revision = in.readUnsignedShort();
			lastEntry = in.readUnsignedShort();
			int count = in.readUnsignedByte();
			offsets = new long[count];
			flags = new int[count];
			values = new String[count];
			names = new String[count];
			auxNames = new String[count];
			types = new int[count];
			typeIds = new int[count];
			blobs = new Unit[count];
			for (int i = 0; i < count; i++) {
				offsets[i] = in.readLong();
				flags[i] = in.readUnsignedByte();
				values[i] = IoUtil.readString(in);
				names[i] = IoUtil.readString(in);
				auxNames[i] = "";
			}
			entryCount = count;
		}
		IoUtil.expectEndMarker(in);
		busy = false;
		pendingTasks--;
		return false;
	}

	public void writeRecord(DataOutput out) throws IOException {
		IoUtil.writeChunkId(out, CHUNK_OPEN);
		out.writeByte(slot);
		out.writeLong(offsets[currentIndex]);
		IoUtil.writeEndMarker(out);
	}

	public boolean readRecord(DataInputStream in) throws IOException {
		IoUtil.expectChunkId(in, CHUNK_OPEN);
		resultCode = IoUtil.readUByte(in);
		if (resultCode == 0) {
			int i = currentIndex;
			auxNames[i] = IoUtil.readString(in);
			types[i] = in.readInt();
			typeIds[i] = in.readUnsignedShort();
			if (typeIds[i] > 0) {
				blobs[i] = new Unit(Item.read(in), typeIds[i]);
			}
			flags[i] |= 1;
			lastSize = types[i];
		}
		IoUtil.expectEndMarker(in);
		pendingTasks--;
		return false;
	}

	public void writeState(DataOutput out) throws IOException {
		IoUtil.writeChunkId(out, CHUNK_SEND);
		IoUtil.writeString(out, pendingName);
		IoUtil.writeString(out, lastKey);
		out.writeInt(counter);
		out.writeLong(pendingValue);
		out.writeByte(flagBits);
		IoUtil.writeString(out, owner);
		IoUtil.writeEndMarker(out);
	}

	public boolean readState(DataInputStream in) throws IOException {
		IoUtil.expectChunkId(in, CHUNK_SEND);
		resultCode = IoUtil.readUByte(in);
		IoUtil.expectEndMarker(in);
		pendingTasks--;
		return false;
	}

	public void writeTaskArgs(DataOutput out) throws IOException {
		IoUtil.writeChunkId(out, CHUNK_TASK);
		out.writeByte(taskKind);
		out.writeByte(slot);
		out.writeByte(taskIds.length);
		for (int i = 0; i < taskIds.length; i++) {
			out.writeLong(taskIds[i]);
		}
		IoUtil.writeEndMarker(out);
	}

	public boolean readTaskArgs(DataInputStream in) throws IOException {
		IoUtil.expectChunkId(in, CHUNK_TASK);
		resultCode = IoUtil.readUByte(in);
		IoUtil.expectEndMarker(in);
		pendingTasks--;
		if (taskResult != null) {
			taskResult.setValue(resultCode);
			taskResult = null;
		}
		return false;
	}
}
