package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Payload of GamePacket types 12, 13 and 143. No class in the present code supplies one.
 */
public interface NoticeBoard {
	void writeNotices(DataOutput dataOutput) throws IOException;

	boolean readNotices(DataInputStream dataInputStream) throws IOException;

	void writeNoticesAlt(DataOutput dataOutput) throws IOException;

	boolean readNoticesAlt(DataInputStream dataInputStream) throws IOException;

	void writeNames(DataOutput dataOutput) throws IOException;

	boolean readNames(DataInputStream dataInputStream) throws IOException;
}
