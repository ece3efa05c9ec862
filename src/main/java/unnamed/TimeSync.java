package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Payload of GamePacket types 6, 7 and 8: one request/reply pair each. No class in the present
 * code supplies one.
 */
public interface TimeSync {
	void writeSample(DataOutput dataOutput) throws IOException;

	boolean readSample(DataInputStream dataInputStream) throws IOException;

	void writeSampleAlt(DataOutput dataOutput) throws IOException;

	boolean readSampleAlt(DataInputStream dataInputStream) throws IOException;

	void writeSampleExt(DataOutput dataOutput) throws IOException;

	boolean readSampleExt(DataInputStream dataInputStream) throws IOException;
}
