/*
 * Writes a barcode and reads it back as a set of tagged parcel fields. writeToParcel emits fifteen
 * fields under ids 1 to 15, and createFromParcel maps each id back to its local before passing all
 * fifteen to the Barcode constructor in that order. The two methods must keep the same id for each
 * field, because the reader knows a field only by its id, not by where it sits in the parcel.
 * Nested values such as the email or wifi parts go through their own CREATOR objects.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeCreator
  implements Parcelable.Creator<Barcode>
{
  public static void writeToParcel(Barcode barcode, Parcel parcel, int flags)
  {
    // The value returned here is the one finishObjectHeader takes after the last field, so the two
    // calls bracket every write between them.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, barcode.versionCode);
    SafeParcelWriter.writeInt(parcel, 2, barcode.format);
    SafeParcelWriter.writeString(parcel, 3, barcode.rawValue, false);
    SafeParcelWriter.writeString(parcel, 4, barcode.displayValue, false);
    SafeParcelWriter.writeInt(parcel, 5, barcode.valueFormat);
    // The flags are passed on to the corner points and to every nested parcelable below, so nested
    // objects are written with the same flags as the barcode.
    SafeParcelWriter.writeTypedArray(parcel, 6, barcode.cornerPoints, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 7, barcode.email, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 8, barcode.phone, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 9, barcode.sms, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 10, barcode.wifi, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 11, barcode.url, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 12, barcode.geoPoint, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 13, barcode.calendarEvent, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 14, barcode.contactInfo, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 15, barcode.driverLicense, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Barcode createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    int format = 0;
    String rawValue = null;
    String displayValue = null;
    int valueFormat = 0;
    Point[] cornerPoints = null;
    Barcode.Email email = null;
    Barcode.Phone phone = null;
    Barcode.Sms sms = null;
    Barcode.WiFi wifi = null;
    Barcode.UrlBookmark url = null;
    Barcode.GeoPoint geoPoint = null;
    Barcode.CalendarEvent calendarEvent = null;
    Barcode.ContactInfo contactInfo = null;
    Barcode.DriverLicense driverLicense = null;
    // Reads one header per field until the position reaches end. An id with no case is skipped
    // rather than failing, and a repeated id leaves the last value read.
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
        format = SafeParcelReader.readInt(parcel, header);
        break;
      case 3:
        rawValue = SafeParcelReader.createString(parcel, header);
        break;
      case 4:
        displayValue = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        valueFormat = SafeParcelReader.readInt(parcel, header);
        break;
      case 6:
        cornerPoints = (Point[])SafeParcelReader.createTypedArray(parcel, header, Point.CREATOR);
        break;
      case 7:
        email = (Barcode.Email)SafeParcelReader.createParcelable(parcel, header, Barcode.Email.CREATOR);
        break;
      case 8:
        phone = (Barcode.Phone)SafeParcelReader.createParcelable(parcel, header, Barcode.Phone.CREATOR);
        break;
      case 9:
        sms = (Barcode.Sms)SafeParcelReader.createParcelable(parcel, header, Barcode.Sms.CREATOR);
        break;
      case 10:
        wifi = (Barcode.WiFi)SafeParcelReader.createParcelable(parcel, header, Barcode.WiFi.CREATOR);
        break;
      case 11:
        url = (Barcode.UrlBookmark)SafeParcelReader.createParcelable(parcel, header, Barcode.UrlBookmark.CREATOR);
        break;
      case 12:
        geoPoint = (Barcode.GeoPoint)SafeParcelReader.createParcelable(parcel, header, Barcode.GeoPoint.CREATOR);
        break;
      case 13:
        calendarEvent = (Barcode.CalendarEvent)SafeParcelReader.createParcelable(parcel, header, Barcode.CalendarEvent.CREATOR);
        break;
      case 14:
        contactInfo = (Barcode.ContactInfo)SafeParcelReader.createParcelable(parcel, header, Barcode.ContactInfo.CREATOR);
        break;
      case 15:
        driverLicense = (Barcode.DriverLicense)SafeParcelReader.createParcelable(parcel, header, Barcode.DriverLicense.CREATOR);
      }
    }
    // Ending at any position other than end means a field was read past the object's bounds, so
    // the whole read is rejected instead of returning a partly read barcode.
    if (parcel.dataPosition() != end)
      throw new ParseException("Overread allowed size end=" + end, parcel);
    // Any id absent from the parcel leaves its null or 0 default, so a parcel with only ids 1 to 5
    // builds a barcode whose corner points and nested parts are all null.
    return new Barcode(versionCode, format, rawValue, displayValue, valueFormat, cornerPoints, email, phone, sms, wifi, url, geoPoint, calendarEvent, contactInfo, driverLicense);
  }

  @Override
  public Barcode[] newArray(int size)
  {
    // Every slot of the returned array is null until filled.
    return createBarcodeArray(size);
  }

  public Barcode[] createBarcodeArray(int size)
  {
    return new Barcode[size];
  }
}
