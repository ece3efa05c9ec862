/*
 * Converts CloseContentsRequest to and from a Parcel using SafeParcel field headers: id 1 is aAD,
 * id 2 the Contents aUi, id 3 the Boolean object aUn, and id 4 the int aUl. createFromParcel scans
 * headers to the object end, skipping ids it does not know.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.internal.CloseContentsRequest;

public class CloseContentsRequestCreator
  implements Parcelable.Creator<CloseContentsRequest>
{
  public static void writeCloseContentsRequest(CloseContentsRequest request, Parcel parcel, int flags)
  {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, request.aAD);
    SafeParcelWriter.writeParcelable(parcel, 2, request.aUi, flags, false);
    // Field 3 is written as a Boolean object rather than a primitive, and the reader uses
    // readBooleanObject to match.
    SafeParcelWriter.writeBooleanObject(parcel, 3, request.aUn, false);
    SafeParcelWriter.writeInt(parcel, 4, request.aUl);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  @Override
  public CloseContentsRequest createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Starts as null rather than false, so a parcel without field 3 yields a null flag in the
    // rebuilt request.
    Boolean flag = null;
    int intValue = 0;
    Contents contents = null;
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
        contents = (Contents)SafeParcelReader.createParcelable(parcel, header, Contents.CREATOR);
        break;
      case 3:
        flag = SafeParcelReader.readBooleanObject(parcel, header);
        break;
      case 4:
        intValue = SafeParcelReader.readInt(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    return new CloseContentsRequest(versionCode, contents, flag, intValue);
  }

  @Override
  public CloseContentsRequest[] newArray(int size)
  {
    return new CloseContentsRequest[size];
  }
}
