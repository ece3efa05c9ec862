/*
 * Converts MessageWrapper to and from a Parcel using the tagged layout. Field 1 holds a nested
 * Message and field 1000 an int. The writer brackets both with an object header. The reader loops
 * over field headers up to the end position, decodes the nested Message with Message.CREATOR and
 * skips ids it does not know. If reading ends past that position it throws ParcelReadException, so
 * a malformed wrapper is never built.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.internal.MessageWrapper;

public class MessageWrapperCreator
  implements Parcelable.Creator
{
  public static void writeMessageWrapperToParcel(MessageWrapper paramMessageWrapper, Parcel paramParcel, int paramInt)
  {
    int i = ParcelWriter.beginObjectHeader(paramParcel);
    // The caller's flags are passed on to the nested Message's write.
    ParcelWriter.writeParcelable(paramParcel, 1, paramMessageWrapper.can, paramInt, false);
    ParcelWriter.writeInt(paramParcel, 1000, paramMessageWrapper.aAD);
    ParcelWriter.finishObjectHeader(paramParcel, i);
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createMessageWrapper(paramParcel);
  }
  
  public MessageWrapper createMessageWrapper(Parcel paramParcel)
  {
    // j marks where this wrapper's data ends in the Parcel.
    int j = ParcelReader.validateObjectHeader(paramParcel);
    int i = 0;
    Message localMessage = null;
    while (paramParcel.dataPosition() < j)
    {
      int k = ParcelReader.readHeader(paramParcel);
      switch (ParcelReader.getFieldId(k))
      {
      default: 
        ParcelReader.skipUnknownField(paramParcel, k);
        break;
      case 1: 
        // The nested Message is rebuilt by its own CREATOR from the bytes of this field.
        localMessage = (Message)ParcelReader.createParcelable(paramParcel, k, Message.CREATOR);
        break;
      case 1000: 
        // Last case, so no break is needed.
        i = ParcelReader.readInt(paramParcel, k);
      }
    }
    // Stopping beyond j means the fields overran the declared size, which fails the whole read.
    if (paramParcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    }
    // Argument order is the id-1000 int, then the id 1 Message. If field 1 was absent, the Message
    // is null.
    return new MessageWrapper(i, localMessage);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newMessageWrapperArray(paramInt);
  }
  
  /**
   * Typed array for Parcelable.Creator; elements start null.
   */
  public MessageWrapper[] newMessageWrapperArray(int paramInt)
  {
    return new MessageWrapper[paramInt];
  }
}
