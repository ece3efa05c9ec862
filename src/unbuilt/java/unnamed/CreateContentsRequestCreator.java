/*
 * Moves a CreateContentsRequest through an Android Parcel as two numbered int entries, and
 * fromParcel reverses writeToParcel by entry number.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.CreateContentsRequest;

public class CreateContentsRequestCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(CreateContentsRequest request, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, request.aAD);
    SafeParcelWriter.c(parcel, 2, request.aSZ);
    SafeParcelWriter.I(parcel, i);
  }
  
  public CreateContentsRequest fromParcel(Parcel parcel)
  {
    int k = 0;
    int i = SafeParcelReader.an(parcel);
    // If entry 2 is missing, the request is built with 536870912 here instead of 0, while a
    // missing entry 1 falls back to 0.
    int j = 536870912;
    while (parcel.dataPosition() < i)
    {
      int n = SafeParcelReader.am(parcel);
      switch (SafeParcelReader.hJ(n))
      {
      default: 
        SafeParcelReader.b(parcel, n);
        break;
      case 1: 
        k = SafeParcelReader.g(parcel, n);
        break;
      case 2: 
        j = SafeParcelReader.g(parcel, n);
      }
    }
    // A position past i means the last entry overran the declared end, which raises
    // ParcelReadException.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    // Arguments follow entry order, entry 1 then entry 2.
    return new CreateContentsRequest(k, j);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public CreateContentsRequest[] newTypedArray(int size)
  {
    return new CreateContentsRequest[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
