/*
 * Maps CheckResourceIdsExistRequest onto a SafeParcel object with two fields, the version code as
 * id 1 and a string list as id 2, and reads it back by looping over field headers until the object
 * end. Unknown ids are skipped, and the read must stop exactly at that end or a
 * ParcelReadException is thrown.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.CheckResourceIdsExistRequest;

import java.util.ArrayList;

public class CheckResourceIdsExistRequestCreator
  implements Parcelable.Creator<CheckResourceIdsExistRequest>
{
  public static void writeCheckResourceIdsExistRequest(CheckResourceIdsExistRequest request, Parcel parcel, int flags)
  {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, request.getVersionCode());
    SafeParcelWriter.writeStringList(parcel, 2, request.BC(), false);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  @Override
  public CheckResourceIdsExistRequest createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    ArrayList resourceIds = null;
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
        // A repeated id 2 overwrites the earlier list; if the id never appears, resourceIds stays
        // null and reaches the constructor as null.
        resourceIds = SafeParcelReader.createStringList(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    return new CheckResourceIdsExistRequest(versionCode, resourceIds);
  }

  @Override
  public CheckResourceIdsExistRequest[] newArray(int size)
  {
    return new CheckResourceIdsExistRequest[size];
  }
}
