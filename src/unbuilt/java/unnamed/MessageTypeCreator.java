/*
 * Converts MessageType to and from a Parcel in the tagged-field layout of ParcelWriter and
 * ParcelReader. writeMessageTypeToParcel brackets three tagged fields with an object header.
 * createMessageType reads field headers until the header's end position and dispatches on field
 * id, so field order on the wire does not matter and absent fields keep defaults. A read that ends
 * past the end position raises ParcelReadException instead of returning an object.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.internal.MessageType;

public class MessageTypeCreator
  implements Parcelable.Creator
{
  public static void writeMessageTypeToParcel(MessageType paramMessageType, Parcel paramParcel, int paramInt)
  {
    // The value returned here is handed to finishObjectHeader; every field must be written between
    // the two calls.
    int i = ParcelWriter.beginObjectHeader(paramParcel);
    ParcelWriter.writeString(paramParcel, 1, paramMessageType.aRj, false);
    // Field ids need not be consecutive: the int aAD sits under id 1000, between the id 1 and id 2
    // strings.
    ParcelWriter.writeInt(paramParcel, 1000, paramMessageType.aAD);
    ParcelWriter.writeString(paramParcel, 2, paramMessageType.type, false);
    ParcelWriter.finishObjectHeader(paramParcel, i);
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createMessageType(paramParcel);
  }
  
  public MessageType createMessageType(Parcel paramParcel)
  {
    // j is the position where this object's data ends; the loop below stops there.
    int j = ParcelReader.validateObjectHeader(paramParcel);
    int i = 0;
    String str2 = null;
    String str1 = null;
    while (paramParcel.dataPosition() < j)
    {
      int k = ParcelReader.readHeader(paramParcel);
      // Dispatch is by id, not position. The writer emits 1, 1000, 2, but any order parses the
      // same.
      switch (ParcelReader.getFieldId(k))
      {
      default: 
        // Ids this reader does not know are handed to skipUnknownField rather than treated as an
        // error.
        ParcelReader.skipUnknownField(paramParcel, k);
        break;
      case 1: 
        str2 = ParcelReader.createString(paramParcel, k);
        break;
      case 2: 
        str1 = ParcelReader.createString(paramParcel, k);
        break;
      case 1000: 
        // No break is needed: this is the last case in the switch.
        i = ParcelReader.readInt(paramParcel, k);
      }
    }
    // Ending beyond j means a field claimed more bytes than the object held, so parsing fails
    // instead of returning partial data.
    if (paramParcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    }
    // Argument order is not id order: first the id-1000 int, then the id 1 string, then the id 2
    // string. A missing field arrives as 0 or null.
    return new MessageType(i, str2, str1);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newMessageTypeArray(paramInt);
  }
  
  /**
   * Array factory that Parcelable.Creator needs for typed arrays; every slot starts null.
   */
  public MessageType[] newMessageTypeArray(int paramInt)
  {
    return new MessageType[paramInt];
  }
}
