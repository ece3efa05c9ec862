/*
 * Writes an OfferWalletObject as a version, two strings and a nested CommonWalletObject under ids
 * 1 to 4, and reads it back by id. The reader skips unknown ids and leaves absent fields at 0 or
 * null. It throws ParcelReadException unless it stops exactly at the object's recorded end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.OfferWalletObject;
import com.google.android.gms.wallet.wobs.CommonWalletObject;

public class OfferWalletObjectCreator implements Parcelable.Creator {

  public static void writeOfferWalletObject(
      OfferWalletObject offerWalletObject, Parcel parcel,
      int flags) {
    int start =
        SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1,
        offerWalletObject.getVersionCode());
    SafeParcelWriter.writeString(parcel, 2,
        offerWalletObject.bnX, false);
    SafeParcelWriter.writeString(parcel, 3,
        offerWalletObject.cig, false);
    // The nested object goes through writeParcelable with the caller's flags and is read back with
    // CommonWalletObject.CREATOR.
    SafeParcelWriter.writeParcelable(parcel, 4,
        offerWalletObject.chl, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readOfferWalletObject(parcel);
  }

  public OfferWalletObject readOfferWalletObject(
      Parcel parcel) {
    CommonWalletObject commonWalletObject = null;
    String stringField2 = null;
    String stringField3 = null;
    int versionCode = 0;
    // Fields are read only while the position is before this end.
    int end = SafeParcelReader.readObjectEnd(parcel);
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
          stringField2 =
              SafeParcelReader.readString(parcel, header);
          break;

        case 3:
          stringField3 =
              SafeParcelReader.readString(parcel, header);
          break;

        case 4:
          // If field 4 is absent, the result holds a null nested object.
          commonWalletObject =
              (CommonWalletObject) SafeParcelReader
                  .readParcelable(
                      parcel, header,
                      CommonWalletObject.CREATOR);
          break;
      }
    } while (true);
    if (parcel.dataPosition() != end)
      throw new ParcelReadException(
          (new StringBuilder(
              "Overread allowed size end=")).append(end)
              .toString(), parcel);
    else
      return new OfferWalletObject(versionCode, stringField2, stringField3,
          commonWalletObject);
  }

  public OfferWalletObject[] newOfferWalletObjectArray(
      int size) {
    return new OfferWalletObject[size];
  }

  @Override
  public Object[] newArray(int size) {
    // Delegates to the typed array factory for the Parcelable.Creator contract.
    return newOfferWalletObjectArray(size);
  }
}
