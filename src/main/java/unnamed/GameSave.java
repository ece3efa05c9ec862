/*
 * Holds one save record's slot, source unit and timestamp, writes it as a chunk, and reads a
 * version back. setup or initWith must run before write, because write reads the source unit's
 * uid. write also appends the bag hash from the current PlayerInventory. schedule wraps the record
 * in a GamePacket with id 100 and queues it on DataSender. When read sees version and slot both
 * zero, it applies the stored name to the current player, removes one source unit from the bag,
 * and then drops the source reference.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class GameSave {
    public int version;
    public int progress;
    public boolean invalid;
    public String name;
    private int slot;
    private Unit source;
    private long timestamp;

    public GameSave() {
        this.version = 0;
        this.progress = 0;
        this.invalid = false;
        this.name = null;
        this.slot = 0;
        this.source = null;
        this.timestamp = 0L;
    }

    public void write(DataOutput out) throws IOException {
        // read expects this same chunk id, so both methods must change together.
        IoUtil.writeChunkId(out, 0x41d);
        out.writeInt(this.progress);
        out.writeByte(this.slot);
        out.writeLong(source.uid);
        out.writeLong(this.timestamp);
        IoUtil.writeString(out, this.name);
        byte[] arr = PlayerInventory.current.bag.computeHash();
        out.write(arr);
        IoUtil.writeEndMarker(out);
    }

    public String sanitizeName(String input) {
        String sanitized;
        // Null or empty input marks the save invalid and returns null instead of throwing.
        if(input == null || input.length() <= 0) {
            this.invalid = true;
            sanitized = null;
            return sanitized;
        }
        String trimmed = NameUtil.instance.normalize(input);
        // normalize runs twice: once on the input and again on its own output.
        String parsed = NameUtil.instance.normalize(trimmed);
        String filtered = NameUtil.sanitize(parsed);
        boolean invalid = false;
        // The parsed name is kept only when filtering changes nothing and NameUtil.isValid passes.
        // Otherwise the filtered text is returned and the save is flagged invalid.
        if(!filtered.equals(parsed) || !NameUtil.isValid(parsed)) {
            invalid = true;
        } else {
            filtered = parsed;
        }
        if(invalid) this.invalid = true;
        // An empty result also counts as invalid, even when filtering changed nothing.
        if(filtered.length() <= 0) this.invalid = true;
        return filtered;
    }

    public void initWith(int slot, Unit source, long timestamp) {
        this.slot = slot;
        this.source = source;
        this.timestamp = timestamp;
        this.invalid = false;
    }

    public boolean read(DataInputStream in) throws IOException {
        IoUtil.expectChunkId(in, 0x41d);
        // The leading int is read only to move the stream forward.
        in.readInt();
        this.version = in.readShort();
        IoUtil.expectEndMarker(in);
        if(this.version == 0 && this.slot == 0) {
            Player.current.setName(this.name);
            PlayerInventory.current.removeFromBag(this.source, 1);
        }
        // Once source is cleared, initWith or setup must run again before another write.
        this.source = null;
        return false;
    }

    public void setup(int slot, Unit source) {
        this.initWith(slot, source, 0L);
    }

    public GamePacket schedule() {
        GamePacket packet = new GamePacket(100, this);
        DataSender.instance.add(packet);
        return packet;
    }
}
