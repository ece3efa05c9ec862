/*
 * Writes a VideoConfiguration to a parcel and reads it back as its Parcelable.Creator, using two
 * ints in fields 1 and 2, two strings in fields 3 and 4 and the version code in field 1000.
 * Unknown field numbers go to the default branch, missing fields keep 0 or null, and ending past
 * the end value throws ParcelReadException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.video.VideoConfiguration;

public class VideoConfigurationCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(VideoConfiguration paramVideoConfiguration, Parcel paramParcel, int paramInt)
  {
    int i = SafeParcelWriter.ao(paramParcel);
    SafeParcelWriter.c(paramParcel, 1, paramVideoConfiguration.Hf());
    SafeParcelWriter.c(paramParcel, 1000, paramVideoConfiguration.getVersionCode());
    SafeParcelWriter.c(paramParcel, 2, paramVideoConfiguration.Hg());
    // Field 3 comes from Hi and field 4 from Hh; the reader keeps this pairing when it fills str2
    // and str1.
    SafeParcelWriter.a(paramParcel, 3, paramVideoConfiguration.Hi(), false);
    SafeParcelWriter.a(paramParcel, 4, paramVideoConfiguration.Hh(), false);
    SafeParcelWriter.I(paramParcel, i);
  }

  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createVideoConfiguration(paramParcel);
  }

  public VideoConfiguration createVideoConfiguration(Parcel paramParcel)
  {
    int i = 0;
    int j = SafeParcelReader.an(paramParcel);
    String str1 = null;
    String str2 = null;
    int k = 0;
    int m = 0;
    while (paramParcel.dataPosition() < j)
    {
      int n = SafeParcelReader.am(paramParcel);
      switch (SafeParcelReader.hJ(n))
      {
      default:
        SafeParcelReader.b(paramParcel, n);
        break;
      case 1:
        m = SafeParcelReader.g(paramParcel, n);
        break;
      case 1000:
        k = SafeParcelReader.g(paramParcel, n);
        break;
      case 2:
        i = SafeParcelReader.g(paramParcel, n);
        break;
      case 3:
        str2 = SafeParcelReader.p(paramParcel, n);
        break;
      case 4:
        str1 = SafeParcelReader.p(paramParcel, n);
      }
    }
    if (paramParcel.dataPosition() != j)
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    // The constructor order is version, field 1, field 2, field 3, field 4, which is why str2
    // comes before str1.
    return new VideoConfiguration(k, m, i, str2, str1);
  }

  public VideoConfiguration[] createArray(int paramInt)
  {
    return new VideoConfiguration[paramInt];
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return createArray(paramInt);
  }
}
