/*
 * Writes and rebuilds a DriveSpace through a Parcel as its Parcelable.Creator. The record is an
 * int at id 1 and a string at id 2 inside an object header. Reading binds each tagged field by id
 * until the header's end and skips unknown ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveSpace;

public class DriveSpaceCreator implements Parcelable.Creator {
    public static void writeDriveSpace(DriveSpace space, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, space.aAD);
        // The string is taken from getName rather than a field, and the read side passes it back
        // as the constructor's second argument.
        SafeParcelWriter.writeString(parcel, 2, space.getName(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public DriveSpace createDriveSpace(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        // A parcel with no id 2 builds the space with a null second argument.
        String field2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        return new DriveSpace(field1, field2);
    }

    public DriveSpace[] newDriveSpaceArray(int size) {
        return new DriveSpace[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newDriveSpaceArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createDriveSpace(in);
    }
}
