/*
 * Parcels a RawDataPoint: longs at ids 1 and 2, a typed array of Value at 3, ints at 4 and 5,
 * longs at 6 and 7, and the version code at 1000. readRawDataPoint dispatches on each field id
 * until the object's end. The constructor receives the version first, then the fields in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.RawDataPoint;
import com.google.android.gms.fitness.data.Value;

public class RawDataPointCreator implements Parcelable.Creator {
  public static void write(RawDataPoint point, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeLong(parcel, 1, point.aXD);
    SafeParcelWriter.writeInt(parcel, 1000, point.aAD);
    SafeParcelWriter.writeLong(parcel, 2, point.aXE);
    // The values are written as a typed array, and on reading each element is rebuilt through
    // Value.CREATOR.
    SafeParcelWriter.writeTypedArray(parcel, 3, point.aXF, flags, false);
    SafeParcelWriter.writeInt(parcel, 4, point.aZO);
    SafeParcelWriter.writeInt(parcel, 5, point.aZP);
    SafeParcelWriter.writeLong(parcel, 6, point.aXH);
    SafeParcelWriter.writeLong(parcel, 7, point.aXI);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return this.readRawDataPoint(parcel);
  }

  public RawDataPoint readRawDataPoint(Parcel parcel)
  {
    int field4 = 0;
    // Reading stops once the position reaches end, and fields that never appear keep 0 or null.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    Value[] values = null;
    int field5 = 0;
    long field7 = 0;
    long field2 = 0;
    long field6 = 0;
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
          values = SafeParcelReader.createTypedArray(parcel, header, Value.CREATOR);
          continue;
        }
        case 4: {
          field4 = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 5: {
          field5 = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 6: {
          field6 = SafeParcelReader.readLong(parcel, header);
          continue;
        }
        case 7: {
          field7 = SafeParcelReader.readLong(parcel, header);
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

    // A position beyond end after the loop means the last field overran the object, so
    // ParcelReadException is thrown and no point is returned.
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    return new RawDataPoint(versionCode, field1, field2, values, field4, field5, field6, field7);
  }

  public RawDataPoint[] newRawDataPointArray(int size)
  {
    return new RawDataPoint[size];
  }

  /**
   * Parcelable.Creator entry point; the returned array has size null slots for the caller to fill.
   */
  @Override
  public Object[] newArray(int size)
  {
    return this.newRawDataPointArray(size);
  }
}
