/*
 * Builds one framed request from a list of packets, hands the bytes to a worker connection, and
 * later parses the reply back into the same packets. send() writes a header, an optional batch
 * control record with an offset table, each packet, and a tail, then starts the worker.
 * receiveResult() reads the header, the batch status chunk when the request was batched, each
 * packet's reply in send order, and the tail. The static header and tail helpers are shared by
 * both directions. The batched flag and the pending list are state that send() sets and
 * receiveResult() uses, so send must come first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class ProtocolSession {

	/**
	 * Set by send and read by receiveResult; it decides whether the reply carries a status chunk
	 * before the packet replies.
	 */
	private boolean batched;
	int errorCount;
	/**
	 * Holds the packets of the last send; receiveResult empties it in its finally block.
	 */
	private final Vector pending = new Vector();
	private Connection2 worker = new Connection2();

	public static void writeTail(final DataOutput dataoutput1) throws IOException {
		IoUtil.writeChunkId(dataoutput1, 101);
		dataoutput1.writeByte(255);
	}
	
	public static void checkHeader(final DataInputStream is) throws IOException {
		final int i = readHeader(is);
		if(i != 0)
			throw new RuntimeException("headErr:" + i);
		else
			return;
	}

	public static int readHeader(final DataInputStream is) throws IOException {
		IoUtil.expectChunkId(is, 100);
		final int errCode = is.readUnsignedByte();
		final int clientSupportedVersion = is.readInt();

		// Caps the version at 15052004 and stores it in the shared static field before the check
		// below, so a rejected header still leaves the capped value there; for example, a read of
		// 15052010 stores 15052004, the two differ, and the call throws.
		ServerRequests.connectionVersion = ( clientSupportedVersion <= 15052004 ) ? clientSupportedVersion : 15052004;

		if(clientSupportedVersion != ServerRequests.connectionVersion)
			throw new RuntimeException("inv_cone_ver:" + clientSupportedVersion);
		final int endMarker = is.readInt();
		if(endMarker != 1884291071)
			throw new RuntimeException("head_tail:" + endMarker);
		else
			return errCode;
	}
	
	public static void checkTail(final DataInputStream dataInputStream) throws IOException {
		IoUtil.expectChunkId(dataInputStream, 101);
		IoUtil.expectEndMarker(dataInputStream);
		// Taken before the probe read, so the exception message reports how many bytes were left
		// over.
		final int j = dataInputStream.available();
		if(dataInputStream.read() >= 0)
			throw new EOFException("" + j);
		else
			return;
	}

	public static void writeHeader(final DataOutput dataoutput) throws IOException {
		IoUtil.writeChunkId(dataoutput, 100);
		dataoutput.writeInt(ServerRequests.connectionVersion);
		IoUtil.writeString(dataoutput, ServerRequests.deviceCode);
		dataoutput.writeInt(1884291071);
	}

	/**
	 * Joins the worker between sending and reading, so receiveResult sees the finished reply
	 * stream.
	 */
	public int sendAndReceive(final String s, final int batchMode, final Vector _pendingMessages) throws IOException {
		send(s, batchMode, _pendingMessages, false);
		worker.join();
		return receiveResult();
	}

	public boolean send(final String _s, final int _batchMode, final Vector _pendingMessages, final boolean _userConnection) {
		try {
			if(_pendingMessages.isEmpty())
				return false;

			batched = _batchMode != 0 && _pendingMessages.size() > 0;

			pending.removeAllElements();

			for(int j = 0; j < _pendingMessages.size(); j++)
				pending.addElement(_pendingMessages.elementAt(j));

			final ActionLog log = new ActionLog(2048);

			writeHeader(log);

			if(batched) {
				final int batchLength = pending.size();
				// The returned offset is the base of a table inside the buffer, which is patched
				// while the packets are written.
				final int controlFieldsBaseOffset = DataSender.writeRecord(log, batchLength, _batchMode);

				for(int i = 0; i < batchLength; i++) {
					// Records where packet i begins; slots lie two apart, so the third packet's
					// start position is stored at base + 4.
					log.setIntAt(controlFieldsBaseOffset + i * 2, log.size());
					((Packet)pending.elementAt(i)).write(log);
				}

			} else {
				for(int j = 0; j < pending.size(); j++)
					((Packet)pending.elementAt(j)).write(log);
			}

			writeTail(log);

			worker.start(_s, log.toByteArray(), 0, log.size(), _userConnection);

			return true;
		} catch(final Exception exception) {
			errorCount++;
			return false;
		}
	}

	public void cancel() {
		worker.cancel();
	}

	public boolean isReady() {
		return ResourceStore.isIdle() && worker.canStart();
	}

	public boolean isDone() {
		return worker.isFinished();
	}

	public void checkResult() throws IOException {
		final int i = receiveResult();
		if(i != 0)
			throw new RuntimeException("rcv_err:" + i);
		else
			return;
	}

	public int receiveResult() throws IOException {
		DataInputStream dataInputStream;
		try {
			dataInputStream = worker.getResultStream();
		} catch(final Exception exception) {
			exception.printStackTrace();
			errorCount++;
			return -1;
		}
		try {
			// A nonzero header status skips the body and the tail and is returned as is.
			int status = readHeader(dataInputStream);
			if(status == 0) {
				if(batched) {
					IoUtil.expectChunkId(dataInputStream, 3);
					byte errCode = dataInputStream.readByte();
					dataInputStream.readUTF();
					if(errCode == 0) {
						final long serverTime = dataInputStream.readLong();
						Config.serverInfo.limit = dataInputStream.readUnsignedShort();
						// The server sends 0 to mean no limit, which becomes Integer.MAX_VALUE.
						if(Config.serverInfo.limit == 0)
							Config.serverInfo.limit = 0x7fffffff;
						Config.serverInfo.epochMillis = serverTime;
					}
					IoUtil.expectEndMarker(dataInputStream);
					if(errCode == 0) {
						for(int i = 0; i < pending.size(); i++) {
							final Packet packet = (Packet)pending.elementAt(i);
							// Packets are read in the order they were sent; a packet whose
							// read returns false is dropped from DataSender.
							if(!packet.read(dataInputStream))
								DataSender.instance.remove(packet);
						}

					} else {
						// Code 102 shows a message and code 104 exits with an error; after either,
						// the game thread is stopped. Any other code throws.
						if(errCode == 102)
							GameThread.showMessage(MessageUtils.getText(18));
						else if(errCode == 104)
							GameThread.exitWithError(MessageUtils.getText(290));
						else
							throw new IOException("res=" + errCode);
						
						GameThread.instance.onStop0();
					}
				} else {
					for(int j = 0; j < pending.size(); j++) {
						final Packet packet1 = (Packet)pending.elementAt(j);
						if(!packet1.read(dataInputStream))
							DataSender.instance.remove(packet1);
					}
				}
				checkTail(dataInputStream);
			}
			// The error count resets only after a full, well-formed reply with status 0.
			if(status == 0)
				errorCount = 0;
			return status;
		} catch(final Exception exception1) {
			exception1.printStackTrace();
			errorCount++;
			throw exception1;
		} finally {
			// Runs on every path, so the next send starts with an empty list and the stream is
			// always closed.
			pending.removeAllElements();
			IoUtils2.closeQuietly(dataInputStream);
		}
	}

	public void join() {
		worker.join();
	}
}
