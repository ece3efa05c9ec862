package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * Packet with chunk id 1009, sent in every field batch: asks for the chat lines spoken since the
 * last batch by the other players on this field (fieldId). The lines read are handed to the chat
 * log (GameThread.sendEvent, which AudioEngine shows) on the next frame.
 */
public class TrackWindow implements Packet, Updatable {
	int fieldId;
	Actor player;
	// 受け取った行: {名前, 本文, チャンネル}
	Vector lines = new Vector();

	public TrackWindow(int fieldId, Actor player) {
		this.fieldId = fieldId;
		this.player = player;
	}

	public void write(DataOutput output) throws IOException {
		IoUtil.writeChunkId(output, 1009);
		output.writeInt(this.player.hudIndex);
		output.writeShort(this.fieldId);
		IoUtil.writeEndMarker(output);
	}

	public boolean read(DataInputStream stream) throws IOException {
		IoUtil.expectChunkId(stream, 1009);
		IoUtil.readSignedByte(stream);
		int count = stream.readUnsignedByte();
		for (int i = 0; i < count; i++) {
			String name = IoUtil.readString(stream);
			String text = IoUtil.readString(stream);
			int channel = stream.readUnsignedByte();
			IoUtil.expectEndMarker(stream);
			this.lines.addElement(new Object[] { name, text, new Integer(channel) });
		}
		IoUtil.expectEndMarker(stream);
		// The packet stays in the batch for as long as the field is shown.
		return true;
	}

	public void update2(GameThread thread) {
		while (this.lines.size() > 0) {
			Object[] line = (Object[]) this.lines.elementAt(0);
			this.lines.removeElementAt(0);
			thread.sendEvent((String) line[1], ((Integer) line[2]).intValue(), (String) line[0], AudioEngine.colorOf(((Integer) line[2]).intValue()));
		}
	}

	public void dispose() {
	}

	public String toString() {
		return "Chat";
	}
}
