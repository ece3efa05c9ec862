/*
 * Protobuf-style message with a repeated ProductEntry at field 1, a string at 2, int64 values at 3
 * and 4, and an int32 at 5; a null field means unset and is left out of the output. writeTo and
 * computeSerializedSize walk the fields in the same order and must stay in step. parseFrom reads
 * tag by tag into this instance, appending to items and overwriting scalars, until end of input or
 * a field it cannot skip. equals and hashCode cover all five fields.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ProductData2 extends ProtoMessage {

    public ProductEntry[] items;
    public String name;
    public Long startTimeMillis;
    public Long endTimeMillis;
    public Integer count;

    public ProductData2() {
        reset();
    }

    /**
     * Double-checked lazy creation on a volatile field under a lock shared through ArraysUtil, so
     * all callers get the same zero-length array.
     */
    public static ProductData2[] getEmptyArray() {
        if (cachedEmpty == null) {
            synchronized (ArraysUtil.lock) {
                if (cachedEmpty == null) {
                    cachedEmpty = new ProductData2[0];
                }
            }
        }
        return cachedEmpty;
    }

    private static volatile ProductData2[] cachedEmpty;


    /**
     * items becomes the shared empty array rather than null. memoizedSerializedSize is set to -1
     * so the cached size is not reused after the fields change.
     */
    public ProductData2 reset() {
        items = ProductEntry.getEmptyArray();
        name = null;
        startTimeMillis = null;
        endTimeMillis = null;
        count = null;
        memoizedSerializedSize = -1;
        return this;
    }


    @Override
    public void writeTo(CodedOutput output) throws OutputException {
        // Null elements inside items are skipped rather than written.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ProductEntry element = items[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (name != null) {
            output.writeString(2, name);
        }
        if (startTimeMillis != null) {
            output.writeInt64(3, startTimeMillis);
        }
        if (endTimeMillis != null) {
            output.writeInt64(4, endTimeMillis);
        }
        if (count != null) {
            output.writeInt32(5, count);
        }
        // The superclass output is written after fields 1 to 5.
        super.writeTo(output);
    }

    @Override
    public ProtoMessage mergeFrom(CodedInput input) throws UnsupportedEncodingException, InvalidInputException {
        // Merges into this instance rather than a fresh one, so existing items stay and new ones
        // are appended after them.
        return parseFrom(input);
    }

    @Override
    public boolean equals(Object other){
        if(other==this){
            return true;
        }
        else if(!(other instanceof ProductData2)){
            return false;
        }

        ProductData2 another=(ProductData2)other;

        // Arrays are compared through ArraysUtil; each scalar compares null as equal only to null.
        if(!ArraysUtil.equals(this.items,another.items)){
            return false;
        }

        if(this.name==null){
            if(another.name!=null){
                return false;
            }
        }
        else if(!this.name.equals(another.name)){
            return false;
        }

        if(this.startTimeMillis==null){
            if(another.startTimeMillis!=null){
                return false;
            }
        }
        else if(!this.startTimeMillis.equals(another.startTimeMillis)){
            return false;
        }

        if(this.endTimeMillis==null){
            if(another.endTimeMillis!=null){
                return false;
            }
        }
        else if(!this.endTimeMillis.equals(another.endTimeMillis)){
            return false;
        }

        if(this.count==null){
            if(another.count!=null){

                return false;
            }
        }
        else if(!this.count.equals(another.count)){
            return false;
        }

        return true;

    }


    public ProductData2 parseFrom(CodedInput input) throws UnsupportedEncodingException, InvalidInputException {
        while (true) {
            // Each tag is (field number << 3) | wire type: 10 = 1<<3|2 and 18 = 2<<3|2 are
            // length-delimited, while 24, 32 and 40 are fields 3, 4 and 5 as varints. A tag of 0
            // means end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                {
                    return this;
                }
                case 10:
                {
                    // The array grows by the number of consecutive field-1 entries starting here,
                    // placed after any existing items.
                    final int arrayLength = WireUtil.getRepeatedFieldArrayLength(input, 10);
                    final int i = items == null ? 0 : items.length;
                    final ProductEntry[] newArray = new ProductEntry[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    // The tag between elements is consumed inside the loop, but not the one after
                    // the last element, which the outer readTag must still see. For example, with
                    // 2 existing items and 3 incoming, slots 2 and 3 are read with a tag consumed
                    // after each, and slot 4 is read last.
                    for (int j = i; j < newArray.length - 1; ++j) {
                        newArray[j] = new ProductEntry();
                        input.readMessage(newArray[j]);
                        input.readTag();
                    }
                    newArray[newArray.length - 1] = new ProductEntry();
                    input.readMessage(newArray[newArray.length - 1]);
                    items = newArray;
                    continue;
                }
                case 18:
                {
                    name = input.readString();
                    continue;
                }
                case 24:
                {
                    startTimeMillis = input.readInt64();
                    continue;
                }
                case 32:
                {
                    endTimeMillis = input.readInt64();
                    continue;
                }
                case 40:
                {
                    count = input.readInt32();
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
        // The class name is mixed in first; every field that equals compares also feeds the hash,
        // so equal messages hash alike.
        result=prime*result+getClass().getName().hashCode();
        result = prime * result + ArraysUtil.hashCode(this.items);
        result = prime * result + (this.name == null ? 0 : this.name.hashCode());
        result = prime * result + (this.startTimeMillis == null ? 0 : this.startTimeMillis.hashCode());
        result = prime * result + (this.endTimeMillis == null ? 0 : this.endTimeMillis.hashCode());
        result = prime * result + (this.count == null ? 0 : this.count.hashCode());
        return result;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ProductEntry element = items[i];
                if (element != null) {
                    size += CodedOutput.computeMessageSize(1, element);
                }
            }
        }
        if (name != null) {
            size += CodedOutput.computeStringSize(2, name);
        }
        if (startTimeMillis != null) {
            size += CodedOutput.computeInt64Size(3, startTimeMillis);
        }
        if (endTimeMillis != null) {
            size += CodedOutput.computeInt64Size(4, endTimeMillis);
        }
        if (count != null) {
            size += CodedOutput.computeInt32Size(5, count);
        }
        return size;
    }
}
