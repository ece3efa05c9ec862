/*
 * Holds one pet's state on top of PlayerProfile; initPet fills it for a new pet and readFrom fills
 * it from a binary record. getRewardIds derives its stats from the type's stage rates, per-slot
 * growth and PetManager's tier table. Feeding, equipping, removing items, locking and the daily
 * round change local fields first, then queue a CommandBuffer request and return its Result with
 * emptyArgs preset for the reply.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

public class Pet extends PlayerProfile {
    // Maps each of the 9 stats to its growth slot.
    static final int[] SLOT_MAP = {0, 1, 2, 0, 3, 1, 4, 4, 4};
    public int variant;
    public float[] bonusRates;
    public int[] baseStats;
    public int slot;
    public int[] growth;
    public int rank2;
    public int affinity;
    public String note2;
    public byte colorTag;
    public int spawnCount;
    public int fusionId;
    public int evolveStep;
    public int[] skillsA;
    public int[] skillsB;
    public boolean locked;
    public byte lockMode;
    public int[] ownedIds;
    public int ownedCount;
    public int partyIndex;
    public int tier;

    public Pet() {
        resetFields();
    }

    /**
     * getRewardIds needs type, stageA, growth and tier set first, so it runs last, and indices 0
     * and 1 of its result become stageB and stageC. Setting attemptsMade to yesterday makes the
     * first startRound today count as a new day.
     */
    public void initPet(int type, String str, long id, int j) {
        resetFields();
        this.id = id;
        this.type = type;
        this.name = str;
        this.stageA = 1;
        this.slot = j;
        int[] rewardIds = getRewardIds();
        this.stageB = rewardIds[0];
        this.stageC = rewardIds[1];
        this.attemptsMade = Config.clock.getLocalDays() - 1;
    }

    /**
     * All three values are read even when the id differs, which keeps the stream aligned.
     * emptyArgs needs at least three entries, and score changes only for a matching id.
     */
    public void applyExpPacket(DataInputStream dataInputStream, Result result) throws IOException {
        long readLong = dataInputStream.readLong();
        int readUnsignedByte = dataInputStream.readUnsignedByte();
        int readInt = dataInputStream.readInt();
        result.emptyArgs[1] = new Integer(readInt);
        result.emptyArgs[2] = new Integer(readUnsignedByte);
        if (readLong == this.id) {
            this.score = readInt;
        }
    }

    public void setLock(boolean z, byte b) {
        this.locked = z;
        this.lockMode = b;
        PetManager.instance.callCount++;
        CommandBuffer.currentInstance.sendFlagged(this.id, this.locked, this.lockMode);
    }

    /**
     * Uses the same layout as applyExpPacket, with the byte skipped and nothing written to a
     * Result.
     */
    public void syncExp(DataInputStream dataInputStream) throws IOException {
        long readLong = dataInputStream.readLong();
        dataInputStream.readUnsignedByte();
        int readInt = dataInputStream.readInt();
        if (readLong == this.id) {
            this.score = readInt;
        }
    }

    @Override
    public int getSlotBonus(int i) {
        if (this.stageA < PlayerProgress.maxLevel) {
            this.combo += i;
        }
        int i2 = 0;
        while (this.stageA < PlayerProgress.maxLevel) {
            int nextExp = PlayerProgress.instance.getNextExp(this.stageA, 0, 0);
            if (this.combo < nextExp) {
                break;
            }
            this.combo -= nextExp;
            i2++;
            this.stageA++;
        }
        if (i2 > 0) {
            GameThread.instance.showMessage(CoreUtil.replaceAll(MessageUtils.getText(218), new String[]{"$PetName", this.name, "$Level", "" + this.stageA}));
        }
        PetManager.instance.callCount++;
        return i2;
    }

    /** The item held in the given slot, or null when the slot is empty or past ownedCount. */
    public Item getItemAt(int i) {
        if (i >= this.ownedCount || this.ownedIds[i] == 0) {
            return null;
        }
        return PetManager.instance.findItem(this.ownedIds[i]);
    }

    public boolean canEquip(int i) {
        return true;
    }

    /**
     * Expects ownedCount above zero and i an occupied index. After CoreUtil.removeAt over the
     * first ownedCount entries, the freed last position is zeroed so that getItemAt reports it
     * empty.
     */
    public Result createTask(int i, Unit unit) {
        CoreUtil.removeAt(this.ownedIds, 0, this.ownedCount, i);
        this.ownedCount--;
        this.ownedIds[this.ownedCount] = 0;
        Result sendTimedRequest = CommandBuffer.currentInstance.sendTimedRequest(this.id, i, unit.serial);
        sendTimedRequest.emptyArgs = new Object[]{PetManager.instance, null, null};
        return sendTimedRequest;
    }

    @Override
    protected void resetFields() {
        super.resetFields();
        this.slot = -1;
        this.growth = new int[5];
        for (int i = 0; i < this.growth.length; i++) {
            this.growth[i] = 0;
        }
        this.locked = true;
        this.lockMode = (byte) 1;
        this.affinity = 0;
        this.note2 = "";
        this.colorTag = (byte) 0;
        this.spawnCount = 0;
        this.fusionId = 0;
        this.evolveStep = 0;
        this.skillsA = null;
        this.skillsB = null;
        this.ownedIds = new int[5];
        this.ownedCount = 0;
        this.partyIndex = 0;
        this.tier = 1;
        this.variant = 0;
        this.rank = 1;
        this.baseStats = new int[9];
    }

    @Override
    public byte getTier() {
        return (byte) ((((((((0 | (this.flagsValue == 0 ? 1 : 0)) | (this.flagsValue == 1 ? 2 : 0)) | (this.flagsValue == 2 ? 4 : 0)) | (this.fusionId != 0 ? 8 : 0)) | (this.partyIndex != 0 ? 16 : 0)) | (this.rank != 1 ? 32 : 0)) | (this.partyIndex == PetManager.defaultCapacity ? 64 : 0)));
    }

    @Override
    public Result startRound() {
        int i;
        int i1;
        int day = Config.clock.getLocalDays();
        if (this.attemptsMade != day) {
            i = 100;
            i1 = PetManager.defaultLevelCap;
        } else {
            i1 = 0;
            i = 0;
        }
        this.attemptsMade = day;
        Result requestLongPending = CommandBuffer.currentInstance.requestLongPending(this.id);
        requestLongPending.emptyArgs = new Object[]{this, null, null, new Boolean(i > 0)};
        PetManager.instance.pendingSummon = requestLongPending;
        if (i1 > 0) {
            addScore(i1);
        }
        // With i at 100 the gains equal the full maxima, so maxHp 250 adds 250. stageB and stageC
        // are recomputed only after addScore.
        if (i > 0) {
            Player.current.addHp((Player.current.maxHp * i) / 100);
            Player.current.addMana((Player.current.maxMana * i) / 100);
            int[] rewardIds = getRewardIds();
            this.stageB = (rewardIds[0] * i) / 100;
            this.stageC = (rewardIds[1] * i) / 100;
        }
        return requestLongPending;
    }

    @Override
    public int[] getRewardIds() {
        float f = PlayerProfile.MULTIPLIERS[rankIndex(this.score, canRetry())];
        PetType petType = PetManager.instance.getPetType(this.type);
        // Stage is the last threshold the level has reached; the last stage when it is past all of them.
        int i2 = 1;
        // Example with evolveLevels {0, 10, 30}: stageA 5 gives stage 0, stageA 15 gives 1, and
        // stageA 40 runs past the end and gives 2.
        while (true) {
            if (i2 >= petType.evolveLevels.length) {
                i2 = petType.evolveLevels.length - 1;
                break;
            }
            if (this.stageA < petType.evolveLevels[i2]) {
                i2--;
                break;
            }
            i2++;
        }
        this.bonusRates = new float[9];
        int[] iArr = new int[9];
        int indexOf3 = CoreUtil.indexOf(PetManager.instance.typeIds, 0, PetManager.instance.typeIds.length, this.tier);
        for (int i3 = 0; i3 < 9; i3++) {
            float f2 = petType.statRates[i2][i3];
            short s = petType.baseStats[i3];
            int i4 = this.growth[SLOT_MAP[i3]];
            float rate = 0.0f;
            if (indexOf3 >= 0) {
                rate = PetManager.instance.typeStats[indexOf3][i3] / 100.0f;
            }
            this.bonusRates[i3] = rate * this.stageA * f;
            // Example: bases 5 and 20, rate 1.5, growth 10, f 1.0, tier rate 0.5 and stageA 4 give
            // 40 + 2.0 = 42.
            iArr[i3] = (int) ((this.baseStats[i3] + s + f2 * i4) * f + this.bonusRates[i3]);
        }
        return iArr;
    }

    public boolean isFused() {
        return this.fusionId != 0;
    }

    /**
     * An id of 0 marks an empty record: nothing more is read and the reset defaults stay.
     * Otherwise the reads follow the record's fixed order, with end markers between sections and
     * some values read only to skip them.
     */
    void readFrom(DataInput dataInput) throws IOException {
        int i = 0;
        resetFields();
        this.slot = (byte) this.slot;
        this.id = dataInput.readLong();
        if (this.id != 0) {
            this.type = dataInput.readInt();
            this.bonus = dataInput.readInt();
            this.rank = dataInput.readUnsignedByte();
            this.name = IoUtil.readString(dataInput);
            this.level = dataInput.readInt();
            this.note = IoUtil.readString(dataInput);
            // getTier turns this three-way split of level into bits.
            if (this.level == 0) {
                this.flagsValue = 0;
            } else if (this.level == Player.current.hudIndex) {
                this.flagsValue = 1;
            } else {
                this.flagsValue = 2;
            }
            this.score = dataInput.readInt();
            this.attemptsMade = dataInput.readInt();
            this.lastAttempt = dataInput.readInt();
            dataInput.readInt();
            this.retryCount = dataInput.readUnsignedByte();
            this.stageA = dataInput.readShort();
            this.combo = dataInput.readInt();
            this.partyIndex = dataInput.readUnsignedByte();
            this.tier = dataInput.readUnsignedByte();
            this.variant = dataInput.readInt();
            this.baseStats[0] = dataInput.readShort();
            this.baseStats[1] = dataInput.readShort();
            this.baseStats[2] = dataInput.readShort();
            // Stat 4 comes before stat 3 in the record.
            this.baseStats[4] = dataInput.readShort();
            this.baseStats[3] = dataInput.readShort();
            this.baseStats[5] = dataInput.readShort();
            this.baseStats[6] = dataInput.readShort();
            this.baseStats[7] = dataInput.readShort();
            this.baseStats[8] = dataInput.readShort();
            this.growth[0] = dataInput.readShort();
            this.growth[1] = dataInput.readShort();
            this.growth[2] = dataInput.readShort();
            this.growth[3] = dataInput.readShort();
            this.growth[4] = dataInput.readShort();
            this.rank2 = dataInput.readShort();
            dataInput.readShort();
            IoUtil.expectEndMarker(dataInput);
            this.lockMode = dataInput.readByte();
            this.locked = dataInput.readBoolean();
            this.ownedCount = dataInput.readByte();
            // On a bad count the count is zeroed and the throw leaves the earlier fields already
            // filled.
            if (this.ownedCount < 0 || this.ownedCount > this.ownedIds.length) {
                int count = this.ownedCount;
                this.ownedCount = 0;
                throw new IOException("Invalid owned item count: " + count);
            }
            for (int i2 = 0; i2 < this.ownedCount; i2++) {
                // Each id is stored as an unsigned short offset by 180000.
                this.ownedIds[i2] = 180000 + dataInput.readUnsignedShort();
            }
            int readByte = dataInput.readByte();
            // Slot byte 0, 1 or 2 sets slotA, slotB or slotC to the item's type code, and every
            // item is cached whatever its slot. A negative count skips the loop.
            while (i < readByte) {
                int readUnsignedByte = dataInput.readUnsignedByte();
                Item item2 = Item.read(dataInput);
                if (readUnsignedByte == 0) {
                    this.slotA = item2.typeCode;
                }
                if (readUnsignedByte == 1) {
                    this.slotB = item2.typeCode;
                }
                if (readUnsignedByte == 2) {
                    this.slotC = item2.typeCode;
                }
                PetManager.instance.addCachedItem(item2);
                i++;
            }
            IoUtil.expectEndMarker(dataInput);
            dataInput.readInt();
            dataInput.readUnsignedShort();
            this.stageB = dataInput.readInt();
            this.stageC = (short) dataInput.readUnsignedShort();
            IoUtil.expectEndMarker(dataInput);
        }
    }

    @Override
    public Result getReward(Unit unit) {
        // Requires ownedCount below the 5-entry capacity. The request carries ownedCount - 1, the
        // position just filled.
        this.ownedIds[this.ownedCount] = unit.item.typeCode;
        this.ownedCount++;
        PlayerInventory.current.bag.reduceItem(unit, 1);
        EventLog.INSTANCE.logAdRequest(28, unit, -1, 0, "", "");
        PetManager.instance.callCount++;
        Result sendLongInt = CommandBuffer.currentInstance.sendLongInt(this.id, unit.serial, this.ownedCount - 1);
        sendLongInt.emptyArgs = new Object[]{PetManager.instance, null, null};
        PetManager.instance.refreshPetItems(this);
        return sendLongInt;
    }

    @Override
    public int getRewardBonus(Unit unit) {
        // An unknown food throws before score, bag or log change. Otherwise the food's value is
        // added to score and returned, and the request is kept as pendingReturn.
        int indexOf3 = CoreUtil.indexOf(PetManager.instance.foodIds, 0, PetManager.instance.foodIds.length, unit.item.typeCode);
        if (indexOf3 < 0) {
            throw new RuntimeException();
        }
        short s = PetManager.instance.foodValues[indexOf3];
        addScore(s);
        PlayerInventory.current.bag.reduceItem(unit, 1);
        EventLog.INSTANCE.logAdRequest(4, unit, -1, 0, "", "");
        Result requestLongs = CommandBuffer.currentInstance.requestLongs(this.id, unit.serial);
        requestLongs.emptyArgs = new Object[]{this};
        PetManager.instance.pendingReturn = requestLongs;
        return s;
    }
}
