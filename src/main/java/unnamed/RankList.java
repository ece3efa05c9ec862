package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The old post box (PostMenu): one page of posted requests from the game server, and the
 * hand-over of the item one of them asks for. Both go out as a packet of the batched protocol:
 * chunk 1016 asks for a page (short page), chunk 1017 hands over (int key, short page); the answer
 * to both is the same chunk with a result byte (0 = ok) and, when ok, the page: short page, short
 * page count, short row count, then per row int key, the item (Item.read), short amount, int extra,
 * string name and an end marker.
 */
public class RankList implements Packet {

	public int page;
	public int pages;
	public int count;
	public int[] keys = new int[0];
	public Item[] ids = new Item[0];
	public short[] amounts = new short[0];
	public int[] extras = new int[0];
	public String[] names = new String[0];

	/** Result byte of the last page request, and of the last hand-over. */
	public int errorCode;
	public int errorFlag;

	/** Non-null while a page request is out. */
	public Object loadedData;
	/** Non-null while a hand-over is out. */
	public Object pendingResult;

	private int requestedPage;
	private int selectedKey;
	private boolean selecting;

	/** Asks again for the page on show. */
	public void load() {
		setPage(page);
	}

	public void setPage(int page) {
		requestedPage = page;
		selecting = false;
		loadedData = this;
		DataSender.instance.add(this);
	}

	/** Hands over the item that the row with this key asks for. */
	public void select(int key) {
		selectedKey = key;
		requestedPage = page;
		selecting = true;
		pendingResult = this;
		DataSender.instance.add(this);
	}

	public void write(DataOutput out) throws IOException {
		if (selecting) {
			IoUtil.writeChunkId(out, 1017);
			out.writeInt(selectedKey);
		} else {
			IoUtil.writeChunkId(out, 1016);
		}
		out.writeShort(requestedPage);
		IoUtil.writeEndMarker(out);
	}

	public boolean read(DataInputStream in) throws IOException {
		IoUtil.expectChunkId(in, selecting ? 1017 : 1016);
		int result = IoUtil.readSignedByte(in);
		if (result == 0) {
			page = in.readShort();
			pages = in.readShort();
			count = in.readShort();
			keys = new int[count];
			ids = new Item[count];
			amounts = new short[count];
			extras = new int[count];
			names = new String[count];
			for (int i = 0; i < count; i++) {
				keys[i] = in.readInt();
				ids[i] = Item.read(in);
				amounts[i] = in.readShort();
				extras[i] = in.readInt();
				names[i] = IoUtil.readString(in);
				IoUtil.expectEndMarker(in);
			}
		}
		IoUtil.expectEndMarker(in);
		if (selecting) {
			errorFlag = result;
			pendingResult = null;
		} else {
			errorCode = result;
			loadedData = null;
		}
		return false;
	}
}
