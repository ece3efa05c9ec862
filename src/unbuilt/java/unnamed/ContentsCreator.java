/*
 * Writes and rebuilds Contents through a Parcel as its Parcelable.Creator. The record uses ids 1,
 * 2, 3, 4, 5, 7 and 8: an int, a ParcelFileDescriptor, two ints, a DriveId, a boolean and a
 * string. The two nested objects are written with the caller's flags and read back through the
 * CREATOR of their own type, while every other field is a plain tagged value.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;

public class ContentsCreator implements Parcelable.Creator {
    public static void writeContents(Contents contents, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, contents.aAD);
        SafeParcelWriter.writeParcelable(parcel, 2, contents.aPe, flags, false);
        SafeParcelWriter.writeInt(parcel, 3, contents.aSY);
        SafeParcelWriter.writeInt(parcel, 4, contents.aSZ);
        SafeParcelWriter.writeParcelable(parcel, 5, contents.aTa, flags, false);
        // Id 6 is never written, so the tags jump from 5 to 7.
        SafeParcelWriter.writeBoolean(parcel, 7, contents.aTb);
        SafeParcelWriter.writeString(parcel, 8, contents.aTc, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public Contents createContents(Parcel parcel) {
        // Absent ids leave the file descriptor, DriveId and string null, the ints 0 and the
        // boolean false.
        String field8 = null;
        boolean field7 = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ParcelFileDescriptor field2 = null;
        int field4 = 0;
        int field3 = 0;
        DriveId field5 = null;
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    field2 = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                    continue;
                case 3:
                    field3 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 4:
                    field4 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 5:
                    field5 = (DriveId) SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
                    continue;
                case 7:
                    field7 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    continue;
                // There is no case 6, so a parcel that does carry id 6 has it skipped here like
                // any unknown field.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        // Seven arguments in id order with no slot for id 6; changing the field set means updating
        // writeContents, this switch and this call together.
        return new Contents(field1, field2, field3, field4, field5, field7, field8);
    }

    public Contents[] newContentsArray(int size) {
        return new Contents[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newContentsArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createContents(in);
    }
}
