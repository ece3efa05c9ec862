/*
 * Converts RegisterStatusCallbackRequest to and from a Parcel in the tagged layout. Five fields
 * are written under ids 1 to 5: versionCode, the binders from UE() and UG(), the boolean cav and
 * the string cam. The reader walks field headers to the end position, routes ids 1 to 5 to locals
 * and skips any other id. It builds the request with arguments in id order and throws
 * ParcelReadException if reading ran past the end.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.internal.RegisterStatusCallbackRequest;

public class RegisterStatusCallbackRequestCreator
  implements Parcelable.Creator
{
  public static void writeRegisterStatusCallbackRequestToParcel(RegisterStatusCallbackRequest paramRegisterStatusCallbackRequest, Parcel paramParcel, int paramInt)
  {
    // paramInt is reused to hold the header position. No field here is a nested Parcelable, so the
    // incoming flags are never needed.
    paramInt = ParcelWriter.beginObjectHeader(paramParcel);
    ParcelWriter.writeInt(paramParcel, 1, paramRegisterStatusCallbackRequest.versionCode);
    // Ids 2 and 3 hold the binders from UE() and UG(); on read they become firstBinder and
    // secondBinder in that order.
    ParcelWriter.writeIBinder(paramParcel, 2, paramRegisterStatusCallbackRequest.UE(), false);
    ParcelWriter.writeIBinder(paramParcel, 3, paramRegisterStatusCallbackRequest.UG(), false);
    // The id 4 boolean comes from cav and the id 5 string from cam.
    ParcelWriter.writeBoolean(paramParcel, 4, paramRegisterStatusCallbackRequest.cav);
    ParcelWriter.writeString(paramParcel, 5, paramRegisterStatusCallbackRequest.cam, false);
    // Closes the object using the position that overwrote paramInt.
    ParcelWriter.finishObjectHeader(paramParcel, paramInt);
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createRegisterStatusCallbackRequest(paramParcel);
  }
  
  public RegisterStatusCallbackRequest createRegisterStatusCallbackRequest(Parcel paramParcel)
  {
    // Locals default to false, null or 0, and an absent field is passed to the constructor that
    // way.
    boolean bool = false;
    // j is where this object's bytes end.
    int j = ParcelReader.validateObjectHeader(paramParcel);
    IBinder firstBinder = null;
    IBinder secondBinder = null;
    String str = null;
    int i = 0;
    while (paramParcel.dataPosition() < j)
    {
      int k = ParcelReader.readHeader(paramParcel);
      switch (ParcelReader.getFieldId(k))
      {
      default: 
        // Ids outside 1 to 5 are skipped, not rejected.
        ParcelReader.skipUnknownField(paramParcel, k);
        break;
      case 1: 
        i = ParcelReader.readInt(paramParcel, k);
        break;
      case 2: 
        // The id 2 binder is UE() on the writer side and goes to constructor slot 2.
        firstBinder = ParcelReader.readIBinder(paramParcel, k);
        break;
      case 3: 
        // The id 3 binder is UG() and goes to slot 3.
        secondBinder = ParcelReader.readIBinder(paramParcel, k);
        break;
      case 4: 
        bool = ParcelReader.readBoolean(paramParcel, k);
        break;
      case 5: 
        // Last case, so no break is needed.
        str = ParcelReader.createString(paramParcel, k);
      }
    }
    // Ending beyond j means a field overran the declared size, and the read throws.
    if (paramParcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    }
    // Arguments are in id order 1 to 5: version, the two binders, the boolean, the string.
    return new RegisterStatusCallbackRequest(i, firstBinder, secondBinder, bool, str);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newRegisterStatusCallbackRequestArray(paramInt);
  }
  
  /**
   * Typed array for Parcelable.Creator; elements are null.
   */
  public RegisterStatusCallbackRequest[] newRegisterStatusCallbackRequestArray(int paramInt)
  {
    return new RegisterStatusCallbackRequest[paramInt];
  }
}
