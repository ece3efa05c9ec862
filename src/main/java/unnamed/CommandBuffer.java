/*
 * Builds a batch of binary commands for a server and matches the server's replies back to them.
 * Each send or request method writes a header through beginCommand, which is the running command
 * id plus a command code, then its fields. It then closes the command with registerPending, which
 * appends a 255 marker and pushes the command's byte length, id and reply object onto three
 * parallel queues; endCommand does the same with a null reply. flushTo writes the queued count and
 * the buffered bytes, first queuing quest and pending-action updates if they changed.
 * processReplies reads acknowledgements strictly in queue order, parses each payload by command
 * code into its result or into game state, and removes the acknowledged bytes from the front of
 * the buffer, so unacknowledged commands go out again on the next flush.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class CommandBuffer
{
	public CommandBuffer()
	{
		pendingOffsets = new Vector();
		pendingIds = new Vector();
		pendingReplies = new Vector();
		buffer = new ActionLog();
		extraQueue = new Vector();
	}

	/**
	 * Writes a code-6 command whose payload is the bytes 6 and 1 and then id as one byte.
	 * encodeRange covers everything from one byte past the header start up to the current size,
	 * and it runs before endCommand appends the 255 marker, so the marker stays outside it. For
	 * example, a header at offset 40 with a size of 49 encodes 8 bytes starting at offset 41.
	 */
	public void writeCloseBlock(int id)
	{
		int header = beginCommand(6);
		buffer.writeByte(6);
		buffer.writeByte(1);
		buffer.writeByte(id);
		buffer.encodeRange(header + 1, buffer.size() - (header + 1));
		endCommand(header);
	}

	/**
	 * Code 155 with id as one byte. Case 155 in processReplies passes this result to
	 * GameActions.readPartyData cast to IntResult, so the result type has to stay IntResult.
	 */
	public IntResult openTypedRequest(int id)
	{
		IntResult result = new IntResult();
		int pending = beginCommand(155);
		buffer.writeByte(id);
		registerPending(pending, result);
		return result;
	}

	/**
	 * Queues code 19 with an IntResult but does not hand the result back. The reply in case 19
	 * matters only for its effects: it reloads the inventory groups, the player's animation state
	 * and Config.entries, and resets Config.cursor to 0.
	 */
	public void sendTypedNotice(int id)
	{
		IntResult result = new IntResult();
		int pending = beginCommand(19);
		buffer.writeByte(id);
		registerPending(pending, result);
	}

	/**
	 * Code 23 with one int. Its reply (case 23) applies a coin delta, experience and item changes;
	 * the Result is queued but not returned.
	 */
	public void sendIntRequest(int value)
	{
		Result result = new Result();
		int pending = beginCommand(23);
		buffer.writeInt(value);
		registerPending(pending, result);
	}

	/**
	 * Code 60 notice. endCommand queues a null reply for it, so processReplies skips the payload
	 * switch and reads only the end marker.
	 */
	public void sendIntNotice(int value)
	{
		int header = beginCommand(60);
		buffer.writeInt(value);
		endCommand(header);
	}

	/**
	 * Code 92 with value as one byte; case 92 hands the reply stream to Arena.readExtra.
	 */
	public Result openByteRequest(int value)
	{
		int header = beginCommand(92);
		buffer.writeByte(value);
		Result result = new Result();
		registerPending(header, result);
		return result;
	}

	// Writes the command header and returns the buffer offset where it starts.
	protected int beginCommand(int id)
	{
		// The cap matches flushTo, which writes commandCount as a single byte, and processReplies,
		// which reads the count back as an unsigned byte. Queuing a 256th command fails with an
		// Error before any bytes are written.
		if (commandCount >= 255)
			throw new Error();
		// nextCommandId advances only in registerPending, so every beginCommand must be closed by
		// registerPending or endCommand before the next one starts, or two commands would carry
		// the same id.
		int header = buffer.getPosition();
		buffer.writeInt(nextCommandId);
		buffer.writeShort(id);
		return header;
	}

	/**
	 * A notice is still queued with a null reply. It counts toward commandCount and its id must
	 * still be acknowledged in order by processReplies before its bytes leave the buffer.
	 */
	protected void endCommand(int header)
	{
		registerPending(header, (Result)null);
	}

	/**
	 * Code 207: long, byte, long. Case 207 casts emptyArgs[0] of this result to PetManager, so the
	 * caller has to put one there before replies are processed.
	 */
	public BooleanResult sendTimedRequest(long value, int id, long state)
	{
		BooleanResult result = new BooleanResult();
		int header = beginCommand(207);
		buffer.writeLong(value);
		buffer.writeByte(id);
		buffer.writeLong(state);
		registerPending(header, result);
		return result;
	}

    /**
     * Code 9 writes flag, id, the tracking header of unit, the item's typeCode and the tracking
     * header of target, adjusted by -1 only when target is not null. Last comes the bag coins
     * expected after spending value: 1000 coins with a value of 150 writes 850. Case 9 casts the
     * reply to BooleanResult.
     */
    public BooleanResult sendPlacement(boolean flag, Unit unit, Item item, Unit target, int value, int id)
    {
        BooleanResult result = new BooleanResult();
        int header = beginCommand(9);
        buffer.writeBoolean(flag);
        buffer.writeByte(id);
        IoUtil.writeTrackingHeaderAdjusted(buffer, unit, 0);
        buffer.writeInt(item.typeCode);
        IoUtil.writeTrackingHeaderAdjusted(buffer, target, target != null ? -1 : 0);
        buffer.writeInt(PlayerInventory.current.getBagCoins() - value);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 218 writes count as a byte and then that many longs; a zero or negative count writes no
     * longs. Connections at version 15051905 or above then get nextValue as a long, and older ones
     * get legacyValue as an int.
     */
    public Result sendLongList(byte count, long[] values, int legacyValue, long nextValue)
    {
        Result result = new Result();
        int header = beginCommand(218);
        buffer.writeByte(count);

        if (count > 0)
        {
            for (int index = 0; index < count; index++)
                buffer.writeLong(values[index]);
        }

        if (ServerRequests.connectionVersion >= 15051905)
            buffer.writeLong(nextValue);
        else
            buffer.writeInt(legacyValue);

        registerPending(header, result);
        // Setting emptyArgs after registerPending is enough because the reply is read only later,
        // in processReplies, where case 218 calls PetManager.readHastenTime on emptyArgs[0].
        result.emptyArgs = new Object[1];
        result.emptyArgs[0] = PetManager.instance;
        return result;
    }

    /**
     * Code 202: int id, short string, long value. Case 202 calls readNewPet on the PetManager in
     * emptyArgs[0].
     */
    public Result sendNamedLong(int id, long value, String name)
    {
        IntResult result = new IntResult();
        int header = beginCommand(202);
        buffer.writeInt(id);
        IoUtil.writeShortString(buffer, name);
        buffer.writeLong(value);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 217 writes slot and the array length as shorts, each value as an int, then the flag.
     * Case 217 reads the reply through PetManager.readPetItems.
     */
    public Result sendIntArrayFlag(int slot, int[] values, boolean flag)
    {
        Result result = new Result();
        int header = beginCommand(217);
        buffer.writeShort(slot);
        buffer.writeShort(values.length);

        for (int index = 0; index < values.length; index++)
            buffer.writeInt(values[index]);

        buffer.writeBoolean(flag);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 215: int slot, short length, then the longs. The reply goes to
     * PetManager.readHastenBudget from emptyArgs[0].
     */
    public Result sendLongArray(int slot, long[] values)
    {
        Result result = new Result();
        int header = beginCommand(215);
        buffer.writeInt(slot);
        buffer.writeShort(values.length);

        for (int index = 0; index < values.length; index++)
            buffer.writeLong(values[index]);

        registerPending(header, result);
        return result;
    }

    /**
     * Code 61. side selects the row of DifficultyTable.codeTable used for every entry's code byte,
     * and also what identifies a candidate. For side 0 a candidate is sent by its uid; for any
     * other side it is sent by its template's typeCode. extraOnly entries are always sent by uid.
     */
    public Result sendItemSwap(int side, Unit[] extraOnly, Unit[] candidates)
    {
        int header = beginCommand(61);
        buffer.writeByte(side);
        buffer.writeByte(extraOnly.length);

        for (int index = 0; index < extraOnly.length; index++)
        {
            buffer.writeByte(DifficultyTable.codeTable[side][extraOnly[index].getTemplate().getCategory()]);
            buffer.writeLong(extraOnly[index].uid);
        }

        buffer.writeByte(candidates.length);

        for (int index = 0; index < candidates.length; index++)
        {
            buffer.writeByte(DifficultyTable.codeTable[side][candidates[index].getTemplate().getCategory()]);
            if (side == 0)
                buffer.writeLong(candidates[index].uid);
            else
                buffer.writeLong(candidates[index].getTemplate().typeCode);
        }

        Result result = new Result();
        registerPending(header, result);
        // The timeout becomes 500 when DeviceInfo.isEnabled() is false and 0 when it is true. Case
        // 61 in processReplies sets it back to 3000 when the reply arrives.
        ServerRequests.timeoutMillis = !DeviceInfo.isEnabled() ? 500 : 0;
        return result;
    }

    /**
     * Code 6 with a mode byte. Mode 3 sends a pet's fields; its reply (case 6, sub-command 3)
     * reads growth and rank2 back into the Pet of the BattleSlot that the caller puts in
     * emptyArgs[0]. Any exception raised while reading args or writing is rethrown as a
     * RuntimeException that carries no cause.
     */
    public Result sendDataCommand(int mode, Object[] args)
    {
        Result result = new Result();
        int header = beginCommand(6);
        buffer.writeByte(mode);

        try
        {
            switch (mode)
            {

                case 3:
                {
                    // args must hold a Pet and two Booleans in that order. A wrong type or a null
                    // Boolean throws while unboxing, which the catch turns into a
                    // RuntimeException.
                    Pet pet = (Pet)args[0];
                    boolean flag1 = (Boolean)args[1];
                    boolean flag2 = (Boolean)args[2];
                    buffer.writeLong(pet.id);
                    IoUtil.writeShortString(buffer, pet.name);
                    buffer.writeShort(pet.stageA);
                    buffer.writeShort(pet.growth[0]);
                    buffer.writeShort(pet.growth[1]);
                    buffer.writeShort(pet.growth[2]);
                    buffer.writeShort(pet.growth[3]);
                    buffer.writeShort(pet.growth[4]);
                    buffer.writeInt(pet.combo);
                    buffer.writeByte(pet.tier);
                    buffer.writeBoolean(flag1);
                    buffer.writeBoolean(flag2);
                    registerPending(header, result);
                    return result;
                } // case 3

                case 12:
                {
                    // Mode 12 expects args[0] and args[1] to be Integers.
                    int itemMstId = ((Integer)args[0]).intValue();
                    int num = ((Integer)args[1]).intValue();

                    System.out.println("  itemMstId:" + itemMstId);
                    System.out.println("  num:" + num);


                    // Mode 12 is closed as a notice through endCommand. The result it returns is
                    // not queued, so it is marked done at once and callers do not wait on it.
                    buffer.writeByte(8);
                    buffer.writeInt(itemMstId);
                    buffer.writeInt(num);
                    endCommand(header);
                    result.markDone();
                    return result;
                } // case 12

            } // switch
        }
        catch (Exception debugException)
        {
            throw new RuntimeException();
        }

        return result;
    }

    /**
     * Code 208: long, byte id, then two longs. The reply has no payload; case 208 only marks the
     * result done.
     */
    public Result sendLongTriple(long value, int id, long secondValue, long thirdValue)
    {
        IntResult result = new IntResult();
        int header = beginCommand(208);
        buffer.writeLong(value);
        buffer.writeByte(id);
        buffer.writeLong(secondValue);
        buffer.writeLong(thirdValue);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 213: two longs and a byte. The reply goes to PetManager.readPetUpdate.
     */
    public Result sendLongByte(long value, long secondValue, byte id)
    {
        Result result = new Result();
        int header = beginCommand(213);
        buffer.writeLong(value);
        buffer.writeLong(secondValue);
        buffer.writeByte(id);
        registerPending(header, result);
        return result;
    }

    /**
     * The byte offset is written before value, not in parameter order. Case 206 passes the reply
     * to PetManager.readNoOp.
     */
    public Result sendLongInt(long address, long value, int offset)
    {
        IntResult result = new IntResult();
        int header = beginCommand(206);
        buffer.writeLong(address);
        buffer.writeByte(offset);
        buffer.writeLong(value);
        registerPending(header, result);
        return result;
    }

    /**
     * Same as sendUnitDetailed with both trailing bytes set to 0.
     */
    public Result sendUnitAt(long value, Unit target, int id)
    {
        return sendUnitDetailed(value, target, id, 0, 0);
    }

    /**
     * Code 56. The tracking header of target is adjusted by -value. Case 56 sets quality and then
     * five stats, one unsigned byte each, on the Unit in emptyArgs[0].
     */
    public Result sendUnitDetailed(long address, Unit target, int value, int flag1, int flag2)
    {
        Result result = new Result();
        int header = beginCommand(56);
        buffer.writeLong(address);
        IoUtil.writeTrackingHeaderAdjusted(buffer, target, -value);
        buffer.writeByte(flag1);
        buffer.writeByte(flag2);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 214: long, short string, long, byte. The reply carries nothing; the result is only
     * marked done.
     */
    public Result sendStringRecord(long address, String value, long secondValue, byte offset)
    {
        Result result = new Result();
        int header = beginCommand(214);
        buffer.writeLong(address);
        IoUtil.writeShortString(buffer, value);
        buffer.writeLong(secondValue);
        buffer.writeByte(offset);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 53 writes the array length as one byte and then each int. Case 53 reads the reply into
     * the EquipmentTable in emptyArgs[0].
     */
    public Result sendIntList(int[] values)
    {
        Result result = new Result();
        int header = beginCommand(53);
        buffer.writeByte(values.length);
        for (int index = 0; index < values.length; index++)
            buffer.writeInt(values[index]);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 150 writes id, then cost, then value, not in parameter order. Case 150 parses the reply
     * through readReply, whose status byte becomes the IntResult value.
     */
    public IntResult addGuildBuff(int id, int value, long cost)
    {
        System.out.println("addGuildBuff");

        IntResult result = new IntResult();
        int header = beginCommand(150);
        buffer.writeByte(id);
        buffer.writeLong(cost);
        buffer.writeInt(value);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 120: id is both the count byte and the number of longs taken from ids, so ids needs at
     * least id elements. The bag hash follows, and case 120 restores the inventory from the reply.
     */
    public IntResult sendLongs(int value, int id, long[] ids)
    {
        IntResult result = new IntResult();
        int header = beginCommand(120);
        buffer.writeByte(value);
        buffer.writeByte(id);
        
        for (int index = 0; index < id; index++)
            buffer.writeLong(ids[index]);

        buffer.write(PlayerInventory.current.bag.computeHash());
        registerPending(header, result);
        return result;
    }

    /**
     * Code 10 notice: animation state byte, then firstUnit's tracking header, adjusted by 1 when
     * firstUnit is present, then count entries from units, each adjusted by minus its value.
     */
    public IntResult sendPartyUpdate(int slot, Unit firstUnit, int count, Unit[] units, int[] values){
      int header = beginCommand(10);

      buffer.writeByte(Player.current.animationState);
      IoUtil.writeTrackingHeader(buffer, firstUnit, firstUnit != null ? 1 : 0);
      buffer.writeByte(count);
      for (int index = 0; index < count; index++)
        IoUtil.writeTrackingHeader(buffer, units[index], -values[index]);

      endCommand(header);

      IntResult result = new IntResult();

      // The queued reply is null, so processReplies never completes this result; marking it done
      // here is the only completion it gets.
      result.markDone();

      return result;
    }

    /**
     * Code 58 with two longs. Case 58 reads a status byte. On 0 it raises plusLevel and revision
     * of the Unit in emptyArgs[0] and sets the value to 0; on anything else it sets the value to
     * 1.
     */
    public IntResult sendLongPair(long value1, long value2)
    {
        IntResult result = new IntResult();
        int header = beginCommand(58);
        buffer.writeLong(value1);
        buffer.writeLong(value2);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 154 with both uids. The reply is parsed by GameActions.readMapState into this
     * IntResult.
     */
    public IntResult requestUnitPair(Unit unit1, Unit unit2)
    {
        IntResult result = new IntResult();
        int header = beginCommand(154);
        buffer.writeLong(unit1.uid);
        buffer.writeLong(unit2.uid);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 12 writes flag, batchLevel and flag2 first, then three tracking headers, then the
     * expected coins (the bag coins minus value). target2 is adjusted by -1 only when present, and
     * target3 always by -1. Case 12 needs an IntResult.
     */
    public IntResult sendTripleTarget(boolean flag, Unit unit, int batchLevel, Unit target2, int value, Unit target3, boolean flag2)
    {
        IntResult result = new IntResult();
        int header = beginCommand(12);
        buffer.writeBoolean(flag);
        buffer.writeByte(batchLevel);
        buffer.writeBoolean(flag2);
        IoUtil.writeTrackingHeaderAdjusted(buffer, unit, 0);
        IoUtil.writeTrackingHeaderAdjusted(buffer, target2, target2 != null ? -1 : 0);
        IoUtil.writeTrackingHeaderAdjusted(buffer, target3, -1);
        buffer.writeInt(PlayerInventory.current.getBagCoins() - value);
        registerPending(header, result);
        return result;
    }

    /**
     * Shares code 11 with sendComplexUnits but uses a uid-based layout. Both replies go through
     * GameActions.restoreEquip, which needs an ArrayResult.
     */
    public ArrayResult sendUnitStats(Unit unit, int inventoryId, int slot, int flags, boolean requireFull)
    {
        ArrayResult result = new ArrayResult();
        int header = beginCommand(11);
        buffer.writeLong(unit.uid);
        buffer.writeInt(inventoryId);
        buffer.writeInt(slot);
        buffer.writeInt(flags);
        buffer.writeBoolean(requireFull);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 11 in its full form: four tracking headers, where unit2 is adjusted by -1 when present,
     * then flags, then extraCount entries adjusted by minus their amounts, then the bag coins
     * minus offset.
     */
    public ArrayResult sendComplexUnits(boolean flag, int slot, Unit unit1, Unit unit2, Unit unit3, Unit unit4, int flags, int offset, int extraCount, Unit[] extraUnits, int[] amounts)
    {
        ArrayResult result = new ArrayResult();
        int header = beginCommand(11);
        buffer.writeBoolean(flag);
        buffer.writeInt(slot);
        IoUtil.writeTrackingHeaderAdjusted(buffer, unit1, 0);
        IoUtil.writeTrackingHeaderAdjusted(buffer, unit2, unit2 != null ? -1 : 0);
        IoUtil.writeTrackingHeaderAdjusted(buffer, unit3, 0);
        IoUtil.writeTrackingHeaderAdjusted(buffer, unit4, 0);
        buffer.writeInt(flags);
        buffer.writeByte(extraCount);
        for (int index = 0; index < extraCount; index++)
            IoUtil.writeTrackingHeaderAdjusted(buffer, extraUnits[index], -amounts[index]);
        buffer.writeInt(PlayerInventory.current.getBagCoins() - offset);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 13 writes count as an int and flags as the entry count. Each of the flags entries takes
     * its count, slot code and tracking header from the same index of counts, units and indices.
     */
    public ArrayResult sendNamedUnits(String label, int id, int count, int offset, int flags, Unit[] units, byte[] counts, byte[] indices)
    {
        ArrayResult result = new ArrayResult();
        int header = beginCommand(13);
        buffer.writeInt(count);
        buffer.writeByte(flags);

        for (int index = 0; index < flags; index++)
        {
            buffer.writeByte(counts[index]);
            buffer.writeByte(units[index].getSlotCode());
            IoUtil.writeTrackingHeaderAdjusted(buffer, units[index], -indices[index]);
        }

        buffer.writeInt(PlayerInventory.current.getBagCoins() - offset);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 20 notice. The presence byte tells the receiver whether a tracking header for source
     * follows; after it come the current coins, base defense and the battle flag.
     */
    public void sendSpawn(int areaId, int spawnId, int level, Unit source, int sourceOffset, boolean enterBattle)
    {
        int header = beginCommand(20);
        buffer.writeInt(areaId);
        buffer.writeInt(spawnId);
        buffer.writeInt(level);
        buffer.writeInt(0);
        buffer.writeInt(0);
        buffer.writeByte(source != null ? 1 : 0);
        if (source != null)
            IoUtil.writeTrackingHeader(buffer, source, sourceOffset);
        buffer.writeInt(PlayerInventory.current.getBagCoins());
        buffer.writeInt(Player.current.baseDefense);
        buffer.writeBoolean(enterBattle);
        endCommand(header);
    }

    /**
     * Code 25 notice: a short id and three floats.
     */
    public void sendVector(int id, float x, float y, float z)
    {
        int header = beginCommand(25);
        buffer.writeShort(id);
        buffer.writeFloat(x);
        buffer.writeFloat(y);
        buffer.writeFloat(z);
        endCommand(header);
    }

    /**
     * Code 14 notice: int, long, int.
     */
    public void sendIdLongInt(int id, long firstValue, int secondValue)
    {
        int header = beginCommand(14);
        buffer.writeInt(id);
        buffer.writeLong(firstValue);
        buffer.writeInt(secondValue);
        endCommand(header);
    }
    
	/**
	 * Code 51 notice: an int and the unit's tracking header adjusted by -1.
	 */
	public void sendUnitRef(int arg0, Unit unit)
	{
		int header = beginCommand(51);
		buffer.writeInt(arg0);
		IoUtil.writeTrackingHeader(buffer, unit, -1);
		endCommand(header);
	}

	// Closes the command with an end marker and queues its reply slot.
	protected void registerPending(int header, Result result)
	{
		// The recorded length runs from the header start through this marker. processReplies adds
		// up these lengths to know how many leading bytes the acknowledged commands take.
		buffer.writeByte(255);
		pendingOffsets.addElement(new Integer(buffer.getPosition() - header));
		pendingIds.addElement(new Integer(nextCommandId));
		pendingReplies.addElement(result);
		// Ids rise by one per queued command, and processReplies checks them against the ids the
		// server echoes back.
		nextCommandId++;
		commandCount++;
	}

	/**
	 * Code 3: thirdValue, then id as the entry count. Unlike most senders, each tracking header
	 * gets its value as given, not negated.
	 */
	public void sendUnitsArray(int id, int[] values, Unit[] units, int secondValue, byte thirdValue)
	{
		int header = beginCommand(3);
		buffer.writeByte(thirdValue);
		buffer.writeByte(id);
		for (int index = 0; index < id; index++)
			IoUtil.writeTrackingHeader(buffer, units[index], values[index]);
		buffer.writeInt(secondValue);
		endCommand(header);
	}

    /**
     * Code 212 queues an IntResult that is not returned; case 212 reads no payload.
     */
    public void sendFlagged(long unitId, boolean flag, int value)
    {
        IntResult result = new IntResult();
        int header = beginCommand(212);
        buffer.writeLong(unitId);
        buffer.writeBoolean(flag);
        buffer.writeInt(value);
        registerPending(header, result);
    }

    /**
     * Code 15 writes side and the unit's uid, or 0 when unit is null.
     */
    public void sendOwnerEntry(Owner owner, int side, Unit unit)
    {
        int header = beginCommand(15);
        buffer.writeByte(side);
        buffer.writeLong(unit != null ? unit.uid : 0L);
        endCommand(header);
    }

    /**
     * Code 1 notice: the unit's header adjusted by -1, then a long and an int.
     */
    public void sendUnitLong(Unit unit, long value, int offset)
    {
        int header = beginCommand(1);
        IoUtil.writeTrackingHeader(buffer, unit, -1);
        buffer.writeLong(value);
        buffer.writeInt(offset);
        endCommand(header);
    }

    /**
     * Code 8 notice: the first unit's uid, the second unit's header adjusted by -1, the current
     * coins, and the flag.
     */
    public void sendUnitPair(Unit unit1, Unit unit2, boolean flag)
    {
        int header = beginCommand(8);
        buffer.writeLong(unit1.uid);
        IoUtil.writeTrackingHeader(buffer, unit2, -1);
        buffer.writeInt(PlayerInventory.current.getBagCoins());
        buffer.writeBoolean(flag);
        endCommand(header);
    }

	/**
	 * Queues one separate code-6 command per unit, each with sub-bytes 1 and 42 and the unit's
	 * full state, encoded from one byte past its header. If a later unit fails, the commands for
	 * the earlier units stay queued.
	 */
	public void sendEach(Item item, int secondValue, Unit[] units)
	{
		try {
			for (int index = 0; index < units.length; ++index) {
				int header = this.beginCommand(6);
				this.buffer.writeByte(1);
				this.buffer.writeByte(42);
				GameData.writeFullState(units[index], this.buffer);
				int start = header + 1;
				this.buffer.encodeRange(start, this.buffer.size() - start);
				this.endCommand(header);
			}

		} catch (Exception exception) {
			throw new RuntimeException();
		}
	}

	/**
	 * Code 6 with sub-bytes 2 and 14. It sends the player's level and then six progress values as
	 * shorts, encoded in the same way as writeCloseBlock.
	 */
	public void sendStats(PlayerProgress stats)
	{
		int header = beginCommand(6);
		buffer.writeByte(2);
		buffer.writeByte(14);
		buffer.writeShort(Player.current.getLevel());
		buffer.writeShort(stats.agility);
		buffer.writeShort(stats.vitality);
		buffer.writeShort(stats.intellect);
		buffer.writeShort(stats.spirit);
		buffer.writeShort(stats.luck);
		buffer.writeShort(stats.usedPoints);
		buffer.encodeRange(header + 1, buffer.size() - (header + 1));
		endCommand(header);
	}

    /**
     * Queues two notices in a fixed order: code 21 carries the saved quest slots and code 22 the
     * counters. An IOException while saving becomes an Error.
     */
    public void sendBlockPair(QuestManager manager)
    {
        try
        {
            int slotsHeader = beginCommand(21);
            manager.save(buffer, true);
            endCommand(slotsHeader);

            int countersHeader = beginCommand(22);
            manager.saveCounters(buffer);
            endCommand(countersHeader);
        }
        catch (IOException exception)
        {
            throw new Error();
        }
    }

    public void flushTo(DataOutput output) throws IOException
    {
        // When changeCount differs from saveCount the quests changed since the last save, and
        // copying changeCount first means each change is queued once. These commands, and the
        // max-value command below, go to currentInstance, so the count written afterwards includes
        // them only when this buffer is currentInstance.
        if (QuestManager.instance.changeCount != QuestManager.instance.saveCount)
        {
            QuestManager.instance.saveCount = QuestManager.instance.changeCount;
            currentInstance.sendBlockPair(QuestManager.instance);
        }

        if (PendingActions.getInstance().enabled)
        {
            PendingActions.getInstance().enabled = false;
            currentInstance.sendMaxValue();
        }

        // Writing leaves the bytes in the buffer. They are removed only when processReplies
        // acknowledges them, so a lost reply batch means the same commands are written again.
        output.writeByte(commandCount);
        buffer.writeTo((OutputStream)output);
    }

    /**
     * Code 4: count entries with negated amounts, then totalValue.
     */
    public void sendUnitsWithCount(Unit[] units, int[] amounts, int totalValue, int count)
    {
        int header = beginCommand(4);
        buffer.writeByte(count);
        for (int index = 0; index < count; index++)
            IoUtil.writeTrackingHeader(buffer, units[index], -amounts[index]);
        buffer.writeInt(totalValue);
        endCommand(header);
    }

    /**
     * Code 209: long, byte, long. The reply has no payload and only marks the result done.
     */
    public Result requestLongPair(long value, int id, long state)
    {
        IntResult result = new IntResult();
        int header = beginCommand(209);
        buffer.writeLong(value);
        buffer.writeByte(id);
        buffer.writeLong(state);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 211. Case 211 calls syncExp on the Pet in emptyArgs[0].
     */
    public Result requestLongs(long first, long second)
    {
        IntResult result = new IntResult();
        int header = beginCommand(211);
        buffer.writeLong(first);
        buffer.writeLong(second);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 7. The chunks and the blob are written raw, with no length prefix; each is followed by
     * its marker byte, except the blob, which is followed by base defense, coins and the
     * inventory's nextSerial.
     */
    public IntResult sendBlobs(int id, int dataId, int sessionId, int flag, byte[] firstChunk, int firstMarker, byte[] secondChunk, int secondMarker, byte[] secondBlob)
    {
        IntResult result = new IntResult();
        int header = beginCommand(7);
        buffer.writeInt(id);
        buffer.writeInt(dataId);
        buffer.writeInt(sessionId);
        buffer.writeByte(flag);
        buffer.write(firstChunk);
        buffer.writeByte(firstMarker);
        buffer.write(secondChunk);
        buffer.writeByte(secondMarker);
        buffer.write(secondBlob);
        buffer.writeInt(Player.current.baseDefense);
        buffer.writeInt(PlayerInventory.current.getBagCoins());
        buffer.writeInt(PlayerInventory.current.nextSerial);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 151 with a count byte. Case 151 reads back a byte length and id/short pairs, and stores
     * them as {ids, values} in emptyArgs.
     */
    public IntResult requestIntList(int[] values)
    {
        IntResult result = new IntResult();
        int header = beginCommand(151);
        buffer.writeByte(values.length);
        for (int index = 0; index < values.length; index++)
            buffer.writeInt(values[index]);
        registerPending(header, result);
        return result;

    }

    /**
     * Code 5 notice with a single entry adjusted by -offset.
     */
    public void sendUnitInt(Unit unit, int offset)
    {
        int header = beginCommand(5);
        buffer.writeByte(1);
        IoUtil.writeTrackingHeader(buffer, unit, -offset);
        endCommand(header);
    }

    /**
     * Uses code 4 with a count of 1, giving the same bytes as sendUnitsWithCount called with one
     * unit, one amount equal to offset, and value as the total.
     */
    public void sendUnitIntPair(Unit unit, int offset, int value)
    {
        int header = beginCommand(4);
        buffer.writeByte(1);
        IoUtil.writeTrackingHeader(buffer, unit, -offset);
        buffer.writeInt(value);
        endCommand(header);
    }

    /**
     * Code 16 carries the six progress values without the level and, unlike sendStats, is not
     * encoded.
     */
    public void sendStatsShort(PlayerProgress stats)
    {
        int header = beginCommand(16);
        buffer.writeShort(stats.agility);
        buffer.writeShort(stats.vitality);
        buffer.writeShort(stats.intellect);
        buffer.writeShort(stats.spirit);
        buffer.writeShort(stats.luck);
        buffer.writeShort(stats.usedPoints);
        endCommand(header);
    }

    public int getCount()
    {
        return commandCount;
    }

    /**
     * Code 6 with sub-bytes 10 and 0, encoded from one byte past the header.
     */
    public void sendCodeTen()
    {
        int header = beginCommand(6);
        buffer.writeByte(10);
        buffer.writeByte(0);
        buffer.encodeRange(header + 1, buffer.size() - (header + 1));
        endCommand(header);
    }

    /**
     * Same as sendCodeTen but with sub-byte 11.
     */
    public void sendCodeEleven()
    {
        int header = beginCommand(6);
        buffer.writeByte(11);
        buffer.writeByte(0);
        buffer.encodeRange(header + 1, buffer.size() - (header + 1));
        endCommand(header);
    }

    /**
     * A code-50 notice with no payload: only the header and the marker.
     */
    public void sendCodeFifty()
    {
        endCommand(beginCommand(50));
    }

    /**
     * Code 57 with no payload. Case 57 applies variable updates and the inventory session, and
     * stores the update count as an Integer in emptyArgs[0] of this result.
     */
    public Result requestEmpty()
    {
        Result result = new Result();
        registerPending(beginCommand(57), result);
        return result;
    }

    /**
     * Arena.save writes the payload and supplies the result object. Case 91 reloads the arena from
     * the reply and then marks it done.
     */
    public Result requestFromCache()
    {
        int header = beginCommand(91);
        Result result = Arena.getInstance().save(buffer);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 59 notice carrying the PendingActions counter, as queued by flushTo.
     */
    public void sendMaxValue()
    {
        int header = beginCommand(59);
        buffer.writeInt(PendingActions.getInstance().counter);
        endCommand(header);
    }

    /**
     * Code 153 with no payload. Its reply is a short length followed by id/short pairs, stored as
     * {ids, values}.
     */
    public IntResult requestReply153()
    {
        IntResult result = new IntResult();
        registerPending(beginCommand(153), result);
        return result;
    }

    /**
     * Code 200. Case 200 reads the reply through PetManager.readPetNames.
     */
    public IntResult requestReply200()
    {
        IntResult result = new IntResult();
        registerPending(beginCommand(200), result);
        return result;
    }

    /**
     * Code 216. Case 216 reads the reply through PetManager.readPetSummonData.
     */
    public Result requestReply216()
    {
        Result result = new Result();
        registerPending(beginCommand(216), result);
        return result;
    }

    /**
     * Like requestIntList, but the length goes out as a short; case 152 reads back a short length.
     */
    public IntResult requestShortList(int[] values)
    {
        IntResult result = new IntResult();
        int header = beginCommand(152);
        
        buffer.writeShort(values.length);
        for (int index = 0; index < values.length; index++)
            buffer.writeInt(values[index]);
        
        registerPending(header, result);
        return result;
    }

    /**
     * Code 55 notice: the uid and an int.
     */
    public void sendUnitTimes(Unit unit, int arg1)
    {
        int header = beginCommand(55);
        buffer.writeLong(unit.uid);
        buffer.writeInt(arg1);
        endCommand(header);
    }

	/**
	 * Parses the code-150 reply. Variable updates are read even when status is nonzero because
	 * they precede the session data in the stream. Status 0 alone sets hasResult and builds
	 * extraTexts.
	 */
	public void readReply(DataInputStream stream, IntResult result) throws IOException
	{
        int status = stream.readUnsignedByte();
        int count = PlayerProgress.instance.receiveVariableUpdates(stream);
        ScriptPlayer.instance.hasResult = false;

        if (status == 0)
        {
            ScriptPlayer.instance.hasResult = true;

            if (count > 0)
            {
                RaidData.instance.extraTexts = new String[count];
                for (int index = 0; index < count; index++)
                {
                    // The labels are the names of the count variables just appended. Example: with
                    // a variableCount of 10 and a count of 3, variables 7, 8 and 9 are used.
                    RaidData.instance.extraTexts[index] = PlayerProgress.instance.variableNames[PlayerProgress.instance.variableCount - count + index];
                }
            }
        }

        // The session and the inventory effects are read and applied before this method's own end
        // marker, and processReplies then expects a second end marker after the switch.
        PlayerInventory.current.readSession(stream);
        GameActions.applyInventoryEffects(Player.current, true);
        IoUtil.expectEndMarker(stream);
        result.setValue(status);
    }

    /**
     * Code 54: int, byte, int. The reply fills the GachaMaster in emptyArgs[0].
     */
    public Result sendThreeInts(int arg0, int arg1, int arg2)
    {
        Result result = new Result();
        int header = beginCommand(54);
        buffer.writeInt(arg0);
        buffer.writeByte(arg1);
        buffer.writeInt(arg2);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 204. Case 204 applies the pet load through the PetManager in emptyArgs[0].
     */
    public Result requestLongByte(long ownerDataId, int id)
    {
        IntResult result = new IntResult();
        int header = beginCommand(204);
        buffer.writeLong(ownerDataId);
        buffer.writeByte(id);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 52 notice: the uid, the slot count as a byte, then each slot's itemId.
     */
    public void sendUnitLevels(Unit unit)
    {
        int header = beginCommand(52);
        buffer.writeLong(unit.uid);
        buffer.writeByte(unit.slots.length);
        for (int index = 0; index < unit.slots.length; index++)
            buffer.writeInt(unit.slots[index].itemId);
        endCommand(header);
    }

    /**
     * Code 201. Case 201 calls readPetActor on the PetManager in emptyArgs[0].
     */
    public IntResult requestLong(long value)
    {
        IntResult result = new IntResult();
        int header = beginCommand(201);
        buffer.writeLong(value);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 70. unit.item must be a UnitStats or the cast throws. An explicit 255 byte is written
     * here, and registerPending appends another, so the command ends with two of them.
     */
    public IntResult requestStatsOf(Unit unit)
    {
        IntResult result = new IntResult();
        UnitStats stats = (UnitStats)unit.item;

        int header = beginCommand(70);
        buffer.writeLong(unit.uid);
        buffer.writeInt(stats.primary);
        buffer.writeInt(stats.secondary);
        buffer.writeInt(stats.tertiary);
        buffer.write(PlayerInventory.current.bag.computeHash());
        buffer.writeByte(255);

        registerPending(header, result);

        return result;
    }

    /**
     * Code 203 with one long. Its reply has no payload.
     */
    public Result requestLongResult(long value)
    {
        Result result = new Result();
        int header = beginCommand(203);
        buffer.writeLong(value);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 71. Case 71 casts emptyArgs[0] to CommandLoader and lets it read the reply.
     */
    public IntResult requestUnitInfo(Unit unit)
    {
        IntResult result = new IntResult();
        int header = beginCommand(71);
        buffer.writeInt(unit.item.typeCode);
        buffer.writeLong(unit.uid);
        registerPending(header, result);
        return result;
    }

    /**
     * Acknowledgements have to arrive in queue order, and any mismatched id or nonzero error code
     * aborts with an Error before the queues change. Each reply is checked against the head of the
     * three parallel queues and then dequeued.
     */
    public void processReplies(DataInputStream input) throws IOException
    {
        // The leading int is read and discarded.
        input.readInt();
        int count = input.readUnsignedByte();
        int consumed = 0;

        for (int index = 0; index < count; index++)
        {
            int id = input.readInt();
            int commandId = input.readUnsignedShort();
            int errcode = input.readUnsignedByte();

            // The echoed id must equal the oldest queued id. Replies cannot skip or reorder
            // commands.
            if (id != ((Integer)pendingIds.elementAt(0)).intValue())
                throw new Error("InvCommandOrder");

            if (errcode != 0)
                throw new Error("CommandErr(" + commandId + "):" + errcode);

            Result reply = (Result)pendingReplies.elementAt(0);

            // A null reply marks a notice queued by endCommand; its payload switch is skipped and
            // only the end marker is read.
            if (reply != null)
                switch (commandId)
                {
                case 92:
                {
                    Arena.getInstance().readExtra(input);
                    break;
                }

                case 90:
                {
                    PlayerInventory.current.load(input);
                    reply.markDone();
                    break;
                }

                case 91:
                {
                    Arena.getInstance().load(input);
                    reply.markDone();
                    break;
                }

                case 70:
                {
                    GameActions.restoreMapSession(reply.emptyArgs, input);
                    break;
                }

                case 71:
                {
                    ((CommandLoader)reply.emptyArgs[0]).readCommand(input);
                    reply.markDone();
                    break;
                }

                case 7:
                {
                    GameActions.restorePlayerPositions(reply.emptyArgs, input);
                    break;
                }

                case 13:
                {
                    GameActions.restoreItemList((ArrayResult)reply, reply.emptyArgs, input);
                    break;
                }

                case 11:
                {
                    GameActions.restoreEquip((ArrayResult)reply, reply.emptyArgs, input);
                    break;
                }

                case 120:
                {
                    GameActions.restoreInventory(reply.emptyArgs, input);
                    reply.markDone();
                    break;
                }

                case 206:
                {
                    ((PetManager)reply.emptyArgs[0]).readNoOp(input, reply);
                    reply.markDone();
                    break;
                }

                case 207:
                {
                    ((PetManager)reply.emptyArgs[0]).readPetCheck(input, reply);
                    reply.markDone();
                    break;
                }

                case 202:
                {
                    ((PetManager)reply.emptyArgs[0]).readNewPet(input, reply);
                    reply.markDone();
                    break;
                }

                case 218:
                {
                    ((PetManager)reply.emptyArgs[0]).readHastenTime(input, reply);
                    reply.markDone();
                    break;
                }

                case 213:
                {
                    ((PetManager)reply.emptyArgs[0]).readPetUpdate(input, reply);
                    reply.markDone();
                    break;
                }


                case 216:
                {
                    ((PetManager)reply.emptyArgs[0]).readPetSummonData(input, reply);
                    reply.markDone();
                    break;
                }

                case 217:
                {
                    ((PetManager)reply.emptyArgs[0]).readPetItems(input, reply);
                    reply.markDone();
                    break;
                }

                case 204:
                {
                    ((PetManager)reply.emptyArgs[0]).applyPetLoad(input, reply);
                    reply.markDone();
                    break;
                }

                case 215:
                {
                    ((PetManager)reply.emptyArgs[0]).readHastenBudget(input, reply);
                    reply.markDone();
                    break;
                }

                case 210:
                {
                    ((Pet)reply.emptyArgs[0]).applyExpPacket(input, reply);
                    reply.markDone();
                    break;
                }

                case 211:
                {
                    ((Pet)reply.emptyArgs[0]).syncExp(input);
                    reply.markDone();
                    break;
                }

                // These codes carry no payload, and their results are not marked done here.
                case 45:
                case 205:
                case 212:
                {
                    break;
                }

                case 208:
                {
                    reply.markDone();
                    break;
                }

                case 209:
                {
                    reply.markDone();
                    break;
                }

                case 201:
                {
                    ((PetManager)reply.emptyArgs[0]).readPetActor(input);
                    reply.markDone();
                    break;
                }

                case 200:
                {
                    ((PetManager)reply.emptyArgs[0]).readPetNames(input, reply);
                    reply.markDone();
                    break;
                }

                case 214:
                {
                    reply.markDone();
                    break;
                }

                case 203:
                {
                    reply.markDone();
                    break;
                }

                case 150:
                {
                    readReply(input, (IntResult)reply);
                    reply.markDone();
                    break;
                }

                // Status 0 means the level-up applied, so the unit's plusLevel and revision both
                // rise by one.
                case 58:
                {
                    if (input.readUnsignedByte() == 0)
                    {
                        Unit unit = (Unit)reply.emptyArgs[0];
                        unit.plusLevel++;
                        unit.revision++;
                        ((IntResult)reply).setValue(0);
                    }
                    else
                    {
                        ((IntResult)reply).setValue(1);
                    }
                    break;
                }

                // A short length of n is followed by n entries of an int id and a short value,
                // then an end marker.
                case 152:
                {
                    short length = input.readShort();
                    int[] ids = new int[length];
                    int[] values = new int[length];

                    for (int entry = 0; entry < length; ++entry) {
                        ids[entry] = input.readInt();
                        values[entry] = input.readShort();
                    }

                    IoUtil.expectEndMarker(input);
                    reply.emptyArgs = new Object[]{ids, values};
                    reply.markDone();
                    break;
                }

                case 153:
                {
                    short length = input.readShort();
                    int[] ids = new int[length];
                    int[] values = new int[length];

                    for (int entry = 0; entry < length; ++entry) {
                        ids[entry] = input.readInt();
                        values[entry] = input.readShort();
                    }

                    IoUtil.expectEndMarker(input);
                    reply.emptyArgs = new Object[]{ids, values};
                    reply.markDone();
                    break;
                }

                // Same entry format as case 152, but the length is an unsigned byte.
                case 151:
                {
                    int length = input.readUnsignedByte();
                    int[] ids = new int[length];
                    int[] values = new int[length];

                    for (int entry = 0; entry < length; ++entry) {
                        ids[entry] = input.readInt();
                        values[entry] = input.readShort();
                    }

                    IoUtil.expectEndMarker(input);
                    reply.emptyArgs = new Object[]{ids, values};
                    reply.markDone();
                    break;
                }

                case 130:
                {
                	GameActions.readPositionCommand(input, reply.emptyArgs);
                    reply.markDone();
                    
                    break;
                }

                case 154:
                {
                    GameActions.readMapState(input, (IntResult)reply);
                    break;
                }

                case 56:
                {
                    Unit unit = (Unit)reply.emptyArgs[0];
                    unit.setQuality(input.readUnsignedByte());

                    for (int entry = 0; entry < 5; ++entry)
                        unit.setStat(entry, input.readUnsignedByte());

                    reply.markDone();
                    break;
                }

                // The first byte is a sub-command. Only sub-command 3 carries data: five growth
                // shorts and an int rank for the Pet of the BattleSlot in emptyArgs[0], after
                // which the slot's stats are recalculated.
                case 6:
                {
                    System.out.println("debug: debugCommand");
                    int subCommand = input.readUnsignedByte();
                    System.out.println("debug: read: debugCommand" + subCommand);

                    if (subCommand == 3){

                      BattleSlot slot = (BattleSlot)reply.emptyArgs[0];
                      Pet pet = (Pet)slot.profile;
                      pet.growth[0] = input.readShort();
                      pet.growth[1] = input.readShort();
                      pet.growth[2] = input.readShort();
                      pet.growth[3] = input.readShort();
                      pet.growth[4] = input.readShort();
                      pet.rank2 = input.readInt();
                      slot.recalcStats();
                    }

                    reply.markDone();
                    break;
                }

                case 9:
                {
                    GameActions.restoreUseItem((BooleanResult)reply, reply.emptyArgs, input);
                    break;
                }

                case 12:
                {
                    GameActions.restoreCombine((IntResult)reply, reply.emptyArgs, input);
                    break;
                }

                case 61:
                {
                    // Restores the timeout lowered by sendItemSwap.
                    ServerRequests.timeoutMillis = 3000;
                    reply.markDone();
                    break;
                }

                case 57:
                {
                    int updates = PlayerProgress.instance.receiveVariableUpdates(input);
                    PlayerInventory.current.readSession(input);
                    GameActions.applyInventoryEffects(Player.current, true);
                    reply.emptyArgs[0] = new Integer(updates);
                    reply.markDone();
                    break;
                }

                case 10:
                {
                    // Below version 15052000 nothing is read and the result is left untouched.
                    if (ServerRequests.connectionVersion >= 15052000)
                    {
                        PlayerInventory plInventory = PlayerInventory.current;
                        int itemCount = input.readUnsignedByte();

                        // Each item entry is read straight into the bag; the removed coin amount
                        // and one more entry follow the first end marker.
                        for (int entry = 0; entry < itemCount; ++entry)
                            GameData.readEntry(input, PlayerInventory.current.bag);

                        IoUtil.expectEndMarker(input);
                        plInventory.removeBagCoins(input.readInt());
                        GameData.readEntry(input, PlayerInventory.current.bag);
                        IoUtil.expectEndMarker(input);
                        reply.markDone();
                    }

                    break;
                }

                case 19:
                {
                    PlayerInventory plInventory = PlayerInventory.current;
                    Actor plPlayer = Player.current;
                    Config config = Config.instance;
                    plInventory.readGroups(input);
                    plPlayer.animationState = input.readUnsignedByte();
                    int entryCount = input.readUnsignedByte();
                    config.entries = new int[entryCount];
                    config.cursor = 0;

                    // Each config entry byte has its own end marker, followed by a final one.
                    for (int entry = 0; entry < entryCount; ++entry)
                    {
                        config.entries[entry] = input.readUnsignedByte();
                        IoUtil.expectEndMarker(input);
                    }

                    IoUtil.expectEndMarker(input);
                    reply.markDone();
                    break;
                }

                case 53:
                {
                    ((EquipmentTable)reply.emptyArgs[0]).readProgress(input);
                    reply.markDone();
                    break;
                }

                case 54:
                {
                    ((GachaMaster)reply.emptyArgs[0]).readSlots(input);
                    reply.markDone();
                    break;
                }

                case 155:
                {
                    GameActions.readPartyData(input, (IntResult)reply);
                    break;
                }

                // The coin delta is signed: +50 adds 50, -50 removes 50, and 0 changes nothing.
                // The third int is skipped.
                case 23:
                {
                    PlayerInventory plInventory = PlayerInventory.current;
                    int disCoins = input.readInt();
                    int exp = input.readInt();
                    input.readInt();
                    if (disCoins > 0)
                        plInventory.addBagCoins(disCoins);
                    else if (disCoins < 0)
                        plInventory.removeBagCoins(-disCoins);
                    PlayerProgress.instance.addExp(Player.current, exp);
                    int itemCount = input.readUnsignedByte();
                    ItemBag bag = PlayerInventory.current.bag;
                    for (int entry = 0; entry < itemCount; ++entry)
                    {
                        long bagIndex = input.readLong();
                        input.readInt();
                        int level = input.readUnsignedByte();
                        // what selects the change. A positive what equal to level reads a new unit
                        // to append, and a positive what that differs from level removes by uid. A
                        // negative what reduces the existing item by -what, and 0 leaves the item
                        // alone.
                        short what = input.readShort();
                        IoUtil.expectEndMarker(input);
                        if (what > 0)
                        {
                            if (level == what)
                            {
                                Unit unit = GameData.readUnit(input);
                                bag.appendItem(unit);
                                // The appended unit's uid must match the inventory's next id.
                                // Since errcode is already known to be 0 here, the message reads
                                // as CommandErr(23):0.
                                if (PlayerInventory.current.nextItemId() != unit.uid)
                                    throw new Error("CommandErr(" + commandId + "):" + errcode);
                            }
                            else
                            {
                                bag.removeByUid(bagIndex, what);
                            }
                        }
                        else if (what < 0)
                        {
                            bag.reduceItem(bag.getByUid(bagIndex), -what);
                        }
                    }
                    IoUtil.expectEndMarker(input);
                    break;
                }

                default:
                {
                    throw new Error();
                }
                }

            // Every reply, notices included, ends with its own marker.
            IoUtil.expectEndMarker(input);
            // consumed grows by the stored length of each acknowledged command. Because
            // acknowledgements follow queue order, it always equals the byte offset of the first
            // unacknowledged command.
            consumed += ((Integer)pendingOffsets.elementAt(0)).intValue();
            pendingOffsets.removeElementAt(0);
            pendingIds.removeElementAt(0);
            pendingReplies.removeElementAt(0);
            commandCount--;
        }

        // Example: commands of lengths 20, 15 and 30 fill 65 bytes, and two are acknowledged, so
        // consumed is 35 and remaining is 30. Bytes 35 to 64 are written back at the start and
        // commandCount drops to 1.
        int remaining = buffer.size() - consumed;
        buffer.reset();

        if (commandCount > 0)
            buffer.write(buffer.getBytes(), consumed, remaining);
    }

    /**
     * Code 205 with a long. Its IntResult is queued but not returned, and the reply carries no
     * payload.
     */
    public void sendLongCommand(long arg0) {
        IntResult result = new IntResult();
        int header = this.beginCommand(205);
        this.buffer.writeLong(arg0);
        this.registerPending(header, result);
    }

    /**
     * Code 210. Case 210 calls applyExpPacket on the Pet in emptyArgs[0].
     */
    public Result requestLongPending(long value)
    {
        IntResult result = new IntResult();
        int header = this.beginCommand(210);
        buffer.writeLong(value);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 6 with mode and sub-byte 4. Mode 5 appends the bag coins, mode 8 appends the bank
     * coins, and other modes append nothing before the span is encoded.
     */
    public void sendModeInt(int id, int mode)
    {
        int header = beginCommand(6);
        buffer.writeByte(mode);
        buffer.writeByte(4);

        if (mode == 5)
            buffer.writeInt(PlayerInventory.current.getBagCoins());
        else if (mode == 8)
            buffer.writeInt(PlayerInventory.current.getBankCoins());

        buffer.encodeRange(header + 1, buffer.size() - (header + 1));
        endCommand(header);
    }

    /**
     * Shares code 10 with sendPartyUpdate. Its reply is parsed only on connections at version
     * 15052000 or above.
     */
    public IntResult requestIntPair(int value, int offset)
    {
        IntResult result = new IntResult();
        int header = beginCommand(10);
        buffer.writeByte(value);
        buffer.writeInt(offset);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 110 notice with two ints.
     */
    public void sendIntPairNotice(int arg0, int arg1)
    {
        int header = beginCommand(110);
        buffer.writeInt(arg0);
        buffer.writeInt(arg1);
        endCommand(header);
    }

    /**
     * Code 90. Case 90 reloads the player inventory from the reply.
     */
    public Result requestIntInt90(int first, int second)
    {
        Result result = new Result();
        int header = beginCommand(90);
        buffer.writeByte(first);
        buffer.writeInt(second);
        registerPending(header, result);
        return result;
    }

    /**
     * Code 130. emptyArgs is sized to two slots here because case 130 passes it to
     * GameActions.readPositionCommand.
     */
    public IntResult requestShortInt(int secondValue, int offset)
    {
        IntResult result = new IntResult();
        result.emptyArgs = new Object[2];
        int header = beginCommand(130);
        buffer.writeShort(secondValue);
        buffer.writeInt(offset);
        registerPending(header, result);
        return result;
    }

    /**
     * Queues a header-only notice with any code.
     */
    public void sendCodeN(int code)
    {
        endCommand(beginCommand(code));
    }

    /**
     * Code 45 carries two ints; its reply has no payload.
     */
    public void sendOption(int id, int value)
    {
        // The Result is queued but not returned.
        Result result = new Result();
        int header = beginCommand(45);
        buffer.writeInt(id);
        buffer.writeInt(value);
        registerPending(header, result);
    }

    public void revoke(int id)
    {
        // Code 24 notice with one int.
        int header = beginCommand(24);
        buffer.writeInt(id);
        endCommand(header);
    }

    /**
     * Raises the storage capacity that scripts read back from Config.
     */
    public void addStorageCap(int amount)
    {
        // Nothing is queued; only the local Config value changes.
        Config.instance.storageCap += amount;
    }

    /**
     * The queued commands go out on the data sender's next update. While the login reads the save
     * (a pet out: PetManager.readPetActor) there is no data sender yet, and they go out with the
     * field's first batch.
     */
    public void flush()
    {
        // When DataSender.instance is null nothing happens and the commands simply stay in the
        // buffer.
        if (DataSender.instance != null)
            DataSender.instance.cancelTask();
    }

    /**
     * The buffer that flushTo queues quest and pending-action updates onto.
     */
    public static CommandBuffer currentInstance;
    /**
     * The number of queued, unacknowledged commands, kept below 256 by beginCommand.
     */
    int commandCount;
    /**
     * The id for the next command. It starts at 1 and never resets, so ids keep rising after
     * acknowledgements.
     */
    int nextCommandId = 1;
    /**
     * The byte length of each queued command, in queue order, parallel to pendingIds and
     * pendingReplies.
     */
    Vector pendingOffsets;
    Vector pendingIds;
    /**
     * The reply object of each queued command, or null for notices.
     */
    Vector pendingReplies;
    /**
     * The outgoing bytes, which start with the oldest unacknowledged command.
     */
    ActionLog buffer;
    Vector extraQueue;


}
