/*
 * Serializes a ParentDriveIdSet as an int and a list of PartialDriveId entries, numbered 1 and 2.
 * fromParcel rebuilds it and reads the list through PartialDriveId.CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.ParentDriveIdSet;
import com.google.android.gms.drive.metadata.internal.PartialDriveId;

import java.util.ArrayList;

public class ParentDriveIdSetCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(ParentDriveIdSet set, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, set.aAD);
    SafeParcelWriter.c(parcel, 2, set.aVI, false);
    SafeParcelWriter.I(parcel, i);
  }
  
  public ParentDriveIdSet fromParcel(Parcel parcel)
  {
    ArrayList list = null;
    int j = SafeParcelReader.an(parcel);
    int i = 0;
    // The loop consumes entries until the end j, and unmatched numbers go to SafeParcelReader.b.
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
        list = SafeParcelReader.c(parcel, k, PartialDriveId.CREATOR);
      }
    }
    // A position past j means the data overran its bounds, which throws ParcelReadException.
    if (parcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, parcel);
    }
    // Without entry 2 the set is built with a null list, not an empty one; without entry 1 the
    // first argument is 0.
    return new ParentDriveIdSet(i, list);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public ParentDriveIdSet[] newTypedArray(int size)
  {
    return new ParentDriveIdSet[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
