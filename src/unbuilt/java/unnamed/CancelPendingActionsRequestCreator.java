/*
 * Serializes CancelPendingActionsRequest as a SafeParcel object with aAD as field 1 and the string
 * list aTM as field 2, and rebuilds it by walking field headers up to the object end. Unknown ids
 * are skipped, so a parcel with extra fields still reads, and a missing field 2 leaves tags null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.CancelPendingActionsRequest;

import java.util.ArrayList;

public class CancelPendingActionsRequestCreator
  implements Parcelable.Creator<CancelPendingActionsRequest>
{
  public static void writeCancelPendingActionsRequest(CancelPendingActionsRequest request, Parcel parcel, int flags)
  {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, request.aAD);
    SafeParcelWriter.writeStringList(parcel, 2, request.aTM, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  @Override
  public CancelPendingActionsRequest createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    ArrayList tags = null;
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
        tags = SafeParcelReader.createStringList(parcel, header);
      }
    }
    // A position other than end can only mean overshoot here, since the loop exits as soon as the
    // position reaches end.
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    return new CancelPendingActionsRequest(versionCode, tags);
  }

  @Override
  public CancelPendingActionsRequest[] newArray(int size)
  {
    return new CancelPendingActionsRequest[size];
  }
}
