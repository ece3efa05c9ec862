/*
 * Converts SnapshotMetadataChangeEntity to and from a parcel as its Parcelable.Creator. It uses a
 * description string in field 1, two Long values in fields 2 and 6, two nested parcelables in
 * fields 4 and 5, and the version code in field 1000. The reader keeps each object null until its
 * field appears, and throws ParcelReadException if it ends past the declared size.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;

public class SnapshotMetadataChangeEntityCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(SnapshotMetadataChangeEntity paramSnapshotMetadataChangeEntity, Parcel paramParcel, int paramInt)
  {
    int i = SafeParcelWriter.ao(paramParcel);
    SafeParcelWriter.a(paramParcel, 1, paramSnapshotMetadataChangeEntity.getDescription(), false);
    SafeParcelWriter.c(paramParcel, 1000, paramSnapshotMetadataChangeEntity.getVersionCode());
    // Field 3 is never written, and the reader sends number 3 to the default branch along with
    // unknown numbers.
    SafeParcelWriter.a(paramParcel, 2, paramSnapshotMetadataChangeEntity.GQ(), false);
    SafeParcelWriter.a(paramParcel, 4, paramSnapshotMetadataChangeEntity.GI(), paramInt, false);
    SafeParcelWriter.a(paramParcel, 5, paramSnapshotMetadataChangeEntity.GS(), paramInt, false);
    SafeParcelWriter.a(paramParcel, 6, paramSnapshotMetadataChangeEntity.GR(), false);
    SafeParcelWriter.I(paramParcel, i);
  }

  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createSnapshotMetadataChangeEntity(paramParcel);
  }

  public SnapshotMetadataChangeEntity createSnapshotMetadataChangeEntity(Parcel paramParcel)
  {
    int i = 0;
    int j = SafeParcelReader.an(paramParcel);
    String str = null;
    Long localLong1 = null;
    Uri localUri = null;
    BitmapTeleporter localBitmapTeleporter = null;
    Long localLong2 = null;
    while (paramParcel.dataPosition() < j)
    {
      int k = SafeParcelReader.am(paramParcel);
      switch (SafeParcelReader.hJ(k))
      {
      case 3:
      default:
        SafeParcelReader.b(paramParcel, k);
        break;
      case 1:
        str = SafeParcelReader.p(paramParcel, k);
        break;
      case 1000:
        i = SafeParcelReader.g(paramParcel, k);
        break;
      case 2:
        // The Long fields are boxed, so a missing field 2 or 6 stays null instead of becoming 0.
        localLong1 = SafeParcelReader.j(paramParcel, k);
        break;
      case 6:
        localLong2 = SafeParcelReader.j(paramParcel, k);
        break;
      case 4:
        localUri = (Uri)SafeParcelReader.a(paramParcel, k, Uri.CREATOR);
        break;
      case 5:
        localBitmapTeleporter = (BitmapTeleporter)SafeParcelReader.a(paramParcel, k, BitmapTeleporter.CREATOR);
      }
    }
    if (paramParcel.dataPosition() != j)
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    // The constructor takes the bitmap before the uri, the reverse of their field numbers 5 and 4.
    return new SnapshotMetadataChangeEntity(i, str, localLong1, localBitmapTeleporter, localUri, localLong2);
  }

  public SnapshotMetadataChangeEntity[] createArray(int paramInt)
  {
    return new SnapshotMetadataChangeEntity[paramInt];
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return createArray(paramInt);
  }
}
