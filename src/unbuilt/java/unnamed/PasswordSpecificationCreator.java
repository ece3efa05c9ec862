/*
 * Converts PasswordSpecification objects to and from a Parcel. The writer emits the
 * allowed-character string as field 1, the version code as 1000, two string lists as fields 2 and
 * 3, and the minimum and maximum lengths as ints 4 and 5, bracketed by the begin and finish frame
 * calls. The reader dispatches each header by field id until the frame end and passes the values
 * to the constructor in its own order, version first.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.PasswordSpecification;

import java.util.ArrayList;

public class PasswordSpecificationCreator implements Parcelable.Creator {
    public static void writePasswordSpecification(PasswordSpecification spec, Parcel dest, int flags) {
        // start must be passed back to finishObjectHeader once every field is written.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, spec.aJz, false);
        ParcelWriter.writeInt(dest, 1000, spec.aAD);
        // Field 2 is written with writeStringList and field 3 with writeStringArrayList; the
        // reader uses the matching read method for each id.
        ParcelWriter.writeStringList(dest, 2, spec.aJA, false);
        ParcelWriter.writeStringArrayList(dest, 3, spec.aJB, false);
        ParcelWriter.writeInt(dest, 4, spec.aJC);
        ParcelWriter.writeInt(dest, 5, spec.aJD);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    public PasswordSpecification readPasswordSpecification(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String allowedChars = null;
        ArrayList allowedCharacterSets = null;
        ArrayList requiredCharacterSets = null;
        int minimumLength = 0;
        int maximumLength = 0;
        int versionCode = 0;
        // Ids other than 1 to 5 and 1000 are skipped. Absent lists stay null and absent lengths
        // stay 0, so a spec without fields 4 and 5 decodes with both lengths 0.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    allowedChars = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    allowedCharacterSets = ParcelReader.readStringList(parcel, header);
                    break;
                case 3:
                    requiredCharacterSets = ParcelReader.readStringArrayList(parcel, header);
                    break;
                case 4:
                    minimumLength = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    maximumLength = ParcelReader.readInt(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // The position must land exactly on end; overshooting raises ParcelReadException.
        if (parcel.dataPosition() == end) {
            return new PasswordSpecification(versionCode, allowedChars, allowedCharacterSets, requiredCharacterSets, minimumLength, maximumLength);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readPasswordSpecification(parcel);
    }

    /**
     * Backs newArray so arrays carry the PasswordSpecification element type.
     */
    public PasswordSpecification[] newPasswordSpecificationArray(int size) {
        return new PasswordSpecification[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newPasswordSpecificationArray(size);
    }
}
