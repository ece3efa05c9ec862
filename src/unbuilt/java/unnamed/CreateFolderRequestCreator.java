/*
 * Converts a CreateFolderRequest to and from a Parcel using three numbered entries: an int, then
 * two nested parcelables written with the caller's flags. fromParcel decodes entry 2 with
 * DriveId.CREATOR and entry 3 with MetadataBundle.CREATOR. The values in aUu and aUq must
 * therefore match those types.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.CreateFolderRequest;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class CreateFolderRequestCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(CreateFolderRequest request, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, request.aAD);
    SafeParcelWriter.a(parcel, 2, request.aUu, flags, false);
    SafeParcelWriter.a(parcel, 3, request.aUq, flags, false);
    SafeParcelWriter.I(parcel, i);
  }
  
  public CreateFolderRequest fromParcel(Parcel parcel)
  {
    MetadataBundle metadataBundle = null;
    int i = SafeParcelReader.an(parcel);
    int j = 0;
    DriveId driveId = null;
    // The loop runs while the position is before the end i from SafeParcelReader.an, and a number
    // other than 1 to 3 is handed to SafeParcelReader.b.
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
        break;
      case 3: 
        metadataBundle = (MetadataBundle)SafeParcelReader.a(parcel, k, MetadataBundle.CREATOR);
      }
    }
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    // Missing entries give 0 for j and null for driveId or metadataBundle.
    return new CreateFolderRequest(j, driveId, metadataBundle);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public CreateFolderRequest[] newTypedArray(int size)
  {
    return new CreateFolderRequest[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
