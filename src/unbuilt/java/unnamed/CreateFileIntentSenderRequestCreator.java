/*
 * Serializes a CreateFileIntentSenderRequest to a Parcel as six numbered entries and rebuilds it
 * from them. Entries 2 and 5 hold nested parcelables, written with the caller's flags and read
 * back through MetadataBundle.CREATOR and DriveId.CREATOR. The other entries hold two ints, a
 * string and an Integer. createFromParcel and newArray forward to the typed fromParcel and
 * newTypedArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.CreateFileIntentSenderRequest;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class CreateFileIntentSenderRequestCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(CreateFileIntentSenderRequest request, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, request.aAD);
    SafeParcelWriter.a(parcel, 2, request.aUq, flags, false);
    SafeParcelWriter.c(parcel, 3, request.aSY);
    SafeParcelWriter.a(parcel, 4, request.aUr, false);
    SafeParcelWriter.a(parcel, 5, request.aUs, flags, false);
    SafeParcelWriter.a(parcel, 6, request.aUt, false);
    SafeParcelWriter.I(parcel, i);
  }
  
  public CreateFileIntentSenderRequest fromParcel(Parcel parcel)
  {
    int k = 0;
    Integer integer = null;
    int m = SafeParcelReader.an(parcel);
    DriveId driveId = null;
    String str = null;
    MetadataBundle metadataBundle = null;
    int i = 0;
    // Entries are matched by number, so their order in the parcel does not matter; if a number
    // repeats, the later value wins, and unmatched numbers go to SafeParcelReader.b.
    while (parcel.dataPosition() < m)
    {
      int i2 = SafeParcelReader.am(parcel);
      switch (SafeParcelReader.hJ(i2))
      {
      default: 
        SafeParcelReader.b(parcel, i2);
        break;
      case 1: 
        k = SafeParcelReader.g(parcel, i2);
        break;
      case 2: 
        metadataBundle = (MetadataBundle)SafeParcelReader.a(parcel, i2, MetadataBundle.CREATOR);
        break;
      case 3: 
        i = SafeParcelReader.g(parcel, i2);
        break;
      case 4: 
        str = SafeParcelReader.p(parcel, i2);
        break;
      case 5: 
        driveId = (DriveId)SafeParcelReader.a(parcel, i2, DriveId.CREATOR);
        break;
      case 6: 
        // integer stays null when entry 6 is absent, unlike the int entries, which default to 0.
        integer = SafeParcelReader.h(parcel, i2);
      }
    }
    if (parcel.dataPosition() != m) {
      throw new ParcelReadException("Overread allowed size end=" + m, parcel);
    }
    // Constructor arguments are in entry order 1 to 6, so reordering the cases or the arguments
    // would swap values of the same type, such as entries 1 and 3.
    return new CreateFileIntentSenderRequest(k, metadataBundle, i, str, driveId, integer);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public CreateFileIntentSenderRequest[] newTypedArray(int size)
  {
    return new CreateFileIntentSenderRequest[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
