/*
 * Acts as the Parcelable.Creator for SnapshotMetadataEntity. It writes nested game and player
 * entities in fields 1 and 2, a uri in 5, strings in 3, 6, 7, 8, 12 and 15, longs in 9, 10 and 14,
 * a float in 11, a boolean in 13 and the version code in 1000. The reader stores each field in a
 * local when its number appears and builds the entity once the end is reached. Missing objects
 * stay null, and missing numbers stay 0 or false.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;

public class SnapshotMetadataEntityCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(SnapshotMetadataEntity paramSnapshotMetadataEntity, Parcel paramParcel, int paramInt)
  {
    int i = SafeParcelWriter.ao(paramParcel);
    // Nested game, player and uri objects are written with the caller's flags; strings and plain
    // numbers take no flags.
    SafeParcelWriter.a(paramParcel, 1, paramSnapshotMetadataEntity.Fv(), paramInt, false);
    SafeParcelWriter.c(paramParcel, 1000, paramSnapshotMetadataEntity.getVersionCode());
    SafeParcelWriter.a(paramParcel, 2, paramSnapshotMetadataEntity.GG(), paramInt, false);
    SafeParcelWriter.a(paramParcel, 3, paramSnapshotMetadataEntity.GH(), false);
    // Field 4 is skipped, and the reader sends number 4 to the default branch.
    SafeParcelWriter.a(paramParcel, 5, paramSnapshotMetadataEntity.GI(), paramInt, false);
    SafeParcelWriter.a(paramParcel, 6, paramSnapshotMetadataEntity.GJ(), false);
    SafeParcelWriter.a(paramParcel, 7, paramSnapshotMetadataEntity.getTitle(), false);
    SafeParcelWriter.a(paramParcel, 8, paramSnapshotMetadataEntity.getDescription(), false);
    SafeParcelWriter.a(paramParcel, 9, paramSnapshotMetadataEntity.GM());
    SafeParcelWriter.a(paramParcel, 10, paramSnapshotMetadataEntity.GN());
    SafeParcelWriter.a(paramParcel, 11, paramSnapshotMetadataEntity.GK());
    SafeParcelWriter.a(paramParcel, 12, paramSnapshotMetadataEntity.GL(), false);
    SafeParcelWriter.a(paramParcel, 13, paramSnapshotMetadataEntity.GO());
    SafeParcelWriter.a(paramParcel, 14, paramSnapshotMetadataEntity.GP());
    SafeParcelWriter.a(paramParcel, 15, paramSnapshotMetadataEntity.getDeviceName(), false);
    SafeParcelWriter.I(paramParcel, i);
  }

  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createSnapshotMetadataEntity(paramParcel);
  }

  public SnapshotMetadataEntity createSnapshotMetadataEntity(Parcel paramParcel)
  {
    int i = 0;
    int j = SafeParcelReader.an(paramParcel);
    GameEntity localGameEntity = null;
    PlayerEntity localPlayerEntity = null;
    String str1 = null;
    Uri localUri = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    String str5 = null;
    long l1 = 0L;
    long l2 = 0L;
    float f = 0.0F;
    boolean bool = false;
    long l3 = 0L;
    String str7 = null;
    // The case is chosen by field number, not by position, so fields arriving in any order land in
    // the same locals.
    while (paramParcel.dataPosition() < j)
    {
      int k = SafeParcelReader.am(paramParcel);
      switch (SafeParcelReader.hJ(k))
      {
      case 4:
      default:
        SafeParcelReader.b(paramParcel, k);
        break;
      case 1:
        localGameEntity = (GameEntity)SafeParcelReader.a(paramParcel, k, GameEntity.CREATOR);
        break;
      case 1000:
        i = SafeParcelReader.g(paramParcel, k);
        break;
      case 2:
        localPlayerEntity = (PlayerEntity)SafeParcelReader.a(paramParcel, k, PlayerEntity.CREATOR);
        break;
      case 3:
        str1 = SafeParcelReader.p(paramParcel, k);
        break;
      case 5:
        localUri = (Uri)SafeParcelReader.a(paramParcel, k, Uri.CREATOR);
        break;
      case 6:
        str2 = SafeParcelReader.p(paramParcel, k);
        break;
      case 7:
        str3 = SafeParcelReader.p(paramParcel, k);
        break;
      case 8:
        str4 = SafeParcelReader.p(paramParcel, k);
        break;
      case 9:
        l1 = SafeParcelReader.i(paramParcel, k);
        break;
      case 10:
        l2 = SafeParcelReader.i(paramParcel, k);
        break;
      case 11:
        f = SafeParcelReader.l(paramParcel, k);
        break;
      case 12:
        str5 = SafeParcelReader.p(paramParcel, k);
        break;
      case 13:
        bool = SafeParcelReader.c(paramParcel, k);
        break;
      case 14:
        l3 = SafeParcelReader.i(paramParcel, k);
        break;
      case 15:
        str7 = SafeParcelReader.p(paramParcel, k);
      }
    }
    if (paramParcel.dataPosition() != j)
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    // After the version, the arguments follow field-number order, with the skipped field 4 simply
    // left out.
    return new SnapshotMetadataEntity(i, localGameEntity, localPlayerEntity, str1, localUri, str2, str3, str4, l1, l2, f, str5, bool, l3, str7);
  }

  public SnapshotMetadataEntity[] createArray(int paramInt)
  {
    return new SnapshotMetadataEntity[paramInt];
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return createArray(paramInt);
  }
}
