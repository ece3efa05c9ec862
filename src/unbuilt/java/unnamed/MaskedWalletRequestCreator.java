/*
 * Serializes a MaskedWalletRequest to a Parcel and reads it back under the Android
 * Parcelable.Creator contract. The writer puts fields 1 to 17 inside an object header. The reader
 * walks field headers until the object's recorded end, dispatching on each field id and skipping
 * unknown ids. It then checks that it stopped exactly at that end before calling the constructor
 * with the collected values. Both sides must agree on each field id and its value type, but not on
 * the order of fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.CountrySpecification;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;

import java.util.ArrayList;

public class MaskedWalletRequestCreator implements
    Parcelable.Creator {

  public static void writeMaskedWalletRequest(
      MaskedWalletRequest request, Parcel parcel,
      int flags) {
    // start must be handed back to finishObjectHeader once every field has been written.
    int start =
        SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1,
        request.getVersionCode());
    // Each call pairs a field id with a value; the reader's switch must use the same id and read
    // method.
    SafeParcelWriter.writeString(parcel, 2,
        request.cha, false);
    SafeParcelWriter.writeBoolean(parcel, 3,
        request.chS);
    SafeParcelWriter.writeBoolean(parcel, 4,
        request.chT);
    SafeParcelWriter.writeBoolean(parcel, 5,
        request.chU);
    SafeParcelWriter.writeString(parcel, 6,
        request.chV, false);
    SafeParcelWriter.writeString(parcel, 7,
        request.cgU, false);
    SafeParcelWriter.writeString(parcel, 8,
        request.chW, false);
    SafeParcelWriter.writeParcelable(parcel, 9,
        request.chk, flags, false);
    SafeParcelWriter.writeBoolean(parcel, 10,
        request.chX);
    SafeParcelWriter.writeBoolean(parcel, 11,
        request.chY);
    SafeParcelWriter.writeTypedArray(parcel, 12,
        request.chZ, flags, false);
    SafeParcelWriter.writeBoolean(parcel, 13,
        request.cia);
    SafeParcelWriter.writeBoolean(parcel, 14,
        request.cib);
    SafeParcelWriter.writeTypedList(parcel, 15,
        request.cic, false);
    // Field 17 is written before 16, which is harmless because the reader matches fields by id.
    SafeParcelWriter.writeStringList(parcel, 17,
        request.cie, false);
    SafeParcelWriter.writeParcelable(parcel, 16,
        request.cid, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readMaskedWalletRequest(parcel);
  }

  public MaskedWalletRequest readMaskedWalletRequest(
      Parcel parcel) {
    // The loop reads field headers only while the position is before this end.
    int end =
        SafeParcelReader.readObjectEnd(parcel);
    int versionCode = 0;
    String stringField2 = null;
    boolean booleanField3 = false;
    boolean booleanField4 = false;
    boolean booleanField5 = false;
    String stringField6 = null;
    String stringField7 = null;
    String stringField8 = null;
    com.google.android.gms.wallet.Cart cart = null;
    boolean booleanField10 = false;
    boolean booleanField11 = false;
    CountrySpecification specifications[] = null;
    // Fields 13 and 14 default to true when absent; every other field defaults to 0, false or
    // null.
    boolean booleanField13 = true;
    boolean booleanField14 = true;
    ArrayList countrySpecifications = null;
    com.google.android.gms.wallet.PaymentMethodTokenizationParameters tokenizationParameters =
        null;
    ArrayList stringList = null;
    do
    {
      if (parcel.dataPosition() >= end)
        break;
      int header =
          SafeParcelReader.readFieldHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
        default:
          // Unknown ids are skipped, so a parcel carrying extra fields still reads.
          SafeParcelReader.skipUnknownField(
              parcel, header);
          break;

        case 1:
          versionCode =
              SafeParcelReader.readInt(parcel, header);
          break;

        case 2:
          stringField2 =
              SafeParcelReader.readString(parcel,
                  header);
          break;

        case 3:
          booleanField3 = SafeParcelReader.readBoolean(
              parcel, header);
          break;

        case 4:
          booleanField4 = SafeParcelReader.readBoolean(
              parcel, header);
          break;

        case 5:
          booleanField5 = SafeParcelReader.readBoolean(
              parcel, header);
          break;

        case 6:
          stringField6 =
              SafeParcelReader.readString(parcel,
                  header);
          break;

        case 7:
          stringField7 =
              SafeParcelReader.readString(parcel,
                  header);
          break;

        case 8:
          stringField8 =
              SafeParcelReader.readString(parcel,
                  header);
          break;

        case 9:
          cart =
              (com.google.android.gms.wallet.Cart)
                  SafeParcelReader.readParcelable(
                      parcel, header,
                      Cart.CREATOR);
          break;

        case 10:
          booleanField10 = SafeParcelReader.readBoolean(
              parcel, header);
          break;

        case 11:
          booleanField11 = SafeParcelReader.readBoolean(
              parcel, header);
          break;

        case 12:
          specifications =
              (CountrySpecification[]) SafeParcelReader
                  .readTypedArray(
                      parcel,
                      header,
                      CountrySpecification.CREATOR);
          break;

        case 13:
          booleanField13 = SafeParcelReader.readBoolean(
              parcel, header);
          break;

        case 14:
          booleanField14 = SafeParcelReader.readBoolean(
              parcel, header);
          break;

        case 15:
          // Field 15 uses the identity model CountrySpecification creator, a different type from
          // the wallet CountrySpecification in field 12.
          countrySpecifications =
              SafeParcelReader.readTypedList(
                  parcel, header,
                  com.google.android.gms.identity.intents.model.CountrySpecification.CREATOR);
          break;

        case 17:
          stringList =
              SafeParcelReader.readStringList(
                  parcel, header);
          break;

        case 16:
          tokenizationParameters =
              (com.google.android.gms.wallet.PaymentMethodTokenizationParameters) SafeParcelReader.readParcelable(parcel,
                  header,
                  PaymentMethodTokenizationParameters.CREATOR);
          break;
      }
    } while (true);
    // Ending anywhere but exactly at end throws ParcelReadException instead of building the
    // object.
    if (parcel.dataPosition() != end)
      throw new ParcelReadException(
          (new StringBuilder(
              "Overread allowed size end=")).append(end)
              .toString(), parcel);
    else
      return new MaskedWalletRequest(versionCode, stringField2,
          booleanField3, booleanField4, booleanField5, stringField6,
          stringField7, stringField8,
          cart, booleanField10, booleanField11,
          specifications, booleanField13, booleanField14,
          countrySpecifications, tokenizationParameters,
          stringList);
  }

  public MaskedWalletRequest[] newMaskedWalletRequestArray(
      int size) {
    // Array of nulls, as the Parcelable.Creator newArray contract requires.
    return new MaskedWalletRequest[size];
  }

  @Override
  public Object[] newArray(int size) {
    return newMaskedWalletRequestArray(size);
  }
}
