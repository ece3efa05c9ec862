/*
 * Pages the keys of every entry in the current bag out as chunk 1035 and collects the records sent
 * back into four parallel arrays indexed alike. initialize must run first: it sizes the arrays to
 * the bag's total entry count, resets both cursors and queues this object on DataSender. Each
 * write sends the next batch of whole items from startIndex, and each read appends one reply batch
 * at loadedCount, returning true while fewer than size records have arrived.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class EntryTable implements Packet {
    public int [] keys ;
    public String [] names ;
    public byte [] tags ;
    public byte [] states ;
    /**
     * Index of the next bag item to send; write moves it past each item it sends, so repeated
     * writes walk the bag once.
     */
    private int startIndex;
    private int loadedCount ;
    public int size ;

    @Override
    public void write(DataOutput out) throws IOException {
        ItemBag bag = PlayerInventory.current.bag;
        IoUtil.writeChunkId(out, 1035);
        // count whole items from startIndex until more than 700 keys are collected
        int n = 0;
        int i = this.startIndex;
        while (i < bag.itemCount()) {
            if (n > 700) break;
            n += bag.itemAt(i).entries.length;
            ++i;
        }
        // n covers whole items only, so the loop below brings it to exactly zero; items of 300,
        // 300 and 300 entries give 900, since the third is added while n is still 600.
        out.writeShort(n);
        while (n > 0) {
            Unit u = bag.itemAt(this.startIndex++);
            for (i = 0; i < u.entries.length; ++i) {
                out.writeInt(u.entries[i].key);
            }
            n -= u.entries.length;
        }
        IoUtil.writeEndMarker(out);
    }

    public int findIndex(int id) {
        return CoreUtil.indexOf(this.keys, 0, this.size, id);
    }

    @Override
    public boolean read(DataInputStream in) throws IOException {
        IoUtil.expectChunkId(in, 1035);
        IoUtil.readSignedByte(in);
        int len = in.readUnsignedShort();
        // Rejects a batch that would overrun the arrays, before any record of it is stored.
        if (len > this.keys.length - this.loadedCount) {
            throw new IOException("Entry count " + len + " exceeds remaining capacity " + (this.keys.length - this.loadedCount));
        }
        for (int i = 0; i < len; ++i) {
            this.keys[this.loadedCount] = in.readInt();
            this.names[this.loadedCount] = IoUtil.readString(in);
            this.tags[this.loadedCount] = in.readByte();
            this.states[this.loadedCount] = in.readByte();
            ++this.loadedCount;
        }
        IoUtil.expectEndMarker(in);
        return this.loadedCount < this.size;
    }

    /**
     * Must run before any write or read call, because it sizes all four arrays to the total
     * entry count and resets the cursors.
     */
    public void initialize() {
        ItemBag bag = PlayerInventory.current.bag;
        this.size = 0;
        this.startIndex = 0;
        this.loadedCount = 0;
        for (int i = 0; i < bag.itemCount(); ++i) {
            final Unit u = bag.itemAt(i);
            this.size += u.entries.length;
        }
        this.keys = new int[this.size];
        this.tags = new byte[this.size];
        this.states = new byte[this.size];
        this.names = new String[this.size];
        DataSender.instance.cancelTask();
        DataSender.instance.add(this);
    }

    public boolean isPending() {
        return DataSender.instance.contains(this);
    }
}
