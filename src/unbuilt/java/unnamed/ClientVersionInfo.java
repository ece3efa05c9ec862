/*
 * Holds an int status and two strings, and converts them to and from the tag/value wire format.
 * writeTo skips a status of 0 and empty strings, and computeSize counts exactly the fields that
 * writeTo writes, in the same way. parseFields reads tags in a loop, returns on tag 0 or when
 * parseUnknownField returns false, and keeps a status only if it is in the accepted range. equals
 * and hashCode compare the strings in a null-safe way and treat null and empty unknown fields as
 * equal.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ClientVersionInfo
  extends MessageBase
{

  /** Field 1: enum value from 0 to 26; other values are ignored when parsing. */
  public int status;

  /** <code>optional string label = 2;</code> */
  public String label;

  /** <code>optional string version = 3;</code> */
  public String version;

  public ClientVersionInfo()
  {
    reset();
  }

  public ClientVersionInfo reset()
  {
    status = 0;
    label = "";
    version = "";
    unknownFields = null;
    // cachedSize is overwritten with the fields, so a size from earlier values is not kept.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo( final CodedOutput out )
    throws OutputException
  {
    // A zero status and empty strings are left out, so a message in its default state writes only
    // its unknown fields.
    if( status != 0 ) {
      out.writeInt32( 1, status );
    }
    if( !label.equals( "" ) ) {
      out.writeString( 2, label );
    }
    if( !version.equals( "" ) ) {
      out.writeString( 3, version );
    }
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
    } else if( obj instanceof ClientVersionInfo ) {
      ClientVersionInfo other = ( ClientVersionInfo )obj;
      // Both strings are compared with null checks, so two messages with null labels are equal.
      result = this.status == other.status
                && ( this.label == null ? other.label == null : this.label.equals( other.label ) )
                && ( this.version == null ? other.version == null : this.version.equals( other.version ) );
      if( result ) {
        if( this.unknownFields != null && !this.unknownFields.isEmpty() ) {
          result = this.unknownFields.equals( other.unknownFields );
        } else {
          // A null set and an empty set of unknown fields count as equal here, and hashCode gives
          // 0 for both.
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
    hash = 31 * hash + status;
    hash = 31 * hash + ( label == null ? 0 : label.hashCode() );
    hash = 31 * hash + ( version == null ? 0 : version.hashCode() );
    return 31 * hash + ( ( this.unknownFields != null && !this.unknownFields.isEmpty() ) ? this.unknownFields.hashCode() : 0 );
  }

  //////////////////
  // Parsing

  public ClientVersionInfo parseFields( final CodedInput in )
    throws UnsupportedEncodingException, InvalidInputException
  {
    for( ;; ) {
      int tag = in.readTag();
      switch( tag ) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint (1 << 3 | 0); tags 18 and 26 are fields 2 and 3,
        // length-delimited.
        case 8:
        {
          int temp = in.readInt32();
          switch( temp ) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
              // A value outside 0 to 26, such as 30, is read and then ignored, so status keeps
              // whatever value it held before.
              this.status = temp;
              break;
          }
          break;
        }
        case 18:
        {
          this.label = in.readString();
          break;
        }
        case 26:
        {
          this.version = in.readString();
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
    // Starts from the base class's size for unknown fields, then adds only the fields that writeTo
    // emits.
    int size = super.computeSize();
    if( status != 0 ) {
      size += CodedOutput.computeInt32Size( 1, this.status );
    }
    if( !label.equals( "" ) ) {
      size += CodedOutput.computeStringSize( 2, this.label );
    }
    if( !version.equals( "" ) ) {
      size += CodedOutput.computeStringSize( 3, this.version );
    }
    return size;
  }

}
