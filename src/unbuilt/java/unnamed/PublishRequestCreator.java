/*
 * Converts PublishRequest to and from a Parcel in the tagged layout. The writer emits nine fields
 * under ids 1 to 9 inside an object header: an int, two nested Parcelables, two binders from the
 * UE() and UF() accessors, two strings and two booleans. createPublishRequest reads headers until
 * the end position and routes each id to a local. It then passes the locals to the constructor in
 * id order, with defaults for any field that was absent. An overrun past the end position throws
 * ParcelReadException.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.internal.MessageWrapper;
import com.google.android.gms.nearby.messages.internal.PublishRequest;

public class PublishRequestCreator
  implements Parcelable.Creator
{
  public static void writePublishRequestToParcel(PublishRequest paramPublishRequest, Parcel paramParcel, int paramInt)
  {
    // Each field below must sit between this call and finishObjectHeader, which takes its result.
    int i = ParcelWriter.beginObjectHeader(paramParcel);
    // Id 1 carries aAD and becomes the first constructor argument on read.
    ParcelWriter.writeInt(paramParcel, 1, paramPublishRequest.aAD);
    // cao is read back with MessageWrapper.CREATOR and cap with Strategy.CREATOR; paramInt is
    // passed on to both nested writes.
    ParcelWriter.writeParcelable(paramParcel, 2, paramPublishRequest.cao, paramInt, false);
    ParcelWriter.writeParcelable(paramParcel, 3, paramPublishRequest.cap, paramInt, false);
    // Binders for ids 4 and 8 come from the accessors UE() and UF(), not from fields.
    ParcelWriter.writeIBinder(paramParcel, 4, paramPublishRequest.UE(), false);
    // Ids 5 and 6 are cam then caq; the reader stores them in str1 then str2.
    ParcelWriter.writeString(paramParcel, 5, paramPublishRequest.cam, false);
    ParcelWriter.writeString(paramParcel, 6, paramPublishRequest.caq, false);
    // Booleans: car under id 7, cat under id 9, with a binder between them under id 8.
    ParcelWriter.writeBoolean(paramParcel, 7, paramPublishRequest.car);
    ParcelWriter.writeIBinder(paramParcel, 8, paramPublishRequest.UF(), false);
    ParcelWriter.writeBoolean(paramParcel, 9, paramPublishRequest.cat);
    ParcelWriter.finishObjectHeader(paramParcel, i);
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createPublishRequest(paramParcel);
  }
  
  public PublishRequest createPublishRequest(Parcel paramParcel)
  {
    // Every local starts at null, false or 0, so a field missing from the Parcel reaches the
    // constructor with that default.
    IBinder localIBinder2 = null;
    boolean bool2 = false;
    boolean bool1 = false;
    // j is the end position of this object; reading stops there.
    int j = ParcelReader.validateObjectHeader(paramParcel);
    String str2 = null;
    String str1 = null;
    IBinder localIBinder1 = null;
    Strategy strategy = null;
    MessageWrapper wrapper = null;
    int i = 0;
    while (paramParcel.dataPosition() < j)
    {
      int k = ParcelReader.readHeader(paramParcel);
      switch (ParcelReader.getFieldId(k))
      {
      // Unknown ids go to skipUnknownField instead of failing.
      default: 
        ParcelReader.skipUnknownField(paramParcel, k);
        break;
      case 1: 
        i = ParcelReader.readInt(paramParcel, k);
        break;
      case 2: 
        wrapper = (MessageWrapper)ParcelReader.createParcelable(paramParcel, k, MessageWrapper.CREATOR);
        break;
      case 3: 
        strategy = (Strategy)ParcelReader.createParcelable(paramParcel, k, Strategy.CREATOR);
        break;
      case 4: 
        localIBinder1 = ParcelReader.readIBinder(paramParcel, k);
        break;
      case 5: 
        // Note the naming: id 5 fills str1 and id 6 fills str2, matching constructor slots 5 and
        // 6.
        str1 = ParcelReader.createString(paramParcel, k);
        break;
      case 6: 
        str2 = ParcelReader.createString(paramParcel, k);
        break;
      case 7: 
        // bool1 is id 7 and bool2 is id 9; id 8, the second binder, lies between them.
        bool1 = ParcelReader.readBoolean(paramParcel, k);
        break;
      case 8: 
        localIBinder2 = ParcelReader.readIBinder(paramParcel, k);
        break;
      case 9: 
        // Last case, so it needs no break.
        bool2 = ParcelReader.readBoolean(paramParcel, k);
      }
    }
    // A position beyond j means some field ran past the object's declared size.
    if (paramParcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    }
    // Arguments follow field ids 1 to 9 in order, so the Parcel and the constructor must stay
    // aligned if a field is added.
    return new PublishRequest(i, wrapper, strategy, localIBinder1, str1, str2, bool1, localIBinder2, bool2);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newPublishRequestArray(paramInt);
  }
  
  /**
   * Typed array for Parcelable.Creator; slots start null.
   */
  public PublishRequest[] newPublishRequestArray(int paramInt)
  {
    return new PublishRequest[paramInt];
  }
}
