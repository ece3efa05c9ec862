/*
 * Converts a barcode address to and from a parcel as tagged fields. writeToParcel stores the
 * version code, type and address lines under ids 1 to 3, and createFromParcel reads headers until
 * the object's end, matching each id back to its value. newArray serves the Parcelable.Creator
 * contract.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

public class AddressCreator
  implements Parcelable.Creator<Barcode.Address>
{
  public static void writeToParcel(Barcode.Address address, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, address.versionCode);
    SafeParcelWriter.writeInt(parcel, 2, address.type);
    SafeParcelWriter.writeStringArray(parcel, 3, address.addressLines, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Barcode.Address createFromParcel(Parcel parcel)
  {
    int versionCode = 0;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String[] addressLines = null;
    int type = 0;
    // Fields may come in any order, and a field that is absent keeps its default, so a parcel
    // holding only ids 1 and 3 yields type 0.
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
        type = SafeParcelReader.readInt(parcel, header);
        break;
      // This is the last case, so it needs no break, but a case added after it would need one.
      case 3:
        addressLines = SafeParcelReader.createStringArray(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new ParseException("Overread allowed size end=" + end, parcel);
    return new Barcode.Address(versionCode, type, addressLines);
  }

  @Override
  public Barcode.Address[] newArray(int size)
  {
    return createAddressArray(size);
  }

  public Barcode.Address[] createAddressArray(int size)
  {
    return new Barcode.Address[size];
  }
}
