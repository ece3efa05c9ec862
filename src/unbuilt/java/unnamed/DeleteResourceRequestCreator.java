/*
 * Serializes a DeleteResourceRequest as two numbered entries, an int and a DriveId written with
 * the caller's flags, and fromParcel rebuilds it from them. The untyped createFromParcel and
 * newArray delegate to fromParcel and newTypedArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.DeleteResourceRequest;

public class DeleteResourceRequestCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(DeleteResourceRequest request, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, request.aAD);
    SafeParcelWriter.a(parcel, 2, request.aUg, flags, false);
    SafeParcelWriter.I(parcel, i);
  }
  
  public DeleteResourceRequest fromParcel(Parcel parcel)
  {
    int i = SafeParcelReader.an(parcel);
    int j = 0;
    DriveId driveId = null;
    // Reads until the position reaches i, and entries other than 1 and 2 go to SafeParcelReader.b.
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
        break;
      case 2: 
        driveId = (DriveId)SafeParcelReader.a(parcel, k, DriveId.CREATOR);
      }
    }
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    // If entry 2 never appears, driveId stays null and the request is built with it anyway; a
    // missing entry 1 gives 0.
    return new DeleteResourceRequest(j, driveId);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public DeleteResourceRequest[] newTypedArray(int size)
  {
    return new DeleteResourceRequest[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
