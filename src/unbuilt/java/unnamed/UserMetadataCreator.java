/*
 * Writes and rebuilds UserMetadata through a Parcel as its Parcelable.Creator. Six tagged fields
 * form the record: an int at id 1, strings at ids 2, 3 and 4, a boolean at id 5 and a string at id
 * 6. Reading binds each value by its id until the object header's end, so fields may arrive in any
 * order, and ids outside 1 to 6 are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.UserMetadata;

public class UserMetadataCreator implements Parcelable.Creator {
    public static void writeUserMetadata(UserMetadata metadata, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, metadata.aAD);
        SafeParcelWriter.writeString(parcel, 2, metadata.aTy, false);
        SafeParcelWriter.writeString(parcel, 3, metadata.aKd, false);
        SafeParcelWriter.writeString(parcel, 4, metadata.aTz, false);
        SafeParcelWriter.writeBoolean(parcel, 5, metadata.aTA);
        SafeParcelWriter.writeString(parcel, 6, metadata.aTB, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public UserMetadata createUserMetadata(Parcel parcel) {
        // Absent ids yield null strings, false for id 5 and 0 for id 1; a parcel with only ids 1
        // and 5 builds metadata whose four strings are all null.
        boolean field5 = false;
        String field6 = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field4 = null;
        String field3 = null;
        String field2 = null;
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
                    field3 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 5:
                    field5 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 6:
                    field6 = SafeParcelReader.createString(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Anything but an exact stop on end means the last field ran past the object, which is
        // reported as ParseException.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        // Arguments follow ids 1 to 6 in order.
        return new UserMetadata(field1, field2, field3, field4, field5, field6);
    }

    public UserMetadata[] newUserMetadataArray(int size) {
        return new UserMetadata[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newUserMetadataArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createUserMetadata(in);
    }
}
