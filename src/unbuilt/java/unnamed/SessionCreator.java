/*
 * Parcels a Session: longs at ids 1 and 2, the name, identifier and description strings at 3 to 5,
 * an int at 7, a nested Application at 8, a Long object at 9 and the version code at 1000. No
 * field uses id 6, so a parcel that carries one has it skipped by the default branch. readSession
 * passes the values to the Session constructor with the version first and the rest in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.Application;
import com.google.android.gms.fitness.data.Session;

public class SessionCreator implements Parcelable.Creator {
  public static void write(Session session, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeLong(parcel, 1, session.vh());
    SafeParcelWriter.writeInt(parcel, 1000, session.getVersionCode());
    SafeParcelWriter.writeLong(parcel, 2, session.BY());
    SafeParcelWriter.writeString(parcel, 3, session.getName(), false);
    SafeParcelWriter.writeString(parcel, 4, session.getIdentifier(), false);
    SafeParcelWriter.writeString(parcel, 5, session.getDescription(), false);
    SafeParcelWriter.writeInt(parcel, 7, session.BU());
    SafeParcelWriter.writeParcelable(parcel, 8, session.Ci(), flags, false);
    // Field 9 is written as a Long object, so the reader uses readLongObject and field9 stays null
    // when the id is absent.
    SafeParcelWriter.writeLongObject(parcel, 9, session.Cv(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return this.readSession(parcel);
  }

  public Session readSession(Parcel parcel)
  {
    Long field9 = null;
    int field7 = 0;
    // The strings, the application and field9 default to null, and the numbers to 0, when their
    // ids do not appear before end.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    Application application = null;
    String name = null;
    String identifier = null;
    String description = null;
    long field2 = 0;
    long field1 = 0;
    int versionCode = 0;
    int header = 0;
    while(parcel.dataPosition() < end) {
      header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1: {
          field1 = SafeParcelReader.readLong(parcel, header);
          continue;
        }
        case 2: {
          field2 = SafeParcelReader.readLong(parcel, header);
          continue;
        }
        case 3: {
          name = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 4: {
          identifier = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 5: {
          description = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 7: {
          field7 = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 8: {
          application = SafeParcelReader.createParcelable(parcel, header, Application.CREATOR);
          continue;
        }
        case 9: {
          field9 = SafeParcelReader.readLongObject(parcel, header);
          continue;
        }
        case 1000: {
          versionCode = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        default: {
          SafeParcelReader.skipUnknownField(parcel, header);
          continue;
        }
      }
    }

    // Overreading the object's declared size aborts with ParcelReadException and no session is
    // returned.
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    return new Session(versionCode, field1, field2, name, identifier, description, field7, application, field9);
  }

  /**
   * Returns an array of size empty slots; newArray delegates here to meet the Parcelable.Creator
   * contract.
   */
  public Session[] newSessionArray(int size)
  {
    return new Session[size];
  }

  @Override
  public Object[] newArray(int size)
  {
    return this.newSessionArray(size);
  }
}
