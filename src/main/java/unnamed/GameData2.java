package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * The storage (warehouse) behind ItemShopScreen: its stock, taking out (buyItem) and putting in
 * (sellItem) between stock and bag, done at once here and sent to the game server together by
 * commitChanges. Protocol (batched game packets): chunk 1022 asks for the stock (int, int) and is
 * answered with a result byte and, when 0, the stock as ItemBag.readItems reads it; chunk 1053
 * sends the moves (short count, then per move long uid, byte 0 out / 1 in, short amount) and is
 * answered with a result byte. Each chunk ends with an end marker.
 */
public class GameData2 implements Packet {

	public ItemBag stock = new ItemBag(false, new Vector());
	/** Menu position of the storage opened last. */
	public int shopIndex;
	/** Result byte of the last stock request, and of the last commit. */
	public int turnCount;
	public int tradeCount;
	/** The stock unit whose details were asked for last. */
	public Unit selectedUnit;

	private boolean loading;
	private boolean committing;
	private int argA;
	private int argB;
	private final Vector moves = new Vector();

	public void reload(int a, int b) {
		argA = a;
		argB = b;
		loading = true;
		DataSender.instance.add(this);
	}

	/** True while the stock request is out. */
	public boolean isStockReady() {
		return loading;
	}

	public void commitChanges() {
		committing = true;
		DataSender.instance.add(this);
	}

	/** True while the commit is out. */
	public boolean isBusy() {
		return committing;
	}

	/** Takes amount of stock unit uid into the bag. */
	public void buyItem(long uid, int amount) {
		Unit unit = stock.findByUid(uid);
		GameData.moveUnit(PlayerInventory.current.bag, stock, unit, amount);
		moves.addElement(new long[] { uid, 0, amount });
	}

	/** Puts amount of bag unit uid into the stock. */
	public void sellItem(long uid, int amount) {
		Unit unit = PlayerInventory.current.bag.findByUid(uid);
		GameData.moveUnit(stock, PlayerInventory.current.bag, unit, amount);
		moves.addElement(new long[] { uid, 1, amount });
	}

	/** Picks the stock unit uid for the details window. */
	public void discardItem(long uid) {
		selectedUnit = stock.findByUid(uid);
	}

	public boolean hasPendingUnit() {
		return false;
	}

	public void write(DataOutput out) throws IOException {
		if (loading) {
			IoUtil.writeChunkId(out, 1022);
			out.writeInt(argA);
			out.writeInt(argB);
		} else {
			IoUtil.writeChunkId(out, 1053);
			out.writeShort(moves.size());
			for (int i = 0; i < moves.size(); i++) {
				long[] move = (long[]) moves.elementAt(i);
				out.writeLong(move[0]);
				out.writeByte((int) move[1]);
				out.writeShort((int) move[2]);
			}
		}
		IoUtil.writeEndMarker(out);
	}

	public boolean read(DataInputStream in) throws IOException {
		if (loading) {
			IoUtil.expectChunkId(in, 1022);
			turnCount = IoUtil.readSignedByte(in);
			if (turnCount == 0) {
				ItemBag bag = new ItemBag(false, new Vector());
				bag.readItems(in, false);
				stock = bag;
			}
			IoUtil.expectEndMarker(in);
			loading = false;
		} else {
			IoUtil.expectChunkId(in, 1053);
			tradeCount = IoUtil.readSignedByte(in);
			IoUtil.expectEndMarker(in);
			if (tradeCount == 0) {
				moves.removeAllElements();
			}
			committing = false;
		}
		return false;
	}
}
