/*
 * Writes a CreateFileRequest into a Parcel as nine numbered entries and reads them back into a new
 * request. Entries 2 to 4 are nested parcelables, written with the caller's flags and rebuilt
 * through the DriveId, MetadataBundle and Contents creators. The other entries are ints, an
 * Integer, a boolean and a string. fromParcel collects values in locals that keep their initial
 * value when an entry is absent, then calls the constructor once.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.CreateFileRequest;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class CreateFileRequestCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(CreateFileRequest request, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, request.aAD);
    SafeParcelWriter.a(parcel, 2, request.aUu, flags, false);
    SafeParcelWriter.a(parcel, 3, request.aUq, flags, false);
    SafeParcelWriter.a(parcel, 4, request.aUi, flags, false);
    SafeParcelWriter.a(parcel, 5, request.aUt, false);
    SafeParcelWriter.a(parcel, 6, request.aTZ);
    SafeParcelWriter.a(parcel, 7, request.aUa, false);
    SafeParcelWriter.c(parcel, 8, request.aUv);
    SafeParcelWriter.c(parcel, 9, request.aUw);
    SafeParcelWriter.I(parcel, i);
  }
  
  public CreateFileRequest fromParcel(Parcel parcel)
  {
    // The locals are declared out of entry order, so match each one to the case that assigns it: m
    // is entry 1, j is entry 8 and i is entry 9.
    int i = 0;
    String str = null;
    int k = SafeParcelReader.an(parcel);
    int j = 0;
    boolean bool = false;
    Integer integer = null;
    Contents contents = null;
    MetadataBundle metadataBundle = null;
    DriveId driveId = null;
    int m = 0;
    int i2;
    while (parcel.dataPosition() < k)
    {
      // A repeated entry number overwrites the earlier value, and any number outside 1 to 9 is
      // handed to SafeParcelReader.b.
      i2 = SafeParcelReader.am(parcel);
      switch (SafeParcelReader.hJ(i2))
      {
      default: 
        SafeParcelReader.b(parcel, i2);
        break;
      case 1: 
        m = SafeParcelReader.g(parcel, i2);
        break;
      case 2: 
        driveId = (DriveId)SafeParcelReader.a(parcel, i2, DriveId.CREATOR);
        break;
      case 3: 
        metadataBundle = (MetadataBundle)SafeParcelReader.a(parcel, i2, MetadataBundle.CREATOR);
        break;
      case 4: 
        contents = (Contents)SafeParcelReader.a(parcel, i2, Contents.CREATOR);
        break;
      case 5: 
        integer = SafeParcelReader.h(parcel, i2);
        break;
      case 6: 
        bool = SafeParcelReader.c(parcel, i2);
        break;
      case 7: 
        str = SafeParcelReader.p(parcel, i2);
        break;
      case 8: 
        j = SafeParcelReader.g(parcel, i2);
        break;
      case 9: 
        i = SafeParcelReader.g(parcel, i2);
      }
    }
    // Stopping past k means an entry overran the declared end, and the read aborts with
    // ParcelReadException.
    if (parcel.dataPosition() != k) {
      throw new ParcelReadException("Overread allowed size end=" + k, parcel);
    }
    // Arguments run in entry order 1 to 9, which is why m, not i, comes first.
    return new CreateFileRequest(m, driveId, metadataBundle, contents, integer, bool, str, j, i);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public CreateFileRequest[] newTypedArray(int size)
  {
    return new CreateFileRequest[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
