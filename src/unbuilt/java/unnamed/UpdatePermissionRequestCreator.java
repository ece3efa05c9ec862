/*
 * Serializes UpdatePermissionRequest into a six-field SafeParcel object and restores it: ids 1 to
 * 6 carry aAD, the DriveId aTa, the string aTq, the int aVs, the boolean aTZ and the string aUa.
 * The reader loops over field headers until the object end, skips ids it does not know, and
 * requires the position to land exactly on that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.UpdatePermissionRequest;

public class UpdatePermissionRequestCreator
  implements Parcelable.Creator<UpdatePermissionRequest>
{
  public static void writeUpdatePermissionRequest(UpdatePermissionRequest request, Parcel parcel, int flags)
  {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, request.aAD);
    SafeParcelWriter.writeParcelable(parcel, 2, request.aTa, flags, false);
    // Ids 3 and 6 are both strings, so the reader's case numbers alone decide which one becomes
    // permissionId and which becomes tag.
    SafeParcelWriter.writeString(parcel, 3, request.aTq, false);
    SafeParcelWriter.writeInt(parcel, 4, request.aVs);
    SafeParcelWriter.writeBoolean(parcel, 5, request.aTZ);
    SafeParcelWriter.writeString(parcel, 6, request.aUa, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  @Override
  public UpdatePermissionRequest createFromParcel(Parcel parcel)
  {
    // Each local keeps its default when its field is missing, so absent strings reach the
    // constructor as null and an absent role as 0.
    int versionCode = 0;
    String tag = null;
    boolean flag = false;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int role = 0;
    String permissionId = null;
    DriveId driveId = null;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
      default:
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 1:
        versionCode = SafeParcelReader.readInt(parcel, header);
        break;
      case 2:
        driveId = (DriveId)SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
        break;
      case 3:
        permissionId = SafeParcelReader.createString(parcel, header);
        break;
      case 4:
        role = SafeParcelReader.readInt(parcel, header);
        break;
      case 5:
        flag = SafeParcelReader.readBoolean(parcel, header);
        break;
      case 6:
        tag = SafeParcelReader.createString(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    return new UpdatePermissionRequest(versionCode, driveId, permissionId, role, flag, tag);
  }

  @Override
  public UpdatePermissionRequest[] newArray(int size)
  {
    return new UpdatePermissionRequest[size];
  }
}
