/*
 * Serializes a LogEvent into a Parcel as six numbered fields and parses it back. Ids 1 to 6 carry
 * the version code, a long, the tag string, a byte array, a Bundle and a second long. Reading
 * dispatches on each field's id until the framed end, so the reader accepts any order and skips
 * unknown ids.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.playlog.internal.LogEvent;

public class LogEventCreator implements Parcelable.Creator {

    public static void writeToParcel(LogEvent logEvent, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, logEvent.versionCode);
        ParcelWriter.writeLong(parcel, 2, logEvent.caQ);
        ParcelWriter.writeString(parcel, 3, logEvent.tag, false);
        ParcelWriter.writeByteArray(parcel, 4, logEvent.caS, false);
        ParcelWriter.writeBundle(parcel, 5, logEvent.caT, false);
        ParcelWriter.writeLong(parcel, 6, logEvent.caR);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }

    public LogEvent parseFromParcel(Parcel parcel) {
        // Any field missing from the parcel keeps its default: 0 for the version and the two
        // longs, and null for the tag, bytes and bundle.
        long field6Value = 0;
        Bundle bundle = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        byte[] bytes = null;
        String tag = null;
        long field2Value = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2Value = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    tag = ParcelReader.createString(parcel, header);
                    break;
                case 4:
                    bytes = ParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    bundle = ParcelReader.createBundle(parcel, header);
                    break;
                case 6:
                    field6Value = ParcelReader.readLong(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A position past end means a field read overran the object, so the parse fails instead of
        // returning partial data.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // The constructor takes the two longs before the tag: field 2's value, then field 6's,
        // then tag, bytes and bundle. This differs from the wire order, so the longs are told
        // apart only by their ids.
        return new LogEvent(versionCode, field2Value, field6Value, tag, bytes, bundle);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public LogEvent[] createArray(int size) {
        return new LogEvent[size];
    }
}
