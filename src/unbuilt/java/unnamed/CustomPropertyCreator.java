/*
 * Packs a CustomProperty into a Parcel as entries numbered 1 to 3: an int, a nested
 * CustomPropertyKey written with the caller's flags, and a string value. fromParcel unpacks them
 * by number into a new CustomProperty.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.internal.CustomProperty;

public class CustomPropertyCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(CustomProperty property, Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.ao(parcel);
    SafeParcelWriter.c(parcel, 1, property.aAD);
    SafeParcelWriter.a(parcel, 2, property.aVG, flags, false);
    SafeParcelWriter.a(parcel, 3, property.mValue, false);
    SafeParcelWriter.I(parcel, i);
  }
  
  public CustomProperty fromParcel(Parcel parcel)
  {
    int i = 0;
    String str = null;
    int j = SafeParcelReader.an(parcel);
    CustomPropertyKey key = null;
    // Any entry order is accepted, a repeated number keeps the last value read, and unknown
    // numbers go to SafeParcelReader.b.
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
        key = (CustomPropertyKey)SafeParcelReader.a(parcel, k, CustomPropertyKey.CREATOR);
        break;
      case 3: 
        str = SafeParcelReader.p(parcel, k);
      }
    }
    // Overshooting j raises ParcelReadException.
    if (parcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, parcel);
    }
    // An absent entry 3 yields a null value string, and an absent entry 2 yields a null key.
    return new CustomProperty(i, key, str);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }
  
  public CustomProperty[] newTypedArray(int size)
  {
    return new CustomProperty[size];
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newTypedArray(size);
  }
}
