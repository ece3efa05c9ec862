/*
 * Packs a calendar date and time into a parcel and unpacks it again. writeToParcel stores the
 * version code, the six date and time parts, the UTC flag and the raw text under ids 1 to 9.
 * createFromParcel walks the headers up to the object's end, fills one local per id, then passes
 * them to the constructor in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

public class CalendarDateTimeCreator
  implements Parcelable.Creator<Barcode.CalendarDateTime>
{
  public static void writeToParcel(Barcode.CalendarDateTime dateTime, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, dateTime.versionCode);
    SafeParcelWriter.writeInt(parcel, 2, dateTime.year);
    SafeParcelWriter.writeInt(parcel, 3, dateTime.month);
    SafeParcelWriter.writeInt(parcel, 4, dateTime.day);
    SafeParcelWriter.writeInt(parcel, 5, dateTime.hours);
    SafeParcelWriter.writeInt(parcel, 6, dateTime.minutes);
    SafeParcelWriter.writeInt(parcel, 7, dateTime.seconds);
    // Id 8 is the only boolean field, so its reader case must use readBoolean to match.
    SafeParcelWriter.writeBoolean(parcel, 8, dateTime.isUtc);
    SafeParcelWriter.writeString(parcel, 9, dateTime.rawValue, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Barcode.CalendarDateTime createFromParcel(Parcel parcel)
  {
    boolean isUtc = false;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String rawValue = null;
    int seconds = 0;
    int minutes = 0;
    int hours = 0;
    int day = 0;
    int month = 0;
    int year = 0;
    int versionCode = 0;
    // Each field not found keeps its default, so a parcel carrying only ids 1 to 4 gives a date
    // whose hours, minutes and seconds are 0, with isUtc false and rawValue null.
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
        year = SafeParcelReader.readInt(parcel, header);
        break;
      case 3:
        month = SafeParcelReader.readInt(parcel, header);
        break;
      case 4:
        day = SafeParcelReader.readInt(parcel, header);
        break;
      case 5:
        hours = SafeParcelReader.readInt(parcel, header);
        break;
      case 6:
        minutes = SafeParcelReader.readInt(parcel, header);
        break;
      case 7:
        seconds = SafeParcelReader.readInt(parcel, header);
        break;
      case 8:
        isUtc = SafeParcelReader.readBoolean(parcel, header);
        break;
      case 9:
        rawValue = SafeParcelReader.createString(parcel, header);
      }
    }
    // Rejects a read that ended past end, which would mean a field's size disagreed with the
    // object's.
    if (parcel.dataPosition() != end)
      throw new ParseException("Overread allowed size end=" + end, parcel);
    return new Barcode.CalendarDateTime(versionCode, year, month, day, hours, minutes, seconds, isUtc, rawValue);
  }

  @Override
  public Barcode.CalendarDateTime[] newArray(int size)
  {
    return createCalendarDateTimeArray(size);
  }

  public Barcode.CalendarDateTime[] createCalendarDateTimeArray(int size)
  {
    return new Barcode.CalendarDateTime[size];
  }
}
