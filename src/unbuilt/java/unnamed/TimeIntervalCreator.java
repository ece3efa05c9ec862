/*
 * Serializes a TimeInterval as a version code and two long values under ids 2 and 3, and rebuilds
 * it by matching ids, so the fields may arrive in any order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.wobs.TimeInterval;

public class TimeIntervalCreator implements Parcelable.Creator {
    public static void writeToParcel(TimeInterval interval, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, interval.getVersionCode());
        SafeParcelWriter.writeLong(parcel, 2, interval.ciM);
        SafeParcelWriter.writeLong(parcel, 3, interval.ciN);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TimeInterval[] createArray(int size) {
        return new TimeInterval[size];
    }

    public TimeInterval readFromParcel(Parcel parcel) {
        // Both longs default to 0, so a parcel holding only ids 1 and 2 produces an interval whose
        // id 3 value is 0.
        long endTime = 0L;
        int end = SafeParcelReader.readEnd(parcel);
        int versionCode = 0;
        long startTime = 0L;

        // Each field is matched by its id rather than its position, and a repeated id overwrites
        // the earlier value.
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    startTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    endTime = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        // Equality is required: the loop only guarantees the position is at least end, and
        // anything greater means the last read overran the object.
        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // The id 2 value is passed before the id 3 value.
            return new TimeInterval(versionCode, startTime, endTime);
        }
    }
}
