/*
 * Keeps a bounded in-memory log of up to 64 typed text records, each stamped with a rising
 * sequence number, and exchanges it over a binary stream. The log methods format their arguments
 * into tab-separated strings and all funnel through append2, which assigns the next id. write
 * serializes the shared INSTANCE's entries under chunk id 1011. read takes back an acknowledged
 * sequence number and drops every entry up to it through removeRange. A separate cycle counter is
 * stamped into ad-request records and advanced after them, and reset restarts both counters and
 * empties the log.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class EventLog {

    /**
     * write and read always work on this shared instance's arrays, whichever EventLog they are
     * called on.
     */
    public static EventLog INSTANCE = new EventLog();
    final int capacity;
    /**
     * types, sequences and messages are parallel arrays: index i across all three is one entry,
     * and only indices below size are live.
     */
    int[] types;
    int[] sequences;
    String[] messages;
    int size;
    /**
     * Only grows until reset, so live entries stay in ascending sequence order, which read relies
     * on.
     */
    private int nextId = 1;
    /**
     * Ad-request cycle number, kept in 1..29999 by advanceCycle.
     */
    private int cycle;

    EventLog() {
        this.capacity = 64;
        this.types = new int[capacity];
        this.sequences = new int[capacity];
        this.messages = new String[capacity];
        this.nextId = 1;
        this.cycle = 1;
        this.size = 0;
    }

    public void logString(String str) {
        // Tabs become spaces so a message never holds the field separator the other record types
        // use.
        this.append2(4, str.replace('\t', ' '));
    }

    /**
     * Deletes entries fromIndex up to but not including endIndex by shifting the tail left; e.g.
     * size 5 and removeRange(0, 2) move entries 2..4 to 0..2 and leave size 3. Slots past the new
     * size are not cleared; later appends overwrite them.
     */
    void removeRange(int fromIndex, int endIndex) {
        int length = endIndex - fromIndex;
        for (int i = fromIndex; i + length < this.size; ++i) {
            this.types[i] = this.types[i + length];
            this.sequences[i] = this.sequences[i + length];
            this.messages[i] = this.messages[i + length];
        }

        this.size -= length;
    }

    public void logValue(int target, int value) {
        StringBuilder sb = new StringBuilder(
                target + "\t").append(
                value);
        this.append2(11, sb.toString());
    }

    public void logSourced(int okToMerge, int what, String message) {
        StringBuilder data = new StringBuilder(
                okToMerge + "\t").append(
                IoUtil.packedHeader + "\t")
                .append(what + "\t")
                .append(message.replace('\t', ' '));
        this.append2(15, data.toString());
    }

    public void logAdRequest(int priority, Unit mangledRequestBytes, int recyclerPort, int okToRepack, String cutoutType, String equivalentType) {
        this.logAdRequestFull(priority, mangledRequestBytes, recyclerPort, okToRepack, cutoutType, equivalentType, true);
    }

    /**
     * Records a type 14 line; a null request gives zeros for uid, type code, count, value, slot
     * and flags, and two fixed 0 fields follow pamPort. The line carries the current cycle, which
     * is advanced only afterwards and only when okToMerge is true.
     */
    public void logAdRequestFull(int cc, Unit request, int pamPort, int what, String type, String shortForm, boolean okToMerge) {
        StringBuilder data = new StringBuilder(
                this.cycle + "\t").append(
                IoUtil.packedHeader + "\t").append(
                cc + "\t").append((request != null ? request.uid : 0L) + "\t").append((request != null ? request.item.typeCode : 0) + "\t").append((request != null ? request.getCount() : 0) + "\t").append(
                pamPort + "\t0\t0\t"
        ).append(what + "\t").append(
                GameThread.instance.getWidth() + "\t").append((request != null ? request.item.value : 0) + "\t").append(
                (request != null ? request.item.slot : 0) + "\t").append(
                (request != null ? request.flags : 0) + "\t").append(
                type.replace('\t', ' ') + "\t").append(
                shortForm.replace('\t', ' ') + "\t");
        this.append2(14, data + "");
        if (okToMerge) {
            this.advanceCycle();
        }

    }

    public void write(DataOutput target) throws IOException {
        EventLog log = INSTANCE;

        IoUtil.writeChunkId(target, 1011);
        // The count goes out as one byte; size never exceeds capacity 64, so it fits.
        target.writeByte(log.size);

        for (int i = 0; i < log.size; ++i) {
            target.writeInt(log.sequences[i]);
            target.writeShort(log.types[i]);
            IoUtil.writeString(target, log.messages[i]);
            IoUtil.writeEndMarker(target);
        }

        IoUtil.writeEndMarker(target);
    }

    public boolean read(DataInputStream input) throws IOException {
        EventLog log = INSTANCE;
        IoUtil.expectChunkId(input, 1011);
        // The byte after the chunk id is read and discarded; only the acknowledged sequence number
        // after it is used.
        IoUtil.readSignedByte(input);
        int lastSeen = input.readInt();
        IoUtil.expectEndMarker(input);
        int keepFrom = 0;

        // drop every entry the other side has already acknowledged
        for (int i = 0; i < log.size; ++i) {
            if (log.sequences[i] <= lastSeen) {
                // keepFrom ends one past the last acknowledged entry; e.g. sequences 5,6,7,8 with
                // lastSeen 6 give keepFrom 2, leaving 7 and 8.
                keepFrom = i + 1;
            }
        }

        log.removeRange(0, keepFrom);
        return true;
    }

    public void reset() {
        this.size = 0;
        this.nextId = 1;
        this.cycle = 1;
    }

    public void advanceCycle() {
        ++this.cycle;
        // Wraps to 1, so the cycle is never 0 and never reaches 30000.
        if (this.cycle >= 30000) {
            this.cycle = 1;
        }

    }

    public void append2(int what, String message) {
        // When the log is full the entry is dropped silently and nextId does not advance.
        if (this.size < this.capacity) {
            this.types[this.size] = what;
            this.sequences[this.size] = this.nextId;
            this.messages[this.size] = message;
            ++this.nextId;
            ++this.size;
        }

    }

    public void logBoolean(boolean state) {
        this.append2(3, state ? "1" : "0");
    }
}
