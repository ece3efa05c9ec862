/*
 * Writes a PaymentMethodToken as a version, an int and a string under ids 1 to 3, and reads it
 * back by id. Unknown ids are skipped, and the read must end exactly at the recorded object end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.PaymentMethodToken;

public class PaymentMethodTokenCreator implements
    Parcelable.Creator {

  public static void writePaymentMethodToken(
      PaymentMethodToken token, Parcel parcel,
      int flags) {
    int start =
        SafeParcelWriter.beginObjectHeader(parcel);
    // Ids must match the reader's cases: 1 and 2 are ints, 3 is a string.
    SafeParcelWriter.writeInt(parcel, 1,
        token.getVersionCode());
    SafeParcelWriter.writeInt(parcel, 2,
        token.cih);
    SafeParcelWriter.writeString(parcel, 3,
        token.bZB, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readPaymentMethodToken(parcel);
  }

  public PaymentMethodToken readPaymentMethodToken(
      Parcel parcel) {
    String stringField3 = null;
    int intField2 = 0;
    int versionCode = 0;
    // Bounds the loop below to this object's fields.
    int end =
        SafeParcelReader.readObjectEnd(parcel);
    do
    {
      if (parcel.dataPosition() >= end)
        break;
      int header =
          SafeParcelReader.readFieldHeader(parcel);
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
          intField2 = SafeParcelReader.readInt(parcel, header);
          break;

        case 3:
          stringField3 = SafeParcelReader.readString(parcel, header);
          break;
      }
    } while (true);
    // An overrun throws ParcelReadException instead of returning a partly read token.
    if (parcel.dataPosition() != end)
      throw new ParcelReadException(
          (new StringBuilder(
              "Overread allowed size end=")).append(end)
              .toString(), parcel);
    else
      return new PaymentMethodToken(versionCode, intField2, stringField3);
  }

  public PaymentMethodToken[] newPaymentMethodTokenArray(
      int size) {
    return new PaymentMethodToken[size];
  }

  @Override
  public Object[] newArray(int size) {
    return newPaymentMethodTokenArray(size);
  }
}
