/*
 * Transfers a MetadataBundle through a Parcel as entry 1, an int, and entry 2, an Android Bundle,
 * and fromParcel restores both into a new MetadataBundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class MetadataBundleCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(MetadataBundle metadataBundle, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, metadataBundle.aAD);
    SafeParcelWriter.a(parcel, 2, metadataBundle.aVH, false);
    SafeParcelWriter.I(parcel, i);
  }
  
  public MetadataBundle fromParcel(Parcel parcel)
  {
    int i = 0;
    Bundle bundle = null;
    int j = SafeParcelReader.an(parcel);
    // Entries other than 1 and 2 go to SafeParcelReader.b, and a repeated entry replaces the
    // earlier value.
    while (parcel.dataPosition() < j)
    {
      int k = SafeParcelReader.am(parcel);
      switch (SafeParcelReader.hJ(k))
      {
      default: 
        SafeParcelReader.b(parcel, k);
        break;
      case 1: 
        i = SafeParcelReader.g(parcel, k);
        break;
      case 2: 
        bundle = SafeParcelReader.r(parcel, k);
      }
    }
    // Overshooting j throws ParcelReadException rather than returning a bundle read past its
    // bounds.
    if (parcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, parcel);
    }
    // bundle is null if entry 2 never appeared.
    return new MetadataBundle(i, bundle);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public MetadataBundle[] newTypedArray(int size)
  {
    return new MetadataBundle[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
