/*
 * Holds a bytes field, a repeated bytes field and a bool, and converts them to and from the
 * tag/value wire format. writeTo emits only fields that differ from their defaults, then the base
 * class's unknown fields, and computeSize sums the same fields in the same way. parseFields reads
 * tags until it finds tag 0 or an unknown field that parseUnknownField rejects. It appends to any
 * chunks already present, so parsing into a message that is not empty merges rather than replaces.
 * equals and hashCode treat a null set of unknown fields and an empty one as the same.
 */
package unnamed;

import java.util.Arrays;

public final class BlobMessage
  extends MessageBase
{

  /** <code>optional bytes data = 1;</code> */
  public byte[] data;

  /** <code>repeated bytes chunks = 2;</code> */
  public byte[][] chunks;

  /** <code>optional bool enabled = 3;</code> */
  public boolean enabled;

  public BlobMessage()
  {
    reset();
  }

  public BlobMessage reset()
  {
    data = WireUtil.EMPTY_BYTES;
    chunks = WireUtil.EMPTY_BYTES_ARRAY;
    enabled = false;
    unknownFields = null;
    // cachedSize is overwritten together with the fields, so a size stored for earlier values does
    // not carry over.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo( final CodedOutput out )
    throws OutputException
  {
    if( !Arrays.equals( data, WireUtil.EMPTY_BYTES ) ) {
      out.writeBytes( 1, data );
    }
    int i;
    // Null entries are skipped here and in computeSize, so the written bytes and the computed size
    // stay equal.
    if( chunks != null && chunks.length > 0 ) {
      for( i = 0; i < chunks.length; i++ ) {
        byte[] element = chunks[ i ];
        if( element != null ) {
          out.writeBytes( 2, element );
        }
      }
    }
    if( enabled ) {
      out.writeBool( 3, enabled );
    }
    super.writeTo( out );
  }

  @Override
  public MergeResult mergeFrom( final CodedInput in )
    throws InvalidInputException
  {
    return parseFields( in );
  }

  @Override
  public boolean equals( final Object obj )
  {
    boolean result = false;
    if( obj == this ) {
      result = true;
    } else if( obj instanceof BlobMessage ) {
      BlobMessage other = ( BlobMessage )obj;
      result = Arrays.equals( data, other.data )
                && ArraysUtil.equals( chunks, other.chunks )
                && enabled == other.enabled;
      if( result ) {
        if( unknownFields != null && !unknownFields.isEmpty() ) {
          result = unknownFields.equals( other.unknownFields );
        } else {
          result = other.unknownFields == null || other.unknownFields.isEmpty();
        }
      }
    }
    return result;
  }

  @Override
  public int hashCode()
  {
    int hash = 527 + getClass().getName().hashCode();
    hash = 31 * hash + Arrays.hashCode( data );
    hash = 31 * hash + ArraysUtil.hashCode( chunks );
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    hash = 31 * hash + ( enabled ? 1231 : 1237 );
    return 31 * hash + ( ( unknownFields != null && !unknownFields.isEmpty() ) ? unknownFields.hashCode() : 0 );
  }

  //////////////////
  // Parsing

  public BlobMessage parseFields( final CodedInput in )
    throws InvalidInputException
  {
    for( ;; ) {
      int tag = in.readTag();
      switch( tag ) {
        case 0:
          return this;
        // Tag = field number << 3 | wire type: 10 is field 1, length-delimited; 18 is field 2,
        // length-delimited; 24 is field 3, varint.
        case 10:
        {
          data = in.readBytes();
          break;
        }
        case 18:
        {
          int i;
          // Reads length consecutive field-2 entries, consuming the tag between entries but not
          // the tag after the last one, which the outer loop reads. With 2 existing chunks and
          // length 3, the array grows to 5, the loop fills indexes 2 and 3, and index 4 is filled
          // last.
          int length = WireUtil.repeatedFieldLength( in, 18 );
          int offset = chunks == null ? 0 : chunks.length;
          byte[][] newArray = new byte[ offset + length ][];
          if( offset != 0 ) {
            System.arraycopy( chunks, 0, newArray, 0, offset );
          }
          for( i = offset; i < newArray.length - 1; i++ ) {
            newArray[ i ] = in.readBytes();
            in.readTag();
          }
          newArray[ offset + length - 1 ] = in.readBytes();
          chunks = newArray;
          break;
        }
        case 24:
        {
          enabled = in.readBool();
          break;
        }
        default:
          if( !parseUnknownField( in, tag ) ) {
            return this;
          }
      }
    }
  }

  /////////////////
  // Size

  @Override
  protected int computeSize()
  {
    int size = super.computeSize();
    if( !Arrays.equals( data, WireUtil.EMPTY_BYTES ) ) {
      size += CodedOutput.computeBytesSize( 1, data );
    }
    int dataSize;
    int count;
    if( chunks != null && chunks.length > 0 ) {
      dataSize = 0;
      count = 0;
      for( int i = 0; i < chunks.length; i++ ) {
        byte[] element = chunks[ i ];
        if( element != null ) {
          count++;
          dataSize += CodedOutput.computeBytesSizeNoTag( element );
        }
      }
      size += dataSize;
      // Each entry costs one tag byte, because tag 18 is below 128 and fits in a single varint
      // byte.
      size += count * 1;
    }
    if( enabled ) {
      size += CodedOutput.computeBoolSize( 3, enabled );
    }
    return size;
  }
}
