/*
 * Shared list model for arena ranking and roster exchanges, with its slot data in fields inherited
 * from MenuModel. requestRanking and setMode queue a type-51 packet as parent, requestRoster a
 * type-52 packet as parent, and compute a type-52 packet as source. The chunk-1041 writer and
 * reader carry the ranking and the chunk-1042 pair the roster. Both readers fill width, height,
 * size and the item and value slots, remove the queued packets and complete the latest pending
 * Result.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class ArenaRoster extends MenuModel
{
    /**
     * Built by the static initializer; create replaces it with a fresh object, dropping any
     * earlier state.
     */
    private static ArenaRoster instance;
    short rank;
    Result pending;
    int index;
    int arenaId;
    /**
     * ids and scores are parallel and start empty, so writeRoster sends a zero count until compute
     * supplies data.
     */
    int[] ids;
    short[] scores;
    
    private ArenaRoster() {
        this.ids = new int[0];
        this.scores = new short[0];
    }
    
    public static void create() {
        ArenaRoster.instance = new ArenaRoster();
    }
    
    public static ArenaRoster getInstance() {
        return ArenaRoster.instance;
    }
    
    /**
     * Keeps the caller's ids array itself and narrows each score to a short, e.g. 40000 becomes
     * -25536.
     */
    @Override
    public void compute(final int[] ids, final int[] array) {
        this.ids = ids;
        this.scores = new short[array.length];
        for (int i = 0; i < array.length; ++i) {
            this.scores[i] = (short)array[i];
        }
        this.source = new GamePacket(52, this);
        DataSender.instance.add(this.source);
    }
    
    public void writeRanking(final DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1041);
        dataOutput.writeShort(this.arenaId);
        // The bag hash bytes follow arenaId with no length prefix.
        dataOutput.write(PlayerInventory.current.bag.computeHash());
        IoUtil.writeEndMarker(dataOutput);
    }
    
    public void writeRoster(final DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1042);
        dataOutput.writeShort(this.ids.length);
        for (int i = 0; i < this.ids.length; ++i) {
            dataOutput.writeInt(this.ids[i]);
            dataOutput.writeShort((int)this.scores[i]);
        }
        IoUtil.writeEndMarker(dataOutput);
        // With exactly one slot and a positive height the value sent is one less: size 1 with
        // height 5 sends 4, while size 3 with height 5 sends 5, and height 0 sends 0.
        dataOutput.writeShort((this.size == 1 && this.height > 0) ? (this.height - 1) : this.height);
        IoUtil.writeEndMarker(dataOutput);
    }
    
    public boolean readRanking(final DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1041);
        // The result byte is consumed but not checked.
        IoUtil.readSignedByte(dataInputStream);
        this.width = dataInputStream.readShort();
        this.height = dataInputStream.readShort();
        this.rank = dataInputStream.readShort();
        final int n = this.size = dataInputStream.readShort();
        // times, names and offsets are sized to the slot count, but only items and values are
        // filled here.
        this.times = new long[n];
        this.items = new Item[n];
        this.values = new int[n];
        this.names = new String[n];
        this.offsets = new short[n];
        for (short n2 = 0; n2 < n; ++n2) {
            this.items[n2] = Item.read(dataInputStream);
            this.values[n2] = dataInputStream.readUnsignedShort();
        }
        IoUtil.expectEndMarker(dataInputStream);
        // The request is removed from the sender once the answer is read; readRanking assumes
        // the request packet (parent) was set.
        DataSender.instance.remove(this.parent);
        this.parent = null;
        if (this.pending != null) {
            this.pending.markDone();
        }
        // Marks the list as refreshed; setMode clears the flag when it requests again.
        this.dirty = true;
        return true;
    }
    
    public boolean readRoster(final DataInputStream dataInputStream) throws IOException {
        final PlayerInventory current = PlayerInventory.current;
        IoUtil.expectChunkId(dataInputStream, 1042);
        IoUtil.readSignedByte(dataInputStream);
        // Before the list come the player's session, an 8-byte long that is skipped, and the bag
        // contents, all read into the current inventory.
        current.readSession(dataInputStream);
        dataInputStream.readLong();
        current.bag.readItems(dataInputStream, true);
        this.width = dataInputStream.readShort();
        this.height = dataInputStream.readShort();
        final int n = this.size = dataInputStream.readShort();
        this.times = new long[n];
        this.items = new Item[n];
        this.values = new int[n];
        this.names = new String[n];
        this.offsets = new short[n];
        for (short n2 = 0; n2 < n; ++n2) {
            this.items[n2] = Item.read(dataInputStream);
            this.values[n2] = dataInputStream.readUnsignedShort();
        }
        IoUtil.expectEndMarker(dataInputStream);
        // The roster reply may answer either a parent request from requestRoster or a source
        // request from compute, so each is removed only if set.
        if (this.parent != null) {
            DataSender.instance.remove(this.parent);
            this.parent = null;
        }
        if (this.source != null) {
            DataSender.instance.remove(this.source);
            this.source = null;
        }
        if (this.pending != null) {
            this.pending.markDone();
        }
        return true;
    }
    
    /**
     * Queues the same request as requestRanking but leaves pending untouched, so an earlier Result
     * can still be completed by the next ranking reply.
     */
    @Override
    public void setMode(final int arenaId) {
        this.dirty = false;
        this.arenaId = arenaId;
        DataSender.instance.add(this.parent = new GamePacket(51, this));
    }
    
    public int getSlotValue(final int n) {
        return this.values[n];
    }
    
    public Item getSlot(final int n) {
        return this.items[n];
    }
    
    public Result requestRanking(int arenaId) {
        this.arenaId = arenaId;
        DataSender.instance.add(this.parent = new GamePacket(51, this));
        return this.pending = new Result();
    }
    
    public Result requestRoster(final int index) {
        this.index = index;
        DataSender.instance.add(this.parent = new GamePacket(52, this));
        return this.pending = new Result();
    }
    
    /**
     * The accessors pair up: getCount and getSize return size, getRank and getRankValue rank,
     * getLength and getEndValue height, getStartValue and getStart width.
     */
    public int getCount() {
        return this.getSize();
    }
    
    public int getRank() {
        return this.getRankValue();
    }
    
    public int getLength() {
        return this.getEndValue();
    }
    
    public int getStartValue() {
        return this.getStart();
    }
    
    public int getSize() {
        return this.size;
    }
    
    public int getRankValue() {
        return this.rank;
    }
    
    public int getEndValue() {
        return this.height;
    }
    
    public int getStart() {
        return this.width;
    }
    
    static {
        ArenaRoster.instance = new ArenaRoster();
    }
}
