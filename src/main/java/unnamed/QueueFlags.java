package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The command log's part of the periodic exchange (chunk 1005): it sends every command
 * CommandBuffer.currentInstance has queued and hands the replies back to it. Adding it to the
 * DataSender asks for a flush on the next update; it stays queued while commands are still
 * unanswered and drops out once the log is empty. Before each periodic send markSending queues it
 * again when commands are waiting, unless a script holds it back (DataSender.resume, released by
 * DataSender.pause).
 */
public class QueueFlags implements Packet {
	public static final QueueFlags MAP_LOAD = new QueueFlags();
	/** Other names the program uses for the same packet. */
	public static final QueueFlags scriptFlag = MAP_LOAD, BUSY = MAP_LOAD, sendFlag = MAP_LOAD,
			shopMenu = MAP_LOAD, shopSync = MAP_LOAD;

	// スクリプトが送信を止めている間 true
	boolean held;

	/**
	 * Called just before each periodic send. It goes straight into the queue, not through add, so
	 * the send timer set for this send is kept.
	 */
	public void markSending() {
		DataSender sender = DataSender.instance;
		if (!held && CommandBuffer.currentInstance.getCount() > 0 && !sender.contains(this)) {
			sender.pending.addElement(this);
		}
	}

	@Override
	public void write(DataOutput dataOutput) throws IOException {
		IoUtil.writeChunkId(dataOutput, 1005);
		CommandBuffer.currentInstance.flushTo(dataOutput);
		IoUtil.writeEndMarker(dataOutput);
	}

	/**
	 * Returns false, so the sender drops it, once every command has been answered.
	 */
	@Override
	public boolean read(DataInputStream dataInputStream) throws IOException {
		IoUtil.expectChunkId(dataInputStream, 1005);
		IoUtil.readSignedByte(dataInputStream);
		CommandBuffer.currentInstance.processReplies(dataInputStream);
		IoUtil.expectEndMarker(dataInputStream);
		return CommandBuffer.currentInstance.getCount() > 0;
	}
}
