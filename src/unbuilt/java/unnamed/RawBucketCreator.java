/*
 * Parcels a RawBucket as a tagged object: two longs (ids 1 and 2), a nested Session (3), an int
 * (4), a typed list of RawDataSet (5), an int (6), a boolean (7) and the version code (1000).
 * readRawBucket collects each field by id. It passes them to the constructor with the version
 * first and the rest in id order. The nested session and data sets are read through
 * Session.CREATOR and RawDataSet.CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.RawBucket;
import com.google.android.gms.fitness.data.RawDataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;

public class RawBucketCreator implements Parcelable.Creator {
  public static void write(RawBucket bucket, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeLong(parcel, 1, bucket.aGN);
    SafeParcelWriter.writeInt(parcel, 1000, bucket.aAD);
    SafeParcelWriter.writeLong(parcel, 2, bucket.aXw);
    // flags is passed through to the nested session's parcelable write.
    SafeParcelWriter.writeParcelable(parcel, 3, bucket.aXx, flags, false);
    SafeParcelWriter.writeInt(parcel, 4, bucket.aZN);
    SafeParcelWriter.writeTypedList(parcel, 5, bucket.aXz, false);
    SafeParcelWriter.writeInt(parcel, 6, bucket.aXA);
    SafeParcelWriter.writeBoolean(parcel, 7, bucket.aXB);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return this.readRawBucket(parcel);
  }

  public RawBucket readRawBucket(Parcel parcel)
  {
    // Locals start at 0, null or false, which is what the constructor receives for any id absent
    // from the parcel.
    int field4 = 0;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList dataSets = null;
    int field6 = 0;
    boolean field7 = false;
    Session session = null;
    long field1 = 0;
    long field2 = 0;
    int versionCode = 0;
    int header = 0;
    // Each header carries its field id. Unrecognised ids are skipped by skipUnknownField, so a
    // parcel with extra fields still reads.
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
          session = SafeParcelReader.createParcelable(parcel, header, Session.CREATOR);
          continue;
        }
        case 4: {
          field4 = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 5: {
          dataSets = SafeParcelReader.createTypedList(parcel, header, RawDataSet.CREATOR);
          continue;
        }
        case 6: {
          field6 = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 7: {
          field7 = SafeParcelReader.readBoolean(parcel, header);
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

    // Throws when the loop ended past end, which happens if the last field ran over the object's
    // declared size.
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    return new RawBucket(versionCode, field1, field2, session, field4, dataSets, field6, field7);
  }

  public RawBucket[] newRawBucketArray(int size)
  {
    return new RawBucket[size];
  }

  @Override
  public Object[] newArray(int size)
  {
    return this.newRawBucketArray(size);
  }
}
