/*
 * Writes a ProxyCard as a version, two strings and two ints under ids 1 to 5, and reads it back by
 * id into the five-argument constructor. Unknown ids are skipped and missing ones default to 0 or
 * null. A read that ends anywhere but the recorded end throws ParcelReadException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.ProxyCard;

public class ProxyCardCreator implements Parcelable.Creator {

  public static void writeProxyCard(ProxyCard card,
      Parcel parcel, int flags) {
    int start =
        SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1,
        card.getVersionCode());
    SafeParcelWriter.writeString(parcel, 2,
        card.cij, false);
    SafeParcelWriter.writeString(parcel, 3,
        card.cik, false);
    // Ids 4 and 5 are ints, read back with readInt in the matching cases.
    SafeParcelWriter.writeInt(parcel, 4, card.cil);
    SafeParcelWriter.writeInt(parcel, 5, card.cim);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readProxyCard(parcel);
  }

  public ProxyCard readProxyCard(Parcel parcel) {
    String stringField3 = null;
    int intField5 = 0;
    int intField4 = 0;
    int end =
        SafeParcelReader.readObjectEnd(parcel);
    String stringField2 = null;
    int versionCode = 0;
    do
    {
      if (parcel.dataPosition() >= end)
        break;
      int header =
          SafeParcelReader.readFieldHeader(parcel);
      // Fields may arrive in any order because each one is matched by id.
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
              SafeParcelReader.readString(parcel,
                  header);
          break;

        case 3:
          stringField3 = SafeParcelReader.readString(parcel, header);
          break;

        case 4:
          intField4 = SafeParcelReader.readInt(parcel, header);
          break;

        case 5:
          intField5 = SafeParcelReader.readInt(parcel, header);
          break;
      }
    } while (true);
    // The position must equal end exactly; going past it means a field overran.
    if (parcel.dataPosition() != end)
      throw new ParcelReadException(
          (new StringBuilder(
              "Overread allowed size end=")).append(end)
              .toString(), parcel);
    else
      return new ProxyCard(versionCode, stringField2, stringField3, intField4, intField5);
  }

  public ProxyCard[] newProxyCardArray(int size) {
    return new ProxyCard[size];
  }

  @Override
  public Object[] newArray(int size) {
    return newProxyCardArray(size);
  }
}
