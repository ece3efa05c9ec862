/*
 * Parcels a SessionDataSet as two nested parcelables, a Session at id 1 and a DataSet at id 2,
 * plus the version code at id 1000, and reads them back by id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.SessionDataSet;

public class SessionDataSetCreator implements Parcelable.Creator {
  public static void write(SessionDataSet set, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // flags is passed through to each nested write, and both nested objects are written between
    // this object's begin and finish header calls.
    SafeParcelWriter.writeParcelable(parcel, 1, set.BT(), flags, false);
    SafeParcelWriter.writeInt(parcel, 1000, set.aAD);
    SafeParcelWriter.writeParcelable(parcel, 2, set.Cw(), flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return this.readSessionDataSet(parcel);
  }

  public SessionDataSet readSessionDataSet(Parcel parcel)
  {
    DataSet dataSet = null;
    // Either nested object stays null when its id is missing, and the constructor then receives
    // null for it.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    Session session = null;
    int header = 0;
    while(parcel.dataPosition() < end) {
      header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1: {
          session = SafeParcelReader.createParcelable(parcel, header, Session.CREATOR);
          continue;
        }
        case 2: {
          dataSet = SafeParcelReader.createParcelable(parcel, header, DataSet.CREATOR);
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

    // Ending past end means a nested read ran over this object's size, which throws
    // ParcelReadException.
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    return new SessionDataSet(versionCode, session, dataSet);
  }

  /**
   * Returns an array of size null slots; newArray delegates here.
   */
  public SessionDataSet[] newSessionDataSetArray(int size)
  {
    return new SessionDataSet[size];
  }

  @Override
  public Object[] newArray(int size)
  {
    return this.newSessionDataSetArray(size);
  }
}
