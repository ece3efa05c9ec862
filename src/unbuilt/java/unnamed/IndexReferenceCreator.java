/*
 * Writes and rebuilds a ParcelableIndexReference through a Parcel as its Parcelable.Creator. The
 * record has five tagged fields: an int at id 1, a string at id 2, an int taken from mIndex at id
 * 3, a boolean at id 4 and an int at id 5. Reading takes them in any order until the object
 * header's end, skipping ids it does not handle.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.realtime.internal.ParcelableIndexReference;

public class IndexReferenceCreator implements Parcelable.Creator {
    public static void writeIndexReference(ParcelableIndexReference reference, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, reference.aAD);
        SafeParcelWriter.writeString(parcel, 2, reference.aWE, false);
        SafeParcelWriter.writeInt(parcel, 3, reference.mIndex);
        SafeParcelWriter.writeBoolean(parcel, 4, reference.aWF);
        SafeParcelWriter.writeInt(parcel, 5, reference.aWG);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public ParcelableIndexReference createIndexReference(Parcel parcel) {
        boolean field4 = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field2 = null;
        // Id 5 falls back to -1 when absent, while id 3 falls back to 0, so a parcel carrying only
        // ids 1 to 4 builds the reference with -1 as its last argument.
        int field5 = -1;
        int field3 = 0;
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 3:
                    field3 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 4:
                    field4 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 5:
                    field5 = SafeParcelReader.readInt(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Landing past end means the last field read overran the object, and the parcel is then
        // rejected.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        return new ParcelableIndexReference(field1, field2, field3, field4, field5);
    }

    public ParcelableIndexReference[] newIndexReferenceArray(int size) {
        return new ParcelableIndexReference[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newIndexReferenceArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createIndexReference(in);
    }
}
