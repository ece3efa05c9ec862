/*
 * Converts AppVisibleCustomProperties to and from an Android Parcel. writeToParcel emits entries
 * numbered 1 and 2 between calls to SafeParcelWriter.ao and SafeParcelWriter.I. fromParcel reads
 * entries up to the end position from SafeParcelReader.an and matches each one by that number.
 * createFromParcel and newArray are the untyped Parcelable.Creator entry points and delegate to
 * the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;
import com.google.android.gms.drive.metadata.internal.CustomProperty;

import java.util.ArrayList;

public class AppVisibleCustomPropertiesCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(AppVisibleCustomProperties properties, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, properties.aAD);
    SafeParcelWriter.c(parcel, 2, properties.aVE, false);
    SafeParcelWriter.I(parcel, i);
  }
  
  public AppVisibleCustomProperties fromParcel(Parcel parcel)
  {
    ArrayList list = null;
    int j = SafeParcelReader.an(parcel);
    int i = 0;
    // Entries may arrive in any order, and a repeated number overwrites the earlier value; numbers
    // other than 1 and 2 go to SafeParcelReader.b instead of being stored.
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
        list = SafeParcelReader.c(parcel, k, CustomProperty.CREATOR);
      }
    }
    if (parcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, parcel);
    }
    // Absent entries keep their starting values: 0 for the first argument and null, not an empty
    // list, for the second.
    return new AppVisibleCustomProperties(i, list);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public AppVisibleCustomProperties[] newTypedArray(int size)
  {
    return new AppVisibleCustomProperties[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
