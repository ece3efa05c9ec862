/*
 * Serializes a DisconnectRequest as a single int entry numbered 1 and reads it back, and the
 * untyped Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.DisconnectRequest;

public class DisconnectRequestCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(DisconnectRequest request, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, request.aAD);
    SafeParcelWriter.I(parcel, i);
  }
  
  public DisconnectRequest fromParcel(Parcel parcel)
  {
    int i = SafeParcelReader.an(parcel);
    int j = 0;
    // Every entry besides 1 is passed to SafeParcelReader.b, so only entry 1 affects the result.
    while (parcel.dataPosition() < i)
    {
      int k = SafeParcelReader.am(parcel);
      switch (SafeParcelReader.hJ(k))
      {
      default: 
        SafeParcelReader.b(parcel, k);
        break;
      case 1: 
        j = SafeParcelReader.g(parcel, k);
      }
    }
    // Stopping anywhere past i throws ParcelReadException.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    // j is 0 when entry 1 is absent, including an empty section where the loop never runs.
    return new DisconnectRequest(j);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public DisconnectRequest[] newTypedArray(int size)
  {
    return new DisconnectRequest[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
