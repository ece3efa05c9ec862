/*
 * Writes and rebuilds a Permission through a Parcel as its Parcelable.Creator. Seven tagged fields
 * make the record: an int at id 1, a string at 2, an int at 3, strings at 4 and 5, an int at 6 and
 * a boolean at 7. The write side gets them through the object's accessor methods, except id 1,
 * which comes from a field. The read side binds them by id until the object header's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.Permission;

public class PermissionCreator implements Parcelable.Creator {
    public static void writePermission(Permission permission, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, permission.aAD);
        SafeParcelWriter.writeString(parcel, 2, permission.Bw(), false);
        SafeParcelWriter.writeInt(parcel, 3, permission.Bx());
        SafeParcelWriter.writeString(parcel, 4, permission.By(), false);
        SafeParcelWriter.writeString(parcel, 5, permission.Bz(), false);
        // getRole supplies id 6, the int the read side passes as the sixth constructor argument.
        SafeParcelWriter.writeInt(parcel, 6, permission.getRole());
        SafeParcelWriter.writeBoolean(parcel, 7, permission.BA());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public Permission createPermission(Parcel parcel) {
        String field5 = null;
        // Absent ids give null strings, 0 ints and false for the id 7 flag.
        boolean flag = false;

        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field6 = 0;
        String field4 = null;
        int field3 = 0;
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
                    field3 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 6:
                    field6 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 7:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // The tagged loop must stop exactly on end; any position past it means a field overran the
        // object and yields ParseException.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        // Arguments follow ids 1 to 7 in order.
        return new Permission(field1, field2, field3, field4, field5, field6, flag);
    }

    public Permission[] newPermissionArray(int size) {
        return new Permission[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newPermissionArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createPermission(in);
    }
}
