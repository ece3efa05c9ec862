/*
 * Converts a barcode contact card to and from a parcel. writeToParcel stores the version code, the
 * nested person name, the organization and title, then the phone, email, url and address arrays
 * under ids 1 to 8, passing flags into every nested write. createFromParcel reads each header up
 * to the object's end, keeps the value by its id, and builds the contact info from all eight in
 * that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

public class ContactInfoCreator
  implements Parcelable.Creator<Barcode.ContactInfo>
{
  public static void writeToParcel(Barcode.ContactInfo info, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, info.versionCode);
    SafeParcelWriter.writeParcelable(parcel, 2, info.name, flags, false);
    SafeParcelWriter.writeString(parcel, 3, info.organization, false);
    SafeParcelWriter.writeString(parcel, 4, info.title, false);
    // Phones, emails and addresses are typed arrays of parcelables, while the urls at id 7 are
    // plain strings, so each reader case has to use the matching array call.
    SafeParcelWriter.writeTypedArray(parcel, 5, info.phones, flags, false);
    SafeParcelWriter.writeTypedArray(parcel, 6, info.emails, flags, false);
    SafeParcelWriter.writeStringArray(parcel, 7, info.urls, false);
    SafeParcelWriter.writeTypedArray(parcel, 8, info.addresses, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Barcode.ContactInfo createFromParcel(Parcel parcel)
  {
    Barcode.Address[] addresses = null;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    String[] urls = null;
    Barcode.Email[] emails = null;
    Barcode.Phone[] phones = null;
    String title = null;
    String organization = null;
    Barcode.PersonName name = null;
    // Missing ids leave nulls, so a parcel holding only ids 1 and 2 gives a contact with a name
    // but a null organization, title and arrays.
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
        name = (Barcode.PersonName)SafeParcelReader.createParcelable(parcel, header, Barcode.PersonName.CREATOR);
        break;
      case 3:
        organization = SafeParcelReader.createString(parcel, header);
        break;
      case 4:
        title = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        phones = (Barcode.Phone[])SafeParcelReader.createTypedArray(parcel, header, Barcode.Phone.CREATOR);
        break;
      case 6:
        emails = (Barcode.Email[])SafeParcelReader.createTypedArray(parcel, header, Barcode.Email.CREATOR);
        break;
      case 7:
        urls = SafeParcelReader.createStringArray(parcel, header);
        break;
      case 8:
        // This is the last case, so no break is needed here, but a case added below it would need
        // one.
        addresses = (Barcode.Address[])SafeParcelReader.createTypedArray(parcel, header, Barcode.Address.CREATOR);
      }
    }
    // Fails the read if the position went past end, instead of returning partial contact data.
    if (parcel.dataPosition() != end)
      throw new ParseException("Overread allowed size end=" + end, parcel);
    return new Barcode.ContactInfo(versionCode, name, organization, title, phones, emails, urls, addresses);
  }

  @Override
  public Barcode.ContactInfo[] newArray(int size)
  {
    return createContactInfoArray(size);
  }

  public Barcode.ContactInfo[] createContactInfoArray(int size)
  {
    return new Barcode.ContactInfo[size];
  }
}
