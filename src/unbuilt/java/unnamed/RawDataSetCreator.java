/*
 * Parcels a RawDataSet: ints at ids 1 and 2, a typed list of RawDataPoint at 3, a boolean at 4 and
 * the version code at 1000. readRawDataSet reads them back by id and builds the set with the
 * version first.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.RawDataPoint;
import com.google.android.gms.fitness.data.RawDataSet;

import java.util.ArrayList;

public class RawDataSetCreator implements Parcelable.Creator {
  public static void write(RawDataSet set, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, set.aZO);
    SafeParcelWriter.writeInt(parcel, 1000, set.aAD);
    SafeParcelWriter.writeInt(parcel, 2, set.aZQ);
    // The point list is written as a typed list so the reader can rebuild each element through
    // RawDataPoint.CREATOR.
    SafeParcelWriter.writeTypedList(parcel, 3, set.aZR, false);
    SafeParcelWriter.writeBoolean(parcel, 4, set.aXB);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return this.readRawDataSet(parcel);
  }

  public RawDataSet readRawDataSet(Parcel parcel)
  {
    boolean field4 = false;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int field1 = 0;
    int field2 = 0;
    ArrayList dataPoints = null;
    int versionCode = 0;
    int header = 0;
    // Fields may arrive in any order. Each id overwrites its local, so a repeated id keeps the
    // last value, and unknown ids are skipped.
    while(parcel.dataPosition() < end) {
      header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1: {
          field1 = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 2: {
          field2 = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 3: {
          dataPoints = SafeParcelReader.createTypedList(parcel, header, RawDataPoint.CREATOR);
          continue;
        }
        case 4: {
          field4 = SafeParcelReader.readBoolean(parcel, header);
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

    // Stopping anywhere but exactly at end means the object was overread, which is reported as
    // ParcelReadException.
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    return new RawDataSet(versionCode, field1, field2, dataPoints, field4);
  }

  public RawDataSet[] newRawDataSetArray(int size)
  {
    return new RawDataSet[size];
  }

  @Override
  public Object[] newArray(int size)
  {
    return this.newRawDataSetArray(size);
  }
}
