/*
 * Writes a barcode calendar event into a parcel and rebuilds it. Five text fields under ids 2 to 6
 * follow the version code, and the start and end times go under ids 7 and 8 as nested objects
 * written with the same flags. createFromParcel loops over field headers until the object's end,
 * storing each by id, and passes them to the constructor with start before end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

public class CalendarEventCreator
  implements Parcelable.Creator<Barcode.CalendarEvent>
{
  public static void writeToParcel(Barcode.CalendarEvent event, Parcel parcel, int flags)
  {
    // The value kept here is given to finishObjectHeader once the last field is written.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, event.versionCode);
    SafeParcelWriter.writeString(parcel, 2, event.summary, false);
    SafeParcelWriter.writeString(parcel, 3, event.description, false);
    SafeParcelWriter.writeString(parcel, 4, event.location, false);
    SafeParcelWriter.writeString(parcel, 5, event.organizer, false);
    SafeParcelWriter.writeString(parcel, 6, event.status, false);
    SafeParcelWriter.writeParcelable(parcel, 7, event.start, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 8, event.end, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Barcode.CalendarEvent createFromParcel(Parcel parcel)
  {
    // The local holding id 8 is named endTime because end already holds the parcel position at
    // which reading stops.
    Barcode.CalendarDateTime endTime = null;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    Barcode.CalendarDateTime startTime = null;
    String status = null;
    String organizer = null;
    String location = null;
    String description = null;
    String summary = null;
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
        summary = SafeParcelReader.createString(parcel, header);
        break;
      case 3:
        description = SafeParcelReader.createString(parcel, header);
        break;
      case 4:
        location = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        organizer = SafeParcelReader.createString(parcel, header);
        break;
      case 6:
        status = SafeParcelReader.createString(parcel, header);
        break;
      case 7:
        // Ids 7 and 8 are decoded by the same CalendarDateTime CREATOR, so only the id decides
        // whether a time becomes the start or the end.
        startTime = (Barcode.CalendarDateTime)SafeParcelReader.createParcelable(parcel, header, Barcode.CalendarDateTime.CREATOR);
        break;
      case 8:
        endTime = (Barcode.CalendarDateTime)SafeParcelReader.createParcelable(parcel, header, Barcode.CalendarDateTime.CREATOR);
      }
    }
    // A position past end after the loop throws ParseException, so no half-read event is returned.
    if (parcel.dataPosition() != end)
      throw new ParseException("Overread allowed size end=" + end, parcel);
    return new Barcode.CalendarEvent(versionCode, summary, description, location, organizer, status, startTime, endTime);
  }

  @Override
  public Barcode.CalendarEvent[] newArray(int size)
  {
    return createCalendarEventArray(size);
  }

  public Barcode.CalendarEvent[] createCalendarEventArray(int size)
  {
    return new Barcode.CalendarEvent[size];
  }
}
