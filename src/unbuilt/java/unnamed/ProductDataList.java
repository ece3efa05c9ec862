/*
 * Protobuf-style message holding only a repeated ProductRecord at field 1. writeTo and
 * computeSerializedSize skip null elements in the same way. parseFrom appends every run of field-1
 * entries to the existing array until end of input or an unskippable field.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ProductDataList extends ProtoMessage {
    public ProductRecord[] items;

    public ProductDataList() {
        reset();
    }


    /**
     * Resets items to the shared empty array and sets the cached size to -1 so it is not reused.
     */
    public ProductDataList reset() {
        items = ProductRecord.getEmptyArray();
        memoizedSerializedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws OutputException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ProductRecord element = items[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public ProtoMessage mergeFrom(CodedInput input) throws UnsupportedEncodingException, InvalidInputException {
        // Parsing merges: records already present stay, and parsed ones follow them.
        return parseFrom(input);
    }

    @Override
    public boolean equals(Object other){
        if(other==this){
            return true;
        }
        if(!(other instanceof ProductDataList)){
            return false;
        }
        ProductDataList another=(ProductDataList)other;

        // Equality depends on the items alone, compared through ArraysUtil.
        if(!ArraysUtil.equals(this.items,another.items)){
            return false;
        }
        return true;

    }

    public ProductDataList parseFrom(CodedInput input) throws UnsupportedEncodingException, InvalidInputException {
        while(true){
            int tag=input.readTag();
            switch (tag){
                case 0:
                {
                    return this;
                }
                // Tag 10 is field 1 with the length-delimited wire type (1<<3|2).
                case 10:{
                    final int arrayLength=WireUtil.getRepeatedFieldArrayLength(input,10);
                    final int i=items==null ?0 : items.length;
                    final ProductRecord[] newArray=new ProductRecord[arrayLength+i];
                    if(i!=0){
                        System.arraycopy(items,0,newArray,0,i);
                    }
                    // The loop reads the tag separating elements, except after the final element,
                    // which is read outside the loop so the next tag stays for the outer readTag.
                    // For example, an empty array plus 2 incoming records reads slot 0 and a tag,
                    // then slot 1.
                    for(int j=i;j<newArray.length-1;j++){
                        newArray[j]= new ProductRecord();
                        input.readMessage(newArray[j]);
                        input.readTag();

                    }
                    newArray[newArray.length-1]= new ProductRecord();
                    input.readMessage(newArray[newArray.length-1]);
                    items=newArray;
                    continue;
                }
                default:
                {
                    // unknown fields are skipped; stop when that fails
                    if(!WireUtil.skipField(input,tag)){
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    @Override
    public int hashCode(){
        final int prime =31;
        int result=17;
        // Mixes in the class name and the array hash, matching the single field that equals
        // compares.
        result=prime*result+getClass().getName().hashCode();
        result=prime*result+ArraysUtil.hashCode(this.items);
        return result;
    }

    @Override
    protected int computeSerializedSize() {
        // Must count exactly what writeTo emits: one message entry per non-null record, plus the
        // superclass size.
        int size=super.computeSerializedSize();
        if(items!=null && items.length>0){
            for(int i=0;i<items.length;i++){
                ProductRecord productRecord=items[i];
                if(productRecord!=null){
                    size+=CodedOutput.computeMessageSize(1,productRecord);
                }

            }
        }
        return size;
    }
}
