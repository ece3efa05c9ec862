/*
 * Converts IdToken objects to and from a Parcel as numbered fields: an account type string (1), a
 * version code (1000) and a second string (2). The reader loops over field headers up to the frame
 * end, so the order of fields does not matter, and then checks that it stopped exactly at the end.
 * The creator methods wrap these typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;

public class IdTokenCreator implements Parcelable.Creator {
    public static void writeIdToken(IdToken idToken, Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, idToken.getAccountType(), false);
        ParcelWriter.writeInt(dest, 1000, idToken.aAD);
        ParcelWriter.writeString(dest, 2, idToken.xO(), false);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    public IdToken readIdToken(Parcel parcel) {
        // End position of this object's frame; the loop below reads fields until the position
        // reaches it.
        int end = ParcelReader.readObjectEnd(parcel);
        int versionCode = 0;
        String accountType = null;
        String idToken = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    accountType = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    idToken = ParcelReader.readString(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // An unknown id is skipped, so a parcel with extra fields still decodes;
                    // missing strings stay null and the version stays 0.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new IdToken(versionCode, accountType, idToken);
        }
        // Reached only when the last field ran past end.
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readIdToken(parcel);
    }

    public IdToken[] newIdTokenArray(int size) {
        return new IdToken[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newIdTokenArray(size);
    }
}
