/*
 * Writes and reads ChangeResourceParentsRequest through SafeParcel framing: field 1 is aAD, field
 * 2 the DriveId aUc, and fields 3 and 4 the typed DriveId lists aUd and aUe. The reader dispatches
 * on field id, skips unknown ids, and passes the two lists to the constructor in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.ChangeResourceParentsRequest;

import java.util.ArrayList;

public class ChangeResourceParentsRequestCreator
  implements Parcelable.Creator<ChangeResourceParentsRequest>
{
  public static void writeChangeResourceParentsRequest(ChangeResourceParentsRequest request, Parcel parcel, int flags)
  {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, request.aAD);
    SafeParcelWriter.writeParcelable(parcel, 2, request.aUc, flags, false);
    // Ids 3 and 4 must stay paired with the reader's firstParentList and secondParentList cases;
    // swapping them on one side only would exchange the two lists without any error.
    SafeParcelWriter.writeTypedList(parcel, 3, request.aUd, false);
    SafeParcelWriter.writeTypedList(parcel, 4, request.aUe, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  @Override
  public ChangeResourceParentsRequest createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    DriveId driveId = null;
    ArrayList secondParentList = null;
    ArrayList firstParentList = null;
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
        // Each element is rebuilt with DriveId.CREATOR, so the list holds DriveId objects despite
        // its raw ArrayList type.
        firstParentList = SafeParcelReader.createTypedList(parcel, header, DriveId.CREATOR);
        break;
      case 4:
        secondParentList = SafeParcelReader.createTypedList(parcel, header, DriveId.CREATOR);
      }
    }
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    return new ChangeResourceParentsRequest(versionCode, driveId, firstParentList, secondParentList);
  }

  @Override
  public ChangeResourceParentsRequest[] newArray(int size)
  {
    return new ChangeResourceParentsRequest[size];
  }
}
