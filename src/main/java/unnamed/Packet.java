package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One request/response pair of the batched game protocol: ProtocolSession writes every pending
 * packet in turn, then reads each reply back in the same order. read returns false when the
 * packet is done and may be dropped from DataSender.
 */
public interface Packet {
	void write(DataOutput dataOutput) throws IOException;

	boolean read(DataInputStream dataInputStream) throws IOException;
}
