/*
 * Writes ControlProgressRequest as a SafeParcel object holding aAD, the ints aUo and aUp, and the
 * DriveId aTa under ids 1 to 4, and rebuilds it by dispatching on each field header's id until the
 * object end. Unknown ids are skipped, and absent ones leave 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.ControlProgressRequest;

public class ControlProgressRequestCreator
  implements Parcelable.Creator<ControlProgressRequest>
{
  public static void writeControlProgressRequest(ControlProgressRequest request, Parcel parcel, int flags)
  {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, request.aAD);
    // The reader maps id 2 to firstValue and id 3 to secondValue; both are ints, so only these ids
    // keep them in the right constructor positions.
    SafeParcelWriter.writeInt(parcel, 2, request.aUo);
    SafeParcelWriter.writeInt(parcel, 3, request.aUp);
    SafeParcelWriter.writeParcelable(parcel, 4, request.aTa, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  @Override
  public ControlProgressRequest createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int secondValue = 0;
    int firstValue = 0;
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
        firstValue = SafeParcelReader.readInt(parcel, header);
        break;
      case 3:
        secondValue = SafeParcelReader.readInt(parcel, header);
        break;
      case 4:
        driveId = (DriveId)SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
      }
    }
    // The loop exits once the position reaches end, so any other value here means a field overran
    // the object.
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    return new ControlProgressRequest(versionCode, firstValue, secondValue, driveId);
  }

  @Override
  public ControlProgressRequest[] newArray(int size)
  {
    return new ControlProgressRequest[size];
  }
}
