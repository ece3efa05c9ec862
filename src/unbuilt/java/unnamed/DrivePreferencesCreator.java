/*
 * Writes and rebuilds DrivePreferences through a Parcel as its Parcelable.Creator. The record
 * holds just an int at id 1 and a boolean at id 2 inside an object header. Reading takes the
 * tagged fields in any order up to the header's end and skips other ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DrivePreferences;

public class DrivePreferencesCreator implements Parcelable.Creator {
    public static void writePreferences(DrivePreferences preferences, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, preferences.aAD);
        SafeParcelWriter.writeBoolean(parcel, 2, preferences.aTj);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public DrivePreferences createPreferences(Parcel parcel) {
        // Without id 2 in the parcel the boolean is built as false, and without id 1 the int is 0.
        boolean field2 = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    field2 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // The loop must finish exactly on end; a position past it signals an overrun field and
        // raises ParseException.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        return new DrivePreferences(field1, field2);
    }

    public DrivePreferences[] newPreferencesArray(int size) {
        return new DrivePreferences[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newPreferencesArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createPreferences(in);
    }
}
