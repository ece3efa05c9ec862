/*
 * Writes a NotifyTransactionStatusRequest as four id-tagged fields inside a sized object and reads
 * them back by id, in any order. Absent fields keep 0 or null, unknown ids are skipped, and a read
 * ending anywhere but the recorded end throws ParcelReadException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.NotifyTransactionStatusRequest;

public class NotifyTransactionStatusRequestCreator
    implements
    Parcelable.Creator {

  public static void writeNotifyTransactionStatusRequest(
      NotifyTransactionStatusRequest request,
      Parcel parcel, int flags) {
    int start =
        SafeParcelWriter.beginObjectHeader(parcel);
    // The value written as field 1 is passed back as the constructor's first argument,
    // versionCode.
    SafeParcelWriter.writeInt(parcel, 1,
        request.aAD);
    SafeParcelWriter.writeString(parcel, 2,
        request.cgZ, false);
    SafeParcelWriter.writeInt(parcel, 3,
        request.status);
    SafeParcelWriter.writeString(parcel, 4,
        request.cif, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readNotifyTransactionStatusRequest(parcel);
  }

  public NotifyTransactionStatusRequest readNotifyTransactionStatusRequest(
      Parcel parcel) {
    int versionCode = 0;
    String stringField4 = null;
    int status = 0;
    // The end is read before any field so the loop knows where this object stops.
    int end =
        SafeParcelReader.readObjectEnd(parcel);
    String stringField2 = null;
    do
    {
      if (parcel.dataPosition() >= end)
        break;
      int header =
          SafeParcelReader.readFieldHeader(parcel);
      // Ids 1 and 3 are ints and ids 2 and 4 are strings, mirroring the writer.
      switch (SafeParcelReader.getFieldId(header))
      {
        default:
          SafeParcelReader.skipUnknownField(
              parcel, header);
          break;

        case 1:
          versionCode = SafeParcelReader.readInt(parcel, header);
          break;

        case 2:
          stringField2 =
              SafeParcelReader.readString(parcel, header);
          break;

        case 3:
          status = SafeParcelReader.readInt(parcel, header);
          break;

        case 4:
          stringField4 =
              SafeParcelReader.readString(parcel, header);
          break;
      }
    } while (true);
    // A position past end means a field overran the object, so no request is built.
    if (parcel.dataPosition() != end)
      throw new ParcelReadException(
          (new StringBuilder(
              "Overread allowed size end=")).append(end)
              .toString(), parcel);
    else
      return new NotifyTransactionStatusRequest(versionCode,
          stringField2, status, stringField4);
  }

  public NotifyTransactionStatusRequest[] newNotifyTransactionStatusRequestArray(
      int size) {
    return new NotifyTransactionStatusRequest[size];
  }

  @Override
  public Object[] newArray(int size) {
    return newNotifyTransactionStatusRequestArray(size);
  }
}
