/*
 * Converts PutDataRequest objects to and from a Parcel as a tagged record with fields for version
 * code (1), uri (2), an asset bundle (4), a byte array (5) and a long lifetime (6). No id 3 is
 * defined, so a field with that id would be skipped like any unknown id. The reader leaves missing
 * fields null or 0 and throws if it reads past the record end given by readEnd. The writer emits
 * the same ids between beginHeader and endHeader.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.PutDataRequest;

public class PutDataRequestCreator implements Parcelable.Creator<PutDataRequest> {
    public PutDataRequest createFromParcel(Parcel in) {
        int j = ParcelReader.readEnd(in);
        Uri uri = null;
        Bundle assets = null;
        byte[] data = null;
        // Lifetime stays 0 if field 6 is absent.
        long lifetime = 0L;
        int versionCode = 0;

        while(in.dataPosition() < j) {
            int fieldId = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldId);
                    break;
                case 2:
                    // The uri field is rebuilt through Uri.CREATOR, the creator that matches what
                    // writeParcelable stores for id 2.
                    uri = (Uri) ParcelReader.readParcelable(in, fieldId, Uri.CREATOR);
                    break;
                case 4:
                    assets = ParcelReader.readBundle(in, fieldId);
                    break;
                case 5:
                    data = ParcelReader.readByteArray(in, fieldId);
                    break;
                case 6:
                    lifetime = ParcelReader.readLong(in, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, fieldId);
            }
        }

        // The read position must finish exactly at j. A field that overran the record causes
        // ParcelReadException.
        if(in.dataPosition() != j) {
            throw new ParcelReadException("Overread allowed size end=" + j, in);
        } else {
            return new PutDataRequest(versionCode, uri, assets, data, lifetime);
        }
    }

    public PutDataRequest[] newArray(int size) {
        return new PutDataRequest[size];
    }

    public static void writePutDataRequest(PutDataRequest putdatarequest, Parcel in, int flags) {
        // Ids here skip 3 in the same way the reader's cases do, so the two sides stay aligned.
        int i = ParcelWriter.beginHeader(in);
        ParcelWriter.writeInt(in, 1, putdatarequest.aAD);
        ParcelWriter.writeParcelable(in, 2, putdatarequest.getUri(), flags, false);
        // WJ() supplies the bundle that the reader restores as assets under id 4, and WK()
        // supplies the long read back as lifetime under id 6.
        ParcelWriter.writeBundle(in, 4, putdatarequest.WJ(), false);
        ParcelWriter.writeByteArray(in, 5, putdatarequest.getData(), false);
        ParcelWriter.writeLong(in, 6, putdatarequest.WK());
        ParcelWriter.endHeader(in, i);
    }
}
