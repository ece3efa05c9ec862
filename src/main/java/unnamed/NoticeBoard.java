package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One chat line typed by the player (Analytics.send): the payload of GamePacket 12 (to the
 * chat channel, chunk 1012), 13 (to one player by id, chunk 1013) and 143 (to one player by
 * name, chunk 1079). The server answers each with a status; on 0 the line is put in the player's
 * own chat log. The other players get it through their TrackWindow.
 */
public class NoticeBoard {
	int targetId;
	String targetName;
	String text;
	int channel;

	public NoticeBoard(int targetId, String targetName, String text, int channel) {
		this.targetId = targetId;
		this.targetName = targetName;
		this.text = text;
		this.channel = channel;
	}

	public void writeNotices(DataOutput dataOutput) throws IOException {
		IoUtil.writeChunkId(dataOutput, 1012);
		dataOutput.writeByte(channel);
		IoUtil.writeString(dataOutput, text);
		IoUtil.writeEndMarker(dataOutput);
	}

	public boolean readNotices(DataInputStream dataInputStream) throws IOException {
		IoUtil.expectChunkId(dataInputStream, 1012);
		return readStatus(dataInputStream);
	}

	public void writeNoticesAlt(DataOutput dataOutput) throws IOException {
		IoUtil.writeChunkId(dataOutput, 1013);
		dataOutput.writeByte(channel);
		dataOutput.writeInt(targetId);
		IoUtil.writeString(dataOutput, text);
		IoUtil.writeEndMarker(dataOutput);
	}

	public boolean readNoticesAlt(DataInputStream dataInputStream) throws IOException {
		IoUtil.expectChunkId(dataInputStream, 1013);
		return readStatus(dataInputStream);
	}

	public void writeNames(DataOutput dataOutput) throws IOException {
		IoUtil.writeChunkId(dataOutput, 1079);
		dataOutput.writeByte(channel);
		IoUtil.writeString(dataOutput, targetName);
		IoUtil.writeString(dataOutput, text);
		IoUtil.writeEndMarker(dataOutput);
	}

	public boolean readNames(DataInputStream dataInputStream) throws IOException {
		IoUtil.expectChunkId(dataInputStream, 1079);
		return readStatus(dataInputStream);
	}

	// 0 で送れた (自分のログにも出す)。どの返事でもこの行は一度きりで、送り直さない。
	private boolean readStatus(DataInputStream dataInputStream) throws IOException {
		IoUtil.readSignedByte(dataInputStream);
		int status = dataInputStream.readUnsignedByte();
		IoUtil.expectEndMarker(dataInputStream);
		if (status == 0) {
			GameThread.instance.sendEvent(text, channel, Player.current.name, AudioEngine.colorOf(channel));
		}
		return false;
	}
}
