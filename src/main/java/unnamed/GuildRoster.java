package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Payload of GamePacket type 11. No class in the present code supplies one.
 */
public interface GuildRoster {
	void writeEntries(DataOutput dataOutput) throws IOException;

	boolean readEntries(DataInputStream dataInputStream) throws IOException;
}
