/*
 * Acts as the Parcelable.Creator for SnapshotContentsEntity, writing a nested Contents as field 1
 * and the version code as field 1000 and reading them back. The reader walks the headers until the
 * end value taken at the start. It leaves the contents null if field 1 is absent, and throws
 * ParcelReadException if it stops past that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;

public class SnapshotContentsEntityCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(SnapshotContentsEntity paramSnapshotContentsEntity, Parcel paramParcel, int paramInt)
  {
    int i = SafeParcelWriter.ao(paramParcel);
    // The caller's flags are passed on when the nested contents are written.
    SafeParcelWriter.a(paramParcel, 1, paramSnapshotContentsEntity.GE(), paramInt, false);
    SafeParcelWriter.c(paramParcel, 1000, paramSnapshotContentsEntity.getVersionCode());
    SafeParcelWriter.I(paramParcel, i);
  }

  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createSnapshotContentsEntity(paramParcel);
  }

  public SnapshotContentsEntity createSnapshotContentsEntity(Parcel paramParcel)
  {
    int i = 0;
    int j = SafeParcelReader.an(paramParcel);
    Contents localContents = null;
    while (paramParcel.dataPosition() < j)
    {
      int k = SafeParcelReader.am(paramParcel);
      switch (SafeParcelReader.hJ(k))
      {
      default:
        SafeParcelReader.b(paramParcel, k);
        break;
      case 1:
        localContents = (Contents)SafeParcelReader.a(paramParcel, k, Contents.CREATOR);
        break;
      case 1000:
        i = SafeParcelReader.g(paramParcel, k);
      }
    }
    if (paramParcel.dataPosition() != j)
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    // A parcel without field 1000 gives version 0.
    return new SnapshotContentsEntity(i, localContents);
  }

  public SnapshotContentsEntity[] createArray(int paramInt)
  {
    return new SnapshotContentsEntity[paramInt];
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return createArray(paramInt);
  }
}
