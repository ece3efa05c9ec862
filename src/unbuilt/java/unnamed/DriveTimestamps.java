/*
 * Holds a version code and three long times and converts them to and from a tagged stream through
 * CodedOutput and CodedInput. writeTo() emits all four fields every time before MessageBase's
 * part, and computeSerializedSize() counts the same four, while mergeFrom() reads them back by
 * tag. equals() and hashCode() cover every field and treat null and empty unknown fields alike.
 */
package unnamed;

public final class DriveTimestamps extends MessageBase {
    public long endTime;
    public long limitTime;
    public long startTime;
    public int versionCode;

    public DriveTimestamps() {
        clear();
    }

    public DriveTimestamps clear() {
        this.versionCode = 1;
        this.startTime = -1;
        this.endTime = -1;
        this.limitTime = -1;
        this.unknownFields = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput codedOutput) throws OutputException {
        codedOutput.writeInt32(1, this.versionCode);
        codedOutput.writeInt64(2, this.startTime);
        codedOutput.writeInt64(3, this.endTime);
        codedOutput.writeInt64(4, this.limitTime);
        super.writeTo(codedOutput);
    }

    @Override
    public ProtoMessage readFrom(CodedInput codedInput) throws InvalidInputException {
        // Merges into the current values without clearing, so fields missing from the input keep
        // what they held.
        return mergeFrom(codedInput);
    }

    public DriveTimestamps mergeFrom(CodedInput codedInput) throws InvalidInputException {
        while (true) {
            // Every field uses type code 0, so the tags are just the field numbers times eight: 8,
            // 16, 24 and 32.
            int tag = codedInput.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.versionCode = codedInput.readInt32();
                    break;
                case 16:
                    this.startTime = codedInput.readInt64();
                    break;
                case 24:
                    this.endTime = codedInput.readInt64();
                    break;
                case 32:
                    this.limitTime = codedInput.readInt64();
                    break;
                default:
                    // A false return stops reading, as a zero tag does above, keeping what was
                    // merged so far.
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
        if (!(o instanceof DriveTimestamps)) {
            return false;
        }
        DriveTimestamps driveTimestamps = (DriveTimestamps) o;
        if (this.versionCode != driveTimestamps.versionCode || this.startTime != driveTimestamps.startTime || this.endTime != driveTimestamps.endTime || this.limitTime != driveTimestamps.limitTime) {
            return false;
        }
        return (this.unknownFields == null || this.unknownFields.isEmpty()) ? driveTimestamps.unknownFields == null || driveTimestamps.unknownFields.isEmpty() : this.unknownFields.equals(driveTimestamps.unknownFields);
    }

    @Override
    public int hashCode() {
        // Longs fold as x ^ (x >>> 32): the -1 defaults give 0, and a startTime of 0x100000001
        // gives 1 ^ 1 in the low word, also 0.
        int hashCode = (((((getClass().getName().hashCode() + 527) * 31 + this.versionCode) * 31 + (int) (this.startTime ^ (this.startTime >>> 32))) * 31
                + (int) (this.endTime ^ (this.endTime >>> 32))) * 31 + (int) (this.limitTime ^ (this.limitTime >>> 32))) * 31;
        // Null or empty unknown fields add 0, matching the way equals() treats them.
        return ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode()) + hashCode;
    }

    @Override
    protected int computeSerializedSize() {
        return (((super.computeSerializedSize() + CodedOutput.computeInt32Size(1, this.versionCode)) + CodedOutput.computeInt64Size(2, this.startTime)) + CodedOutput.computeInt64Size(3, this.endTime)) + CodedOutput.computeInt64Size(4, this.limitTime);
    }
}
