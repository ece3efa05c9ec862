/*
 * Acts as the Parcelable.Creator for ParcelableChangeInfo and also writes it. writeChangeInfo
 * wraps three tagged fields inside an object header: an int at id 1, a long at id 2 and a typed
 * list of events at id 3. createChangeInfo reads tagged fields in any order until the header's
 * end, and any id other than 1 to 3 is skipped rather than failing.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.realtime.internal.ParcelableChangeInfo;
import com.google.android.gms.drive.realtime.internal.event.ParcelableEvent;

import java.util.ArrayList;

public class ChangeInfoCreator implements Parcelable.Creator {
    public static void writeChangeInfo(ParcelableChangeInfo info, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, info.aAD);
        SafeParcelWriter.writeLong(parcel, 2, info.aWz);
        SafeParcelWriter.writeTypedList(parcel, 3, info.aBW, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public ParcelableChangeInfo createChangeInfo(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Values used when an id is missing from the parcel: 0, 0 and a null list.
        int field1 = 0;
        long field2 = 0L;
        ArrayList field3 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    field2 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 3:
                    field3 = SafeParcelReader.createTypedList(parcel, header, ParcelableEvent.CREATOR);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Each read should stop on the header's end; a position past it means a field overran the
        // object.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        return new ParcelableChangeInfo(field1, field2, field3);
    }

    public ParcelableChangeInfo[] newChangeInfoArray(int size) {
        return new ParcelableChangeInfo[size];
    }

    @Override
    public Object[] newArray(int size) {
        // Delegates so that generic code receives a ParcelableChangeInfo array at runtime rather
        // than a plain Object array.
        return this.newChangeInfoArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createChangeInfo(in);
    }
}
