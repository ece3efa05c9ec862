/*
 * Holds five numbered fields and converts them to and from a tagged stream through CodedOutput and
 * CodedInput. clear() sets the defaults, writeTo() emits fields 1 to 5 before MessageBase's part,
 * and mergeFrom() reads tags back into the same fields. computeSerializedSize() must count exactly
 * what writeTo() emits, so both skip count while it is -1.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class DriveRecord extends MessageBase {
    public int count;
    public long endTime;
    public String name;
    public long startTime;
    public int versionCode;

    public DriveRecord() {
        clear();
    }

    /**
     * Resets the object in place and returns it, so a reused instance can be cleared and refilled
     * in one chain, as in clear().mergeFrom(input).
     */
    public DriveRecord clear() {
        this.versionCode = 1;
        this.name = "";
        this.startTime = -1;
        this.endTime = -1;
        this.count = -1;
        this.unknownFields = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput codedOutput) throws OutputException {
        codedOutput.writeInt32(1, this.versionCode);
        codedOutput.writeString(2, this.name);
        codedOutput.writeInt64(3, this.startTime);
        codedOutput.writeInt64(4, this.endTime);
        // Only count is left out at its -1 default; startTime and endTime are written even when
        // they hold -1.
        if (this.count != -1) {
            codedOutput.writeInt32(5, this.count);
        }
        super.writeTo(codedOutput);
    }

    @Override
    public ProtoMessage readFrom(CodedInput codedInput) throws UnsupportedEncodingException, InvalidInputException {
        // Merges rather than replaces: fields absent from the input keep their current values, so
        // call clear() first when reusing an object.
        return mergeFrom(codedInput);
    }

    public DriveRecord mergeFrom(CodedInput codedInput) throws UnsupportedEncodingException, InvalidInputException {
        while (true) {
            // Tags are the field number times eight plus a type code and match writeTo(): 8 is
            // field 1, 18 is field 2 (2*8+2, the string), 40 is field 5.
            int tag = codedInput.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.versionCode = codedInput.readInt32();
                    break;
                case 18:
                    this.name = codedInput.readString();
                    break;
                case 24:
                    this.startTime = codedInput.readInt64();
                    break;
                case 32:
                    this.endTime = codedInput.readInt64();
                    break;
                case 40:
                    this.count = codedInput.readInt32();
                    break;
                default:
                    // Any other tag goes to parseUnknownField; a false return, like a zero tag,
                    // stops reading and keeps the fields read so far.
                    if (!parseUnknownField(codedInput, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DriveRecord)) {
            return false;
        }
        DriveRecord driveRecord = (DriveRecord) o;
        if (this.versionCode != driveRecord.versionCode) {
            return false;
        }
        if (this.name == null) {
            if (driveRecord.name != null) {
                return false;
            }
        } else if (!this.name.equals(driveRecord.name)) {
            return false;
        }
        if (this.startTime == driveRecord.startTime && this.endTime == driveRecord.endTime && this.count == driveRecord.count) {
            return (this.unknownFields == null || this.unknownFields.isEmpty()) ? driveRecord.unknownFields == null || driveRecord.unknownFields.isEmpty() : this.unknownFields.equals(driveRecord.unknownFields);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starts from the class name hash and adds each field in equals() order with multiplier
        // 31; longs fold as x ^ (x >>> 32), so the -1 default (all 64 bits set) folds to 0.
        return (((((((((this.name == null ? 0 : this.name.hashCode()) + (((((getClass().getName().hashCode() + 527) * 31) + this.versionCode) * 31)) * 31) + ((int) (this.startTime ^ (this.startTime >>> 32)))) * 31) + ((int) (this.endTime ^ (this.endTime >>> 32)))) * 31) + this.count) * 31) + ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode()));
    }

    @Override
    protected int computeSerializedSize() {
        int size = ((super.computeSerializedSize() + CodedOutput.computeInt32Size(1, this.versionCode)) + CodedOutput.computeStringSize(2, this.name)) + CodedOutput.computeInt64Size(3, this.startTime);
        size += CodedOutput.computeInt64Size(4, this.endTime);
        // Repeats the writeTo() rule for count so the computed size matches the bytes actually
        // written.
        if (this.count != -1) {
            return size + CodedOutput.computeInt32Size(5, this.count);
        }
        return size;
    }
}
