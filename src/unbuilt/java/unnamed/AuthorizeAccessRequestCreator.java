/*
 * Converts AuthorizeAccessRequest to and from a SafeParcel-framed Parcel: the writer puts aAD, aUb
 * and aTa under field ids 1, 2 and 3 inside an object header, and createFromParcel reads field
 * headers until the object's end, dispatching on each id. Ids may arrive in any order, unknown ids
 * are skipped, and absent fields keep 0, 0L or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.AuthorizeAccessRequest;

public class AuthorizeAccessRequestCreator
  implements Parcelable.Creator<AuthorizeAccessRequest>
{
  public static void writeAuthorizeAccessRequest(AuthorizeAccessRequest request, Parcel parcel, int flags)
  {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, request.aAD);
    SafeParcelWriter.writeLong(parcel, 2, request.aUb);
    SafeParcelWriter.writeParcelable(parcel, 3, request.aTa, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  @Override
  public AuthorizeAccessRequest createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    long accessValue = 0L;
    DriveId driveId = null;
    int versionCode = 0;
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
        accessValue = SafeParcelReader.readLong(parcel, header);
        break;
      case 3:
        driveId = (DriveId)SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
      }
    }
    // The loop stops at the first position at or past end, so a mismatch here means the last field
    // ran beyond the object's declared size.
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    return new AuthorizeAccessRequest(versionCode, accessValue, driveId);
  }

  @Override
  public AuthorizeAccessRequest[] newArray(int size)
  {
    return new AuthorizeAccessRequest[size];
  }
}
