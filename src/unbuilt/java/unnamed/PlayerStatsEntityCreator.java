/*
 * Writes a PlayerStatsEntity to a parcel as numbered fields and rebuilds one from a parcel, as its
 * Parcelable.Creator. The reader loops until the parcel position reaches the end value taken at
 * the start, choosing a case by each header's field number. Numbers without a case go to the
 * default branch, fields missing from the parcel keep their zero or null defaults, and ending
 * anywhere but that end raises ParcelReadException.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.stats.PlayerStatsEntity;

public class PlayerStatsEntityCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(PlayerStatsEntity paramPlayerStatsEntity, Parcel paramParcel, int paramInt)
  {
    int i = SafeParcelWriter.ao(paramParcel);
    SafeParcelWriter.a(paramParcel, 1, paramPlayerStatsEntity.GU());
    // The version code goes under field 1000, apart from the data fields 1 to 8, and the reader
    // passes it to the constructor first.
    SafeParcelWriter.c(paramParcel, 1000, paramPlayerStatsEntity.getVersionCode());
    SafeParcelWriter.a(paramParcel, 2, paramPlayerStatsEntity.GV());
    SafeParcelWriter.c(paramParcel, 3, paramPlayerStatsEntity.GW());
    SafeParcelWriter.c(paramParcel, 4, paramPlayerStatsEntity.GX());
    SafeParcelWriter.c(paramParcel, 5, paramPlayerStatsEntity.GY());
    SafeParcelWriter.a(paramParcel, 6, paramPlayerStatsEntity.GZ());
    SafeParcelWriter.a(paramParcel, 7, paramPlayerStatsEntity.Ha());
    SafeParcelWriter.a(paramParcel, 8, paramPlayerStatsEntity.Hb(), false);
    SafeParcelWriter.I(paramParcel, i);
  }

  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createPlayerStatsEntity(paramParcel);
  }

  public PlayerStatsEntity createPlayerStatsEntity(Parcel paramParcel)
  {
    int i = 0;
    float f1 = 0.0F;
    int j = SafeParcelReader.an(paramParcel);
    Bundle localBundle = null;
    float f2 = 0.0F;
    int k = 0;
    int m = 0;
    float f3 = 0.0F;
    float f4 = 0.0F;
    int n = 0;
    while (paramParcel.dataPosition() < j)
    {
      int i1 = SafeParcelReader.am(paramParcel);
      switch (SafeParcelReader.hJ(i1))
      {
      default:
        SafeParcelReader.b(paramParcel, i1);
        break;
      case 1:
        f4 = SafeParcelReader.l(paramParcel, i1);
        break;
      case 2:
        f3 = SafeParcelReader.l(paramParcel, i1);
        break;
      case 3:
        m = SafeParcelReader.g(paramParcel, i1);
        break;
      case 4:
        k = SafeParcelReader.g(paramParcel, i1);
        break;
      case 5:
        i = SafeParcelReader.g(paramParcel, i1);
        break;
      case 6:
        f2 = SafeParcelReader.l(paramParcel, i1);
        break;
      case 7:
        f1 = SafeParcelReader.l(paramParcel, i1);
        break;
      case 1000:
        n = SafeParcelReader.g(paramParcel, i1);
        break;
      case 8:
        localBundle = SafeParcelReader.r(paramParcel, i1);
      }
    }
    // The loop exits only when the position reaches or passes the end, so a mismatch here means a
    // field read ran past the declared size.
    if (paramParcel.dataPosition() != j)
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    // After the version, the arguments follow the field numbers: floats 1 and 2, ints 3 to 5,
    // floats 6 and 7, then the bundle from field 8.
    return new PlayerStatsEntity(n, f4, f3, m, k, i, f2, f1, localBundle);
  }

  public PlayerStatsEntity[] createArray(int paramInt)
  {
    return new PlayerStatsEntity[paramInt];
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return createArray(paramInt);
  }
}
