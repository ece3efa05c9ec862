/*
 * Writes PaymentMethodTokenizationParameters as a version, an int and a Bundle under ids 1 to 3,
 * and reads them back by id. Missing fields stay 0 or null and unknown ids are skipped. A read
 * that ends anywhere but the recorded end throws ParcelReadException.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;

public class PaymentMethodTokenizationParametersCreator implements
    Parcelable.Creator {

  public static void writePaymentMethodTokenizationParameters(
      PaymentMethodTokenizationParameters parameters,
      Parcel parcel, int flags) {
    int start =
        SafeParcelWriter
            .beginObjectHeader(parcel);
    SafeParcelWriter
        .writeInt(parcel, 1,
            parameters
                .getVersionCode());
    SafeParcelWriter
        .writeInt(parcel, 2,
            parameters.cih);
    // The Bundle goes out as field 3 and comes back through readBundle.
    SafeParcelWriter
        .writeBundle(parcel, 3,
            parameters.cii,
            false);
    SafeParcelWriter
        .finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readPaymentMethodTokenizationParameters(parcel);
  }

  public PaymentMethodTokenizationParameters readPaymentMethodTokenizationParameters(
      Parcel parcel) {
    int intField2 = 0;
    // The end of this object bounds the loop that follows.
    int end =
        SafeParcelReader
            .readObjectEnd(parcel);
    Bundle bundle = null;
    int versionCode = 0;
    do
    {
      if (parcel.dataPosition() >= end)
        break;
      int header =
          SafeParcelReader
              .readFieldHeader(parcel);
      switch (SafeParcelReader
          .getFieldId(header))
      {
        default:
          SafeParcelReader
              .skipUnknownField(
                  parcel, header);
          break;

        case 1:
          versionCode =
              SafeParcelReader
                  .readInt(parcel, header);
          break;

        case 2:
          intField2 =
              SafeParcelReader
                  .readInt(parcel, header);
          break;

        case 3:
          // An absent field 3 leaves the bundle null in the result.
          bundle =
              SafeParcelReader
                  .readBundle(parcel, header);
          break;
      }
    } while (true);
    // Requires an exact stop at end; a field that overran leaves the position beyond it.
    if (parcel.dataPosition() != end)
      throw new ParcelReadException(
          (new StringBuilder(
              "Overread allowed size end=")).append(end)
              .toString(), parcel);
    else
      return new PaymentMethodTokenizationParameters(
          versionCode, intField2, bundle);
  }

  public PaymentMethodTokenizationParameters[] newPaymentMethodTokenizationParametersArray(
      int size) {
    return new PaymentMethodTokenizationParameters[size];
  }

  @Override
  public Object[] newArray(int size) {
    return newPaymentMethodTokenizationParametersArray(size);
  }
}
