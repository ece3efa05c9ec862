/*
 * Parcels a VideoEntity and rebuilds it as its Parcelable.Creator. It writes the duration in field
 * 1, a string in field 2, longs in fields 3 and 4 with the start time in 4, the package name in
 * field 5 and the version code in field 1000. Unknown numbers go to the default branch, and a read
 * that ends past the end value throws ParcelReadException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.video.VideoEntity;

public class VideoEntityCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(VideoEntity paramVideoEntity, Parcel paramParcel, int paramInt)
  {
    int i = SafeParcelWriter.ao(paramParcel);
    SafeParcelWriter.c(paramParcel, 1, paramVideoEntity.getDuration());
    SafeParcelWriter.c(paramParcel, 1000, paramVideoEntity.getVersionCode());
    SafeParcelWriter.a(paramParcel, 2, paramVideoEntity.Hd(), false);
    SafeParcelWriter.a(paramParcel, 3, paramVideoEntity.He());
    SafeParcelWriter.a(paramParcel, 4, paramVideoEntity.getStartTime());
    SafeParcelWriter.a(paramParcel, 5, paramVideoEntity.getPackageName(), false);
    SafeParcelWriter.I(paramParcel, i);
  }

  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createVideoEntity(paramParcel);
  }

  public VideoEntity createVideoEntity(Parcel paramParcel)
  {
    long l1 = 0L;
    int i = 0;
    int j = SafeParcelReader.an(paramParcel);
    long l2 = 0L;
    String str1 = null;
    String str2 = null;
    int m = 0;
    while (paramParcel.dataPosition() < j)
    {
      int k = SafeParcelReader.am(paramParcel);
      switch (SafeParcelReader.hJ(k))
      {
      default:
        SafeParcelReader.b(paramParcel, k);
        break;
      case 1:
        i = SafeParcelReader.g(paramParcel, k);
        break;
      case 1000:
        m = SafeParcelReader.g(paramParcel, k);
        break;
      case 2:
        str1 = SafeParcelReader.p(paramParcel, k);
        break;
      case 3:
        l2 = SafeParcelReader.i(paramParcel, k);
        break;
      case 4:
        // The start time from field 4 goes into l1, which the constructor takes after l2 from
        // field 3.
        l1 = SafeParcelReader.i(paramParcel, k);
        break;
      case 5:
        str2 = SafeParcelReader.p(paramParcel, k);
      }
    }
    if (paramParcel.dataPosition() != j)
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    // The arguments run version, duration, the field 2 string, field 3, start time, package name;
    // missing ints and longs stay 0 and missing strings stay null.
    return new VideoEntity(m, i, str1, l2, l1, str2);
  }

  public VideoEntity[] createArray(int paramInt)
  {
    return new VideoEntity[paramInt];
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return createArray(paramInt);
  }
}
