/*
 * Converts UnpublishRequest to and from a Parcel in the tagged layout. Six fields go under ids 1
 * to 6: the int aAD, the nested cao, the binder from UE(), the strings cam and caq, and the
 * boolean cat. The reader walks headers to the end position, decodes id 2 with
 * MessageWrapper.CREATOR and skips unknown ids. It calls the constructor with the locals in id
 * order and throws ParcelReadException if reading ran past the end.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.internal.MessageWrapper;
import com.google.android.gms.nearby.messages.internal.UnpublishRequest;

public class UnpublishRequestCreator
  implements Parcelable.Creator
{
  public static void writeUnpublishRequestToParcel(UnpublishRequest paramUnpublishRequest, Parcel paramParcel, int paramInt)
  {
    // Every field must be written between this call and finishObjectHeader, which takes its
    // result.
    int i = ParcelWriter.beginObjectHeader(paramParcel);
    ParcelWriter.writeInt(paramParcel, 1, paramUnpublishRequest.aAD);
    // The nested wrapper receives the caller's paramInt.
    ParcelWriter.writeParcelable(paramParcel, 2, paramUnpublishRequest.cao, paramInt, false);
    // The binder comes from the UE() accessor and is read back as binder.
    ParcelWriter.writeIBinder(paramParcel, 3, paramUnpublishRequest.UE(), false);
    // Ids 4 and 5 are cam and caq; on read they become str1 and str2.
    ParcelWriter.writeString(paramParcel, 4, paramUnpublishRequest.cam, false);
    ParcelWriter.writeString(paramParcel, 5, paramUnpublishRequest.caq, false);
    // cat is the final field, id 6.
    ParcelWriter.writeBoolean(paramParcel, 6, paramUnpublishRequest.cat);
    ParcelWriter.finishObjectHeader(paramParcel, i);
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createUnpublishRequest(paramParcel);
  }
  
  public UnpublishRequest createUnpublishRequest(Parcel paramParcel)
  {
    // Locals default to false, null or 0, which is what a missing field yields.
    boolean bool = false;
    // j is the end position of this object's data.
    int j = ParcelReader.validateObjectHeader(paramParcel);
    String str2 = null;
    String str1 = null;
    IBinder binder = null;
    MessageWrapper wrapper = null;
    int i = 0;
    while (paramParcel.dataPosition() < j)
    {
      int k = ParcelReader.readHeader(paramParcel);
      switch (ParcelReader.getFieldId(k))
      {
      default: 
        // Ids beyond 1 to 6 are skipped, not rejected.
        ParcelReader.skipUnknownField(paramParcel, k);
        break;
      case 1: 
        i = ParcelReader.readInt(paramParcel, k);
        break;
      case 2: 
        // The wrapper is rebuilt by MessageWrapper.CREATOR from this field.
        wrapper = (MessageWrapper)ParcelReader.createParcelable(paramParcel, k, MessageWrapper.CREATOR);
        break;
      case 3: 
        binder = ParcelReader.readIBinder(paramParcel, k);
        break;
      case 4: 
        str1 = ParcelReader.createString(paramParcel, k);
        break;
      case 5: 
        str2 = ParcelReader.createString(paramParcel, k);
        break;
      case 6: 
        // Last case, so no break is needed.
        bool = ParcelReader.readBoolean(paramParcel, k);
      }
    }
    // Stopping beyond j means a field overran the declared size, and the read fails.
    if (paramParcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    }
    // Arguments follow ids 1 to 6: version, wrapper, binder, id 4 string, id 5 string, boolean.
    return new UnpublishRequest(i, wrapper, binder, str1, str2, bool);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newUnpublishRequestArray(paramInt);
  }
  
  /**
   * Typed array for Parcelable.Creator; elements start null.
   */
  public UnpublishRequest[] newUnpublishRequestArray(int paramInt)
  {
    return new UnpublishRequest[paramInt];
  }
}
