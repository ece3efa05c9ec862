/*
 * Protobuf-style message with strings at fields 1 and 2, an int64 at 3 and a float at 4, each null
 * when unset and then left out of the output. writeTo, computeSerializedSize and parseFrom use the
 * same numbering, and parseFrom overwrites fields into this instance until end of input or an
 * unskippable field. equals and hashCode cover all four fields, and getEmptyArray supplies the
 * shared default array that ProductData2 uses for its items.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ProductEntry extends ProtoMessage {

    public String name;

    public String value;
    public Long timestamp;
    public Float score;

    public ProductEntry() {
        reset();
    }

    /**
     * Lazily creates one zero-length array behind a volatile field and a lock shared through
     * ArraysUtil, checking again inside the lock so concurrent first calls still yield a single
     * instance.
     */
    public static ProductEntry[] getEmptyArray() {
        if (cachedEmpty == null) {
            synchronized (ArraysUtil.lock) {
                if (cachedEmpty == null) {
                    cachedEmpty = new ProductEntry[0];
                }
            }
        }
        return cachedEmpty;
    }

    private static volatile ProductEntry[] cachedEmpty;

    /**
     * Clears every field to null and sets the cached serialized size to -1 so it is not reused.
     */
    public ProductEntry reset() {
        name = null;
        value = null;
        timestamp = null;
        score = null;
        memoizedSerializedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws OutputException {
        // Fields are written in number order and only when non-null, then the superclass output.
        if (name != null) {
            output.writeString(1, name);
        }
        if (value != null) {
            output.writeString(2, value);
        }
        if (timestamp != null) {
            output.writeInt64(3, timestamp);
        }
        if (score != null) {
            output.writeFloat(4, score);
        }
        super.writeTo(output);
    }

    @Override
    public ProtoMessage mergeFrom(CodedInput input) throws UnsupportedEncodingException, InvalidInputException {
        // Merges into this instance: fields present in the input replace current values, and
        // absent ones keep them.
        return parseFrom(input);
    }

    @Override
    public boolean equals(Object other){
        if(other==this){
            return true;
        }
        if(!(other instanceof ProductEntry)){
            return false;
        }
        ProductEntry another=(ProductEntry)other;

        // Each field is equal when both sides are null or both values are equal.
        if(this.name==null){
            if(another.name!=null){
                return false;
            }
        }
        else if(!this.name.equals(another.name)){
            return false;
        }



        if(this.value==null){
            if(another.value!=null){
                return false;
            }
        }
        else if(!this.value.equals(another.value)){
            return false;
        }
        if(this.timestamp==null){
            if(another.timestamp!=null){
                return false;
            }
        }
        else if (!this.timestamp.equals(another.timestamp)){
            return false;
        }
        if(this.score==null){
            if(another.score!=null){
                return false;
            }
        }
        else if(!this.score.equals(another.score)){
            return false;
        }
        return true;
    }

    public ProductEntry parseFrom(CodedInput input) throws UnsupportedEncodingException, InvalidInputException {
        while (true) {
            // The tag encodes field number and wire type as (number << 3) | type: 10 and 18 are
            // fields 1 and 2 length-delimited, and 24 is field 3 as a varint.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                {
                    return this;
                }
                case 10:
                {
                    name = input.readString();
                    continue;
                }
                case 18:
                {
                    value = input.readString();
                    continue;
                }
                case 24:
                {
                    timestamp = input.readInt64();
                    continue;
                }
                // 37 = 4<<3|5, field 4 with the fixed 32-bit wire type used for float.
                case 37:
                {
                    score = input.readFloat();
                    continue;
                }
                default:
                {
                    // unknown fields are skipped; stop when that fails
                    if (!WireUtil.skipField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    @Override
    public int hashCode()
    {
        final int prime=31;
        int result=17;
        // Starts from the class name and folds in each field, using 0 for null, in the same set
        // equals checks.
        result=prime*result+getClass().getName().hashCode();
        result=prime*result+(this.name==null ? 0 : this.name.hashCode());

        result = prime * result + (this.value == null ? 0 : this.value.hashCode());
        result = prime * result + (this.timestamp == null ? 0 : this.timestamp.hashCode());
        result=prime*result+(this.score==null ? 0 : this.score.hashCode());
        return result;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (name != null) {
            size += CodedOutput.computeStringSize(1, name);
        }
        if (value != null) {
            size += CodedOutput.computeStringSize(2, value);
        }
        if (timestamp != null) {
            size += CodedOutput.computeInt64Size(3, timestamp);
        }
        if (score != null) {
            size += CodedOutput.computeFloatSize(4, score);
        }
        return size;
    }
}
