/*
 * Writes and rebuilds a ChangeSequenceNumber through a Parcel for the Parcelable.Creator contract.
 * The write side emits an int at id 1 and three longs at ids 2 to 4 inside an object header. The
 * read side loops over tagged fields up to the header's end, binding each value by its id and
 * skipping ids it does not handle.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.ChangeSequenceNumber;

public class ChangeSequenceNumberCreator implements Parcelable.Creator {
    public static void writeChangeSequenceNumber(ChangeSequenceNumber number, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, number.aAD);
        SafeParcelWriter.writeLong(parcel, 2, number.aSU);
        SafeParcelWriter.writeLong(parcel, 3, number.aSV);
        SafeParcelWriter.writeLong(parcel, 4, number.aSW);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public ChangeSequenceNumber createChangeSequenceNumber(Parcel parcel) {
        // Any id absent from the parcel leaves its value at zero; the order these locals are
        // declared in has no effect because each is filled by id.
        long field4 = 0L;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        long field3 = 0L;
        long field2 = 0L;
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
                    field3 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 4:
                    field4 = SafeParcelReader.readLong(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Stopping anywhere but exactly on end means a field read crossed the object's boundary,
        // which is reported as ParseException.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        return new ChangeSequenceNumber(field1, field2, field3, field4);
    }

    public ChangeSequenceNumber[] newChangeSequenceNumberArray(int size) {
        return new ChangeSequenceNumber[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newChangeSequenceNumberArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createChangeSequenceNumber(in);
    }
}
