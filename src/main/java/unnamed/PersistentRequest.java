/*
 * Runs one request at a time between the player's inventory and the server. Each queue method
 * stores its arguments in fields, wraps this object in a GamePacket of a given type and hands it
 * to DataSender. When the packet is sent, write picks a writer by that type, and when the reply
 * arrives, read picks the matching reader. Each request and its reply share one chunk id; for
 * example, type 45 writes and reads chunk 1023. The field pending links the two halves: a queue
 * call throws while it is set, and each reader clears it. Readers update PlayerInventory.current
 * and the public slot and list arrays, and two of them call GameThread.exitWithError when the
 * local coin total disagrees with the server's.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class PersistentRequest implements Packet {
    /**
     * The packet now queued or awaiting its reply, or null when no exchange is open. Its type
     * selects both the writer and the reader.
     */
    public GamePacket pending;
    /**
     * Set by queueSlotUpdate. writeSlotSetup sends these fields as two shorts, a byte, the
     * sequence, a byte and a string.
     */
    int slotX;
    int slotY;
    int slotType;
    int slotFlag;
    String slotLabel;
    /**
     * Number of entries in the entry arrays. The writers only ever send index 0, but
     * readInventoryDelta sums over all entryCount entries.
     */
    int entryCount;
    byte[] entryFlags;
    byte[] entryExtras;
    long[] entryIds;
    int[] entryIndexes;
    int[] entryCounts;
    String[] entryLabels;
    byte[] entryMarks;
    int[] entryOffsets;
    int[] entrySizes;
    /**
     * Sum of max minus min over the slots in the last inventory reply.
     */
    public int totalItemCount;
    public int slotTotal;
    public Unit[] slotItems;
    public int[] slotStacks;
    public int[] slotMaxes;
    public String[] slotNames;
    public String[] slotDescriptions;
    public int[] slotMins;
    /**
     * readListing fills this from an int, and readOffers fills it with the entry count.
     */
    public int headCount;
    /**
     * Status byte of the last reply. On 0 the body is parsed; any other value leaves the slot and
     * list arrays as they were.
     */
    public int status;
    public int pageTotal;
    public int currentPage;
    public int listCount;
    public Unit[] listItems;
    public int[] listValues;
    public byte[] listFlags;
    public String[] listNames;
    public String[] listOwners;
    public String[] listLabels;
    public int[] listOwnerIds;
    public byte[] listTypes;
    public long[] listExpiries;
    public int[] listPrices;
    /**
     * The first byte that writeHandshake sends; setText uses 6.
     */
    private int messageType;
    private boolean flagged;
    /**
     * writeInventorySync announces this unit, and a successful readStatusUpdate takes one count of
     * it out of the bag.
     */
    private Unit pendingItem;
    /**
     * Starts empty, so a handshake can be written before setText is ever called.
     */
    public String text = "";
    /**
     * Every writer except writeHandshake sends this as the byte after the chunk id.
     */
    private int requestId;
    /**
     * Only writeSlotSetup sends this value.
     */
    private int sequence;

    public PersistentRequest(int i, int i2) {
        this.requestId = i;
        this.sequence = i2;
    }

    /**
     * Reads the handshake reply, which holds only a status byte. Unlike the other readers, it
     * clears pending without removing the packet from DataSender, and it returns false.
     */
    private boolean readAck(DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1055);
        this.status = IoUtil.readUByte(dataInputStream);
        IoUtil.expectEndMarker(dataInputStream);
        this.pending = null;
        return false;
    }

    private void writeHandshake(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1055);
        dataOutput.writeByte(this.messageType);
        // Sends 1 when no pet is active, so activePets[0] is read only when activeCount is
        // positive.
        dataOutput.writeByte(PetManager.instance.activeCount > 0 ? PetManager.instance.activePets[0].animationState : 1);
        ServerRequests.writePlayerPosition(Player.current, dataOutput);
        IoUtil.writeString(dataOutput, this.text);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Reads the reply to writeBalance. On status 0 the server's coin total comes first, then an
     * unsigned-byte slot count, which limits the reply to 255 slots.
     */
    public boolean readInventory(DataInputStream dataInputStream) throws IOException {
        Item item2;
        IoUtil.expectChunkId(dataInputStream, 1023);
        this.status = IoUtil.readUByte(dataInputStream);
        if (this.status == 0) {
            int i = dataInputStream.readInt();
            int i2 = dataInputStream.readUnsignedByte();
            this.slotItems = new Unit[i2];
            this.slotStacks = new int[i2];
            this.slotMaxes = new int[i2];
            this.slotNames = new String[i2];
            this.slotDescriptions = new String[i2];
            this.slotMins = new int[i2];
            int i3 = 0;
            for (int i4 = 0; i4 < i2; i4++) {
                item2 = new Item();
                item2.typeCode = dataInputStream.readInt();
                item2.name = IoUtil.readString(dataInputStream);
                this.slotItems[i4] = new Unit(item2);
                this.slotStacks[i4] = dataInputStream.readUnsignedByte();
                this.slotMaxes[i4] = dataInputStream.readInt();
                this.slotMins[i4] = dataInputStream.readInt();
                this.slotDescriptions[i4] = IoUtil.readString(dataInputStream);
                this.slotItems[i4].setCount(dataInputStream.readUnsignedByte());
                this.slotNames[i4] = "";
                // Each slot adds max minus min to the running total. For example, slots (max 50,
                // min 20) and (max 30, min 30) give 30 + 0 = 30.
                i3 += this.slotMaxes[i4] - this.slotMins[i4];
            }
            this.slotTotal = i2;
            this.totalItemCount = i3;
            // The total is credited to the bag only when at least one slot arrived.
            if (i2 > 0) {
                PlayerInventory.current.addBagCoins(i3);
            }
            PlayerInventory.current.resetCount = PlayerInventory.current.changeCount;
            if (PlayerInventory.current.changeCount != PlayerInventory.current.resetCount) {
                GameThread.exitWithError(MessageUtils.getText(228));
            }
            // After the credit, the local coin total must equal the figure the server sent first;
            // otherwise exitWithError is called.
            if (PlayerInventory.current.getBagCoins() != i) {
                GameThread.exitWithError(MessageUtils.getText(228));
            }
        }
        // The end marker is expected whatever the status. The packet is then taken off DataSender
        // and pending is cleared, which lets the next queue call through.
        IoUtil.expectEndMarker(dataInputStream);
        DataSender.instance.remove(this.pending);
        this.pending = null;
        return true;
    }

    /**
     * Reads the reply to writeSlotSetup. Each entry holds, in this order, an owner id, a type
     * byte, an owner name, a unit, ten skipped bytes, a value and a name.
     */
    public boolean readListing(DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1027);
        this.status = IoUtil.readUByte(dataInputStream);
        if (this.status == 0) {
            this.headCount = dataInputStream.readInt();
            // The page count comes before the current page.
            this.pageTotal = dataInputStream.readUnsignedShort();
            this.currentPage = dataInputStream.readUnsignedShort();
            // The entry count is an unsigned byte, so a page holds at most 255 entries.
            int i2 = dataInputStream.readUnsignedByte();
            this.listItems = new Unit[i2];
            this.listValues = new int[i2];
            this.listFlags = new byte[i2];
            this.listNames = new String[i2];
            this.listOwners = new String[i2];
            this.listOwnerIds = new int[i2];
            this.listLabels = new String[i2];
            this.listTypes = new byte[i2];
            this.listExpiries = new long[i2];
            this.listPrices = new int[i2];
            for (int i3 = 0; i3 < i2; i3++) {
                this.listOwnerIds[i3] = dataInputStream.readInt();
                this.listTypes[i3] = dataInputStream.readByte();
                this.listOwners[i3] = IoUtil.readString(dataInputStream);
                this.listItems[i3] = GameData.readUnit(dataInputStream);
                dataInputStream.skipBytes(10);
                this.listValues[i3] = dataInputStream.readInt();
                this.listNames[i3] = IoUtil.readString(dataInputStream);
                // Labels, expiries and prices are reset for each entry because this reply carries
                // none of them.
                this.listLabels[i3] = "";
                this.listExpiries[i3] = 0L;
                this.listPrices[i3] = 0;
                int category = CardFilter.getActionCategory(this.listItems[i3].item);
                if (category == 2 || category == 6) {
                    // Only categories 2 and 6 get a price. It is the value scaled by the
                    // difficulty multiplier as a percentage, with the product taken in long
                    // arithmetic. For example, value 250 with multiplier 120 gives 250 * 120 / 100
                    // = 300.
                    this.listPrices[i3] = (int) ((long) this.listValues[i3] * Config.difficulty.multiplier / 100L);
                }
            }
            this.listCount = i2;
        }
        IoUtil.expectEndMarker(dataInputStream);
        DataSender.instance.remove(this.pending);
        this.pending = null;
        return true;
    }

    /**
     * Reads the reply to writeEntryUpdate: the server's coin total, then a single unit that is
     * added to the bag.
     */
    public boolean readInventoryDelta(DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1028);
        this.status = IoUtil.readUByte(dataInputStream);
        if (this.status == 0) {
            PlayerInventory.current.bag.clearRemoved();
            int total = dataInputStream.readInt();
            int i = 0;
            // The amount to deduct is count plus size for each queued entry. After
            // queueEntryUpdate there is one entry, so count 3 and size 7 give 10.
            for (int i2 = 0; i2 < this.entryCount; i2++) {
                i += this.entryCounts[i2] + this.entrySizes[i2];
            }
            // Exactly one unit, the one bought, is added to the bag.
            for (int i3 = 0; i3 < 1; i3++) {
                Unit readUnit = GameData.readUnit(dataInputStream);
                readUnit.active = false;
                PlayerInventory.current.bag.appendItem(readUnit);
            }
            // Coins are deducted only when entries were queued. The bag must then match the
            // server's total read above.
            if (this.entryCount > 0) {
                PlayerInventory.current.removeBagCoins(i);
            }
            PlayerInventory.current.resetCount = PlayerInventory.current.changeCount;
            if (PlayerInventory.current.getBagCoins() != total) {
                GameThread.exitWithError(MessageUtils.getText(228));
            }
            if (PlayerInventory.current.resetCount != PlayerInventory.current.changeCount) {
                GameThread.exitWithError(MessageUtils.getText(228));
            }
        }
        IoUtil.expectEndMarker(dataInputStream);
        DataSender.instance.remove(this.pending);
        this.pending = null;
        return true;
    }

    /**
     * Reads the reply to writeInventorySync, which carries the next serial for the inventory.
     */
    public boolean readStatusUpdate(DataInputStream dataInputStream) throws IOException {
        PlayerInventory playerInventory = PlayerInventory.current;
        IoUtil.expectChunkId(dataInputStream, 1025);
        this.status = IoUtil.readUByte(dataInputStream);
        if (this.status == 0) {
            // On success, one count of the pending item leaves the bag and the item is forgotten,
            // so a later sync sends zeros in its place.
            if (this.pendingItem != null) {
                PlayerInventory.current.removeFromBag(this.pendingItem, 1);
                this.pendingItem = null;
            }
            playerInventory.bag.clearRemoved();
            playerInventory.nextSerial = dataInputStream.readInt();
            // Resets the bag's change counter to its base version once the server has accepted the
            // sync.
            playerInventory.bag.changeCount = playerInventory.bag.baseVersion;
        }
        IoUtil.expectEndMarker(dataInputStream);
        DataSender.instance.remove(this.pending);
        this.pending = null;
        return true;
    }

    /**
     * Stores the text and queues handshake type 6 at once, so this throws if another packet is
     * still pending. The text is read only when the packet is written.
     */
    public void setText(String str) {
        this.text = str;
        queueHandshake(6);
    }

    /**
     * Reads the reply to writeRawUpdate: one unit that joins the bag inactive.
     */
    public boolean readNotice(DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1026);
        this.status = IoUtil.readUByte(dataInputStream);
        if (this.status == 0) {
            PlayerInventory.current.bag.clearRemoved();
            for (int i = 0; i < 1; i++) {
                Unit readUnit = GameData.readUnit(dataInputStream);
                readUnit.active = false;
                PlayerInventory.current.bag.appendItem(readUnit);
                // A non-zero byte means a second unit follows, and its count replaces the bag's
                // count for that item.
                if (dataInputStream.readUnsignedByte() != 0) {
                    Unit readUnit2 = GameData.readUnit(dataInputStream);
                    PlayerInventory.current.bag.setCount(readUnit2.item, readUnit2.getCount());
                }
            }
            PlayerInventory.current.bag.changeCount = PlayerInventory.current.bag.baseVersion;
        }
        IoUtil.expectEndMarker(dataInputStream);
        DataSender.instance.remove(this.pending);
        this.pending = null;
        return true;
    }

    /**
     * Reads the reply to writeOffersRequest. The page fields are zeroed because this reply has
     * only one page.
     */
    public boolean readOffers(DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1024);
        this.status = IoUtil.readUByte(dataInputStream);
        if (this.status == 0) {
            int i = dataInputStream.readUnsignedByte();
            this.headCount = i;
            this.pageTotal = 0;
            this.currentPage = 0;
            this.listItems = new Unit[i];
            this.listValues = new int[i];
            this.listFlags = new byte[i];
            this.listNames = new String[i];
            this.listOwners = new String[i];
            this.listLabels = new String[i];
            this.listOwnerIds = new int[i];
            this.listTypes = new byte[i];
            this.listExpiries = new long[i];
            for (int i2 = 0; i2 < i; i2++) {
                this.listTypes[i2] = dataInputStream.readByte();
                // The owner name is read and discarded; the owner fields are taken from the
                // current player instead.
                IoUtil.readString(dataInputStream);
                this.listItems[i2] = GameData.readUnit(dataInputStream);
                this.listValues[i2] = dataInputStream.readInt();
                this.listFlags[i2] = dataInputStream.readByte();
                this.listLabels[i2] = IoUtil.readString(dataInputStream);
                this.listNames[i2] = IoUtil.readString(dataInputStream);
                // Expiry is the difficulty epoch plus a count of minutes. For example, 90 minutes
                // adds 90 * 60000 = 5,400,000 ms.
                this.listExpiries[i2] = Config.difficulty.epochMillis + (dataInputStream.readUnsignedShort() * 60000);
                this.listOwnerIds[i2] = Player.current.hudIndex;
                this.listOwners[i2] = Player.current.name;
            }
            this.listCount = i;
        }
        IoUtil.expectEndMarker(dataInputStream);
        DataSender.instance.remove(this.pending);
        this.pending = null;
        return true;
    }

    /**
     * Each queue method fails hard while a script holds the command log back (QueueFlags.BUSY)
     * or a packet is already pending.
     */
    public void queueSlotUpdate(int i, int i2, int i3, int i4, String str) {
        if (DataSender.instance.hasFlag(QueueFlags.BUSY)) {
            throw new Error();
        }
        if (this.pending != null) {
            throw new Error();
        }
        this.slotX = i;
        this.slotY = i2;
        this.slotType = i3;
        this.slotFlag = i4;
        this.slotLabel = str;
        // Type 43 routes the write to writeSlotSetup and the reply to readListing.
        this.pending = new GamePacket(43, this);
        DataSender.instance.add(this.pending);
    }

    /**
     * Wraps single values into one-element arrays, so writeEntryUpdate and readInventoryDelta see
     * entryCount 1. The ints i2 and i4 are cut down to a byte.
     */
    public void queueEntryUpdate(int i, int i2, long j, int i3, int i4, int i5) {
        if (DataSender.instance.hasFlag(QueueFlags.BUSY)) {
            throw new Error();
        }
        if (this.pending != null) {
            throw new Error();
        }
        this.entryCount = 1;
        this.entryFlags = new byte[]{(byte) i2};
        this.entryIndexes = new int[]{i};
        this.entryIds = new long[]{j};
        this.entryCounts = new int[]{i3};
        this.entryExtras = new byte[]{(byte) i4};
        this.entrySizes = new int[]{i5};
        this.pending = new GamePacket(44, this);
        DataSender.instance.add(this.pending);
    }

    /**
     * Keeps the caller's arrays as they are; each needs at least entryCount elements. Only this
     * method sets entryMarks, entryOffsets and entryLabels, and it is the only one that builds
     * type 40, whose writer reads them.
     */
    public void queueEntryRestore(int i, long[] jArr, byte[] bArr, byte[] bArr2, int[] iArr, String[] strArr, byte[] bArr3, int[] iArr2) {
        if (DataSender.instance.hasFlag(QueueFlags.BUSY)) {
            throw new Error();
        }
        if (this.pending != null) {
            throw new Error();
        }
        PlayerInventory playerInventory = PlayerInventory.current;
        this.entryCount = i;
        this.entryIds = jArr;
        this.entryExtras = bArr;
        this.entryFlags = bArr2;
        this.entryCounts = iArr;
        this.entryLabels = strArr;
        this.entryMarks = bArr3;
        this.entryOffsets = iArr2;
        // The packet is queued before the local bag changes. Each listed uid is then flagged with
        // its extra byte and removed from the bag's item list.
        this.pending = new GamePacket(40, this);
        DataSender.instance.add(this.pending);
        int i2 = this.entryCount;
        for (int i3 = 0; i3 < i2; i3++) {
            Unit findById = playerInventory.bag.findByUid(this.entryIds[i3]);
            playerInventory.bag.setItemFlag(findById, this.entryExtras[i3]);
            playerInventory.bag.items.removeElement(findById);
        }
    }

    @Override
    public void write(DataOutput dataOutput) throws IOException {
        // Chooses the writer by the pending type, so pending must be non-null here. An unknown
        // type writes nothing.
        switch (this.pending.type) {
            case 40:
                writeInventorySync(dataOutput);
                return;
            case 41:
                writeOffersRequest(dataOutput);
                return;
            case 42:
                writeRawUpdate(dataOutput);
                return;
            case 43:
                writeSlotSetup(dataOutput);
                return;
            case 44:
                writeEntryUpdate(dataOutput);
                return;
            case 45:
                writeBalance(dataOutput);
                return;
            case 72:
                writeHandshake(dataOutput);
                return;
            default:
                return;
        }
    }

    /**
     * Stores the array without copying it. Only its first byte is sent, so an empty array fails
     * when the packet is written.
     */
    public void queueRawPayload(byte[] bArr) {
        if (DataSender.instance.hasFlag(QueueFlags.BUSY)) {
            throw new Error();
        }
        if (this.pending != null) {
            throw new Error();
        }
        this.entryCount = bArr.length;
        this.entryFlags = bArr;
        this.pending = new GamePacket(42, this);
        DataSender.instance.add(this.pending);
    }

    /**
     * Unlike the other queue methods, this skips the busy check; it still fails hard while a packet
     * is already pending.
     */
    public void queueHandshake(int i) {
        if (this.pending != null) {
            throw new Error();
        }
        this.messageType = i;
        // Type 72 pairs writeHandshake with readAck.
        this.pending = new GamePacket(72, this);
        DataSender.instance.add(this.pending);
    }

    @Override
    public boolean read(DataInputStream dataInputStream) throws IOException {
        boolean readOffers;
        // Each reader expects the chunk id its writer used. An unknown type reads nothing and
        // returns false.
        switch (this.pending.type) {
            case 40:
                readOffers = readStatusUpdate(dataInputStream);
                break;
            case 41:
                readOffers = readOffers(dataInputStream);
                break;
            case 42:
                readOffers = readNotice(dataInputStream);
                break;
            case 43:
                readOffers = readListing(dataInputStream);
                break;
            case 44:
                readOffers = readInventoryDelta(dataInputStream);
                break;
            case 45:
                readOffers = readInventory(dataInputStream);
                break;
            case 72:
                readOffers = readAck(dataInputStream);
                break;
            default:
                readOffers = false;
                break;
        }
        return readOffers;
    }

    /**
     * Type 45 sends the local coin total and reads back the slot list through readInventory.
     */
    public void queueSyncRequest() {
        if (DataSender.instance.hasFlag(QueueFlags.BUSY)) {
            throw new Error();
        }
        if (this.pending != null) {
            throw new Error();
        }
        this.pending = new GamePacket(45, this);
        DataSender.instance.add(this.pending);
    }

    /**
     * Type 41 is a bare request, answered by readOffers.
     */
    public void queueOffersRequest() {
        if (DataSender.instance.hasFlag(QueueFlags.BUSY)) {
            throw new Error();
        }
        if (this.pending != null) {
            throw new Error();
        }
        this.pending = new GamePacket(41, this);
        DataSender.instance.add(this.pending);
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setFlagged(boolean z) {
        this.flagged = z;
    }

    /**
     * The coin total is read when the packet is sent, not when it is queued.
     */
    public void writeBalance(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1023);
        dataOutput.writeByte(this.requestId);
        dataOutput.writeByte(this.flagged ? 1 : 0);
        dataOutput.writeInt(PlayerInventory.current.getBagCoins());
        IoUtil.writeEndMarker(dataOutput);
    }

    public void writeSlotSetup(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1027);
        dataOutput.writeByte(this.requestId);
        dataOutput.writeShort(this.slotX);
        dataOutput.writeShort(this.slotY);
        dataOutput.writeByte(this.slotType);
        dataOutput.writeInt(this.sequence);
        dataOutput.writeByte(this.slotFlag);
        IoUtil.writeString(dataOutput, this.slotLabel);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Only entry 0 is sent. The coin total and the bag hash are taken at send time.
     */
    public void writeEntryUpdate(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1028);
        dataOutput.writeByte(this.requestId);
        for (int i = 0; i < 1; i++) {
            dataOutput.writeInt(this.entryIndexes[i]);
            dataOutput.writeByte(this.entryFlags[i]);
            dataOutput.writeLong(this.entryIds[i]);
            dataOutput.writeInt(this.entryCounts[i]);
            dataOutput.writeByte(this.entryExtras[i]);
        }
        dataOutput.writeInt(PlayerInventory.current.getBagCoins());
        // DataOutput.write sends the hash bytes as they are, with no length prefix.
        dataOutput.write(PlayerInventory.current.bag.computeHash());
        IoUtil.writeEndMarker(dataOutput);
    }

    public void writeInventorySync(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1025);
        dataOutput.writeByte(this.requestId);
        for (int i = 0; i < 1; i++) {
            dataOutput.writeByte(this.entryFlags[i]);
            dataOutput.writeLong(this.entryIds[i]);
            dataOutput.writeByte(this.entryExtras[i]);
            dataOutput.writeInt(this.entryCounts[i]);
            dataOutput.writeByte(this.entryMarks[i]);
            dataOutput.writeInt(this.entryOffsets[i]);
            IoUtil.writeString(dataOutput, this.entryLabels[i]);
        }
        dataOutput.write(PlayerInventory.current.bag.computeHash());
        // Without a pending item, a zero uid and a zero type code are sent in its place.
        if (this.pendingItem != null) {
            dataOutput.writeLong(this.pendingItem.uid);
            dataOutput.writeInt(this.pendingItem.item.typeCode);
        } else {
            dataOutput.writeLong(0);
            dataOutput.writeInt(0);
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    public void writeRawUpdate(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1026);
        dataOutput.writeByte(this.requestId);
        for (int i = 0; i < 1; i++) {
            dataOutput.writeByte(this.entryFlags[i]);
        }
        dataOutput.write(PlayerInventory.current.bag.computeHash());
        IoUtil.writeEndMarker(dataOutput);
    }

    public void writeOffersRequest(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1024);
        dataOutput.writeByte(this.requestId);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * The unit is read when the sync packet is written, so it must be set before then to be
     * included.
     */
    public void setPendingItem(Unit unit) {
        this.pendingItem = unit;
    }
}
