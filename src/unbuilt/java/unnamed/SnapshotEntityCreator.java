/*
 * Reads and writes SnapshotEntity parcels as its Parcelable.Creator, each snapshot holding a
 * metadata entity in field 1, a contents entity in field 3 and the version code in field 1000.
 * Both nested objects are written with the caller's flags and read back through their types'
 * CREATOR fields. Unknown field numbers go to the default branch, an entity missing from the
 * parcel stays null, and stopping past the end value throws ParcelReadException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.games.snapshot.SnapshotEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;

public class SnapshotEntityCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(SnapshotEntity paramSnapshotEntity, Parcel paramParcel, int paramInt)
  {
    int i = SafeParcelWriter.ao(paramParcel);
    SafeParcelWriter.a(paramParcel, 1, paramSnapshotEntity.GC(), paramInt, false);
    SafeParcelWriter.c(paramParcel, 1000, paramSnapshotEntity.getVersionCode());
    // Field 2 is never written; the contents use number 3, and the reader's case 3 must stay in
    // step with it.
    SafeParcelWriter.a(paramParcel, 3, paramSnapshotEntity.GD(), paramInt, false);
    SafeParcelWriter.I(paramParcel, i);
  }

  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createSnapshotEntity(paramParcel);
  }

  public SnapshotEntity createSnapshotEntity(Parcel paramParcel)
  {
    int i = 0;
    int j = SafeParcelReader.an(paramParcel);
    SnapshotMetadataEntity localSnapshotMetadataEntity = null;
    SnapshotContentsEntity localSnapshotContentsEntity = null;
    while (paramParcel.dataPosition() < j)
    {
      int k = SafeParcelReader.am(paramParcel);
      switch (SafeParcelReader.hJ(k))
      {
      default:
        SafeParcelReader.b(paramParcel, k);
        break;
      case 1:
        localSnapshotMetadataEntity = (SnapshotMetadataEntity)SafeParcelReader.a(paramParcel, k, SnapshotMetadataEntity.CREATOR);
        break;
      case 1000:
        i = SafeParcelReader.g(paramParcel, k);
        break;
      case 3:
        localSnapshotContentsEntity = (SnapshotContentsEntity)SafeParcelReader.a(paramParcel, k, SnapshotContentsEntity.CREATOR);
      }
    }
    if (paramParcel.dataPosition() != j)
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    // The constructor takes the version first, then the metadata, then the contents, whatever
    // order the fields arrived in.
    return new SnapshotEntity(i, localSnapshotMetadataEntity, localSnapshotContentsEntity);
  }

  public SnapshotEntity[] createArray(int paramInt)
  {
    return new SnapshotEntity[paramInt];
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return createArray(paramInt);
  }
}
