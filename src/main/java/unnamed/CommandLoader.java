/*
 * Tracks one unit-info request and applies its reply to the current player's bag. startLoad queues
 * the request through the shared command buffer and attaches this loader to it. isReady turns true
 * once that request is done, and readCommand then parses the reply and updates the bag. getResult
 * returns the unit looked up afterwards, and clear drops both.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class CommandLoader
{
	private Unit result;
	private IntResult pending;

	public CommandLoader()
	{
		this.clear();
	}

	public boolean isReady()
	{
		// False before startLoad or after clear, because pending is null then.
		return this.pending != null && this.pending.isDone();
	}

	public Unit getResult()
	{
		return this.result;
	}

	public void clear()
	{
		this.result = null;
		this.pending = null;
	}

	public void startLoad(Unit unit)
	{
		this.pending = CommandBuffer.currentInstance.requestUnitInfo(unit);
		this.pending.emptyArgs = new Object[]{this};
	}

	public void readCommand(DataInputStream packetInputStream) throws IOException
	{
		int command = packetInputStream.readUnsignedByte();
		// Other command values skip straight to the end-marker check, leaving result unchanged.
		if (command == 0)
		{
			long item = packetInputStream.readLong();
			long uid = packetInputStream.readLong();
			int location = packetInputStream.readInt();
			int dstLoc = packetInputStream.readUnsignedByte();
			short dstUid = packetInputStream.readShort();
			if (location > 0)
			{
				ItemBag bag = PlayerInventory.current.bag;
				bag.getByUid(item);
				Unit sourceUnit = bag.getByUid(item);
				PlayerInventory.current.removeFromBag(sourceUnit, 1);
				// Matching destination bytes mean the reply carries a whole new unit, which must
				// take the inventory's next item id or an Error stops processing.
				if (dstLoc == dstUid)
				{
					Unit newUnit = GameData.readUnit(packetInputStream);
					bag.appendItem(newUnit);
					if (PlayerInventory.current.nextItemId() != newUnit.uid)
					{
						throw new Error("CommandErr(71):" + command);
					}
				}
				else
				{
					bag.removeByUid(uid, dstUid);
				}

				this.result = bag.getByUid(uid);
			}
		}

		IoUtil.expectEndMarker(packetInputStream);
	}
}
