/*
 * Writes and rebuilds a DriveFileRange through a Parcel as its Parcelable.Creator. The record is
 * an int at id 1 and two longs at ids 2 and 3 inside an object header. Reading accepts the tagged
 * fields in any order up to the header's end and skips ids it does not handle.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveFileRange;

public class DriveFileRangeCreator implements Parcelable.Creator {
    public static void writeDriveFileRange(DriveFileRange range, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, range.aAD);
        SafeParcelWriter.writeLong(parcel, 2, range.aTd);
        SafeParcelWriter.writeLong(parcel, 3, range.aTe);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public DriveFileRange createDriveFileRange(Parcel parcel) {
        // A range whose parcel lacks id 2 or id 3 is built with 0 in that position.
        long field3 = 0L;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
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
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // A position other than end after the loop means the final field overran the object, so
        // the parcel is rejected.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        return new DriveFileRange(field1, field2, field3);
    }

    public DriveFileRange[] newDriveFileRangeArray(int size) {
        return new DriveFileRange[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newDriveFileRangeArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createDriveFileRange(in);
    }
}
