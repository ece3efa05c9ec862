/*
 * Holds two repeated string fields, a repeated int32 and a repeated int64, and converts them to
 * and from the tag/value wire format. writeTo always writes one tag per element, but parseFields
 * accepts the ints and longs both in that unpacked form and in packed form, so either encoding can
 * be read. Each parse branch copies the existing array into a larger one, so repeated parsing
 * appends values. computeSize mirrors writeTo, charging one tag byte per element. equals and
 * hashCode compare the arrays element by element and treat null and empty unknown fields as equal.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class RepeatedFieldMessage
  extends MessageBase
{

  /** <code>repeated string strings1 = 1;</code> */
  public String[] strings1;

  /** <code>repeated string strings2 = 2;</code> */
  public String[] strings2;

  /** <code>repeated int32 ints = 3;</code> */
  public int[] ints;

  /** <code>repeated int64 longs = 4;</code> */
  public long[] longs;

  public RepeatedFieldMessage()
  {
    reset();
  }

  public RepeatedFieldMessage reset()
  {
    strings1 = WireUtil.EMPTY_STRINGS;
    strings2 = WireUtil.EMPTY_STRINGS;
    ints = WireUtil.EMPTY_INTS;
    longs = WireUtil.EMPTY_LONGS;
    unknownFields = null;
    // cachedSize is overwritten along with the arrays, so a size computed for the old contents is
    // not kept.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo( final CodedOutput out )
    throws OutputException
  {
    int i;
    if( strings1 != null && strings1.length > 0 ) {
      for( i = 0; i < strings1.length; i++ ) {
        String element = strings1[ i ];
        if( element != null ) {
          out.writeString( 1, element );
        }
      }
    }
    if( strings2 != null && strings2.length > 0 ) {
      for( i = 0; i < strings2.length; i++ ) {
        String element = strings2[ i ];
        if( element != null ) {
          out.writeString( 2, element );
        }
      }
    }
    if( ints != null && ints.length > 0 ) {
      for( i = 0; i < ints.length; i++ ) {
        // The int and long arrays hold primitives, so unlike the strings there are no null entries
        // to skip.
        out.writeInt32( 3, ints[ i ] );
      }
    }
    if( longs != null && longs.length > 0 ) {
      for( i = 0; i < longs.length; i++ ) {
        out.writeInt64( 4, longs[ i ] );
      }
    }
    // Unknown fields kept by the base class are written after all known fields.
    super.writeTo( out );
  }

  @Override
  public MergeResult mergeFrom( final CodedInput in )
    throws UnsupportedEncodingException, InvalidInputException
  {
    return parseFields( in );
  }

  @Override
  public boolean equals( final Object obj )
  {
    boolean result = false;
    if( obj == this ) {
      result = true;
    } else if( obj instanceof RepeatedFieldMessage ) {
      RepeatedFieldMessage other = ( RepeatedFieldMessage )obj;
      // Arrays are compared element by element through ArraysUtil, not by reference.
      result = ArraysUtil.equals( strings1, other.strings1 )
                && ArraysUtil.equals( strings2, other.strings2 )
                && ArraysUtil.equals( ints, other.ints )
                && ArraysUtil.equals( longs, other.longs );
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
    hash = 31 * hash + ArraysUtil.hashCode( strings1 );
    hash = 31 * hash + ArraysUtil.hashCode( strings2 );
    hash = 31 * hash + ArraysUtil.hashCode( ints );
    hash = 31 * hash + ArraysUtil.hashCode( longs );
    return 31 * hash + ( ( unknownFields != null && !unknownFields.isEmpty() ) ? unknownFields.hashCode() : 0 );
  }

  //////////////////
  // Parsing

  public RepeatedFieldMessage parseFields( final CodedInput in )
    throws UnsupportedEncodingException, InvalidInputException
  {
    // Each case either appends to its array or reads one packed block, then loops for the next
    // tag; tag 0 ends the loop.
    for( ;; ) {
      int tag = in.readTag();
      switch( tag ) {
        case 0:
          return this;
        case 10:
        {
          // Tag 10 is field 1, length-delimited; length is the count of consecutive field-1
          // entries. Each entry except the last consumes the next tag, and the outer loop reads
          // the tag after the last entry.
          int length = WireUtil.repeatedFieldLength( in, 10 );
          int offset = strings1 == null ? 0 : strings1.length;
          String[] newArray = new String[ offset + length ];
          if( offset != 0 ) {
            System.arraycopy( strings1, 0, newArray, 0, offset );
          }
          // With 1 existing string and length 2, the array grows to 3, index 1 is filled here, and
          // index 2 is filled below.
          for( int i = offset; i < newArray.length - 1; i++ ) {
            newArray[ i ] = in.readString();
            in.readTag();
          }
          newArray[ offset + length - 1 ] = in.readString();
          strings1 = newArray;
          break;
        }
        case 18:
        {
          // Same scheme as field 1, for tag 18 (field 2, length-delimited).
          int length = WireUtil.repeatedFieldLength( in, 18 );
          int offset = strings2 == null ? 0 : strings2.length;
          String[] newArray = new String[ offset + length ];
          if( offset != 0 ) {
            System.arraycopy( strings2, 0, newArray, 0, offset );
          }
          for( int i = offset; i < newArray.length - 1; i++ ) {
            newArray[ i ] = in.readString();
            in.readTag();
          }
          newArray[ offset + length - 1 ] = in.readString();
          strings2 = newArray;
          break;
        }
        case 24:
        {
          // Tag 24 is field 3 in unpacked varint form: one tag per value.
          int length = WireUtil.repeatedFieldLength( in, 24 );
          int offset = ints == null ? 0 : ints.length;
          int[] newArray = new int[ offset + length ];
          if( offset != 0 ) {
            System.arraycopy( ints, 0, newArray, 0, offset );
          }
          for( int i = offset; i < newArray.length - 1; i++ ) {
            newArray[ i ] = in.readInt32();
            in.readTag();
          }
          newArray[ offset + length - 1 ] = in.readInt32();
          ints = newArray;
          break;
        }
        case 26:
        {
          // packed encoding: count the values first, then rewind and read them
          int length = in.readLength();
          int offset;
          // Confines reads to the packed block so bytesUntilLimit reaches 0 at its end; popLimit
          // restores the outer limit afterwards.
          int limit = in.pushLimit( length );
          int size = 0;
          int pos = in.getPosition();
          // Varints vary in width, so the count is only known after reading through the block
          // once; seek then rewinds for the real read.
          while( in.bytesUntilLimit() > 0 ) {
            in.readInt32();
            size++;
          }
          in.seek( pos );
          offset = ints == null ? 0 : ints.length;
          // With 2 existing ints and a packed block of 3 varints, size is 3, the array has 5
          // slots, and indexes 2 to 4 are filled.
          int[] newArray = new int[ offset + size ];
          if( offset != 0 ) {
            System.arraycopy( ints, 0, newArray, 0, offset );
          }
          int i = offset;
          while( i < newArray.length ) {
            newArray[ i ] = in.readInt32();
            i++;
          }
          ints = newArray;
          in.popLimit( limit );
          break;
        }
        case 32:
        {
          // Tag 32 is field 4 in unpacked varint form.
          int length = WireUtil.repeatedFieldLength( in, 32 );
          int offset = longs == null ? 0 : longs.length;
          long[] newArray = new long[ offset + length ];
          if( offset != 0 ) {
            System.arraycopy( longs, 0, newArray, 0, offset );
          }
          for( int i = offset; i < newArray.length - 1; i++ ) {
            newArray[ i ] = in.readInt64();
            in.readTag();
          }
          newArray[ offset + length - 1 ] = in.readInt64();
          longs = newArray;
          break;
        }
        case 34:
        {
          // packed encoding: count the values first, then rewind and read them
          int length = in.readLength();
          int offset;
          // Same two-pass count and rewind as the packed ints, using int64 varints for tag 34
          // (field 4, length-delimited).
          int limit = in.pushLimit( length );
          int size = 0;
          int pos = in.getPosition();
          while( in.bytesUntilLimit() > 0 ) {
            in.readInt64();
            size++;
          }
          in.seek( pos );
          offset = longs == null ? 0 : longs.length;
          // New values go after any longs already present, so the old values come first.
          long[] newArray = new long[ offset + size ];
          if( offset != 0 ) {
            System.arraycopy( longs, 0, newArray, 0, offset );
          }
          int i = offset;
          while( i < newArray.length ) {
            newArray[ i ] = in.readInt64();
            i++;
          }
          longs = newArray;
          in.popLimit( limit );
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
    // count covers only non-null strings, because writeTo skips null entries and writes no tag for
    // them.
    int size = super.computeSize();
    int count;
    int dataSize;
    if( strings1 != null && strings1.length > 0 ) {
      dataSize = 0;
      count = 0;
      for( int i = 0; i < strings1.length; i++ ) {
        String element = strings1[ i ];
        if( element != null ) {
          count++;
          dataSize += CodedOutput.computeStringSizeNoTag( element );
        }
      }
      size += dataSize;
      // One tag byte per entry, because tags 10 and 18 are below 128.
      size += count * 1;
    }
    if( strings2 != null && strings2.length > 0 ) {
      dataSize = 0;
      count = 0;
      for( int i = 0; i < strings2.length; i++ ) {
        String element = strings2[ i ];
        if( element != null ) {
          count++;
          dataSize += CodedOutput.computeStringSizeNoTag( element );
        }
      }
      size += dataSize;
      size += count * 1;
    }
    if( ints != null && ints.length > 0 ) {
      dataSize = 0;
      for( int i = 0; i < ints.length; i++ ) {
        dataSize += CodedOutput.computeInt32SizeNoTag( ints[ i ] );
      }
      size += dataSize;
      // Every int is written with its own tag, so the tag bytes equal the array length; tag 24
      // fits in one byte.
      size += ints.length * 1;
    }
    if( longs != null && longs.length > 0 ) {
      dataSize = 0;
      for( int i = 0; i < longs.length; i++ ) {
        dataSize += CodedOutput.computeInt64SizeNoTag( longs[ i ] );
      }
      size += dataSize;
      // Tag 32 is also below 128, so each long adds exactly one tag byte on top of its varint
      // size.
      size += longs.length * 1;
    }
    return size;
  }
}
