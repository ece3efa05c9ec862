/*
 * Writes and rebuilds a DriveId through a Parcel as its Parcelable.Creator. Five tagged fields
 * form the record: an int at id 1, a string at id 2, longs at ids 3 and 4, and an int at id 5.
 * Reading binds each value by id until the object header's end, skipping any id outside 1 to 5.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;

public class DriveIdCreator implements Parcelable.Creator {
    public static void writeDriveId(DriveId id, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, id.aAD);
        SafeParcelWriter.writeString(parcel, 2, id.aTf, false);
        SafeParcelWriter.writeLong(parcel, 3, id.aTg);
        SafeParcelWriter.writeLong(parcel, 4, id.aSV);
        SafeParcelWriter.writeInt(parcel, 5, id.aTh);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public DriveId createDriveId(Parcel parcel) {
        long field4 = 0L;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        String field2 = null;
        // Unlike the other fields, id 5 defaults to -1 rather than 0 when the parcel does not
        // carry it, so a parcel with ids 1 to 4 only yields -1 here.
        int field5 = -1;
        long field3 = 0L;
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
                    field3 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 4:
                    field4 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 5:
                    field5 = SafeParcelReader.readInt(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Reaching any position but end means a field read crossed the object's bounds.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        // Arguments follow id order 1 through 5.
        return new DriveId(field1, field2, field3, field4, field5);
    }

    public DriveId[] newDriveIdArray(int size) {
        return new DriveId[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newDriveIdArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createDriveId(in);
    }
}
