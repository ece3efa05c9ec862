/*
 * Converts Asset objects to and from a Parcel as a record of tagged fields. Each field has a
 * header that carries its numeric id. createFromParcel takes the record's end position from
 * readEnd and reads fields in any order until it reaches that position. Ids 1 to 5 fill the
 * constructor arguments, and any field that is absent keeps its null or zero default. writeAsset
 * writes the same ids between beginHeader and endHeader, so both sides must keep the same
 * numbering.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.wearable.Asset;

public class AssetCreator implements Parcelable.Creator<Asset> {
    public Asset createFromParcel(Parcel in) {
        // j is the offset where this record ends; every field read must finish at or before it.
        int j = ParcelReader.readEnd(in);
        int versionCode = 0;
        byte[] data = null;
        String digest = null;
        ParcelFileDescriptor fileDescriptor = null;
        Uri uri = null;

        while(in.dataPosition() < j) {
            int fieldId = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldId);
                    break;
                case 2:
                    data = ParcelReader.readByteArray(in, fieldId);
                    break;
                case 3:
                    digest = ParcelReader.readString(in, fieldId);
                    break;
                case 4:
                    fileDescriptor = (ParcelFileDescriptor) ParcelReader.readParcelable(in, fieldId, ParcelFileDescriptor.CREATOR);
                    break;
                case 5:
                    uri = (Uri) ParcelReader.readParcelable(in, fieldId, Uri.CREATOR);
                    break;
                default:
                    // Skipping unknown ids lets a record that has extra fields still parse.
                    ParcelReader.skipUnknownField(in, fieldId);
            }
        }

        // If the position has passed j, the last field ran beyond the record, and the method
        // throws instead of returning a partly read Asset.
        if(in.dataPosition() != j) {
            throw new ParcelReadException("Overread allowed size end=" + j, in);
        } else {
            return new Asset(versionCode, data, digest, fileDescriptor, uri);
        }
    }

    public Asset[] newArray(int size) {
        return new Asset[size];
    }

    public static void writeAsset(Asset asset, Parcel in, int flags) {
        // The value from beginHeader must be passed to endHeader after all fields are written.
        int i = ParcelWriter.beginHeader(in);
        ParcelWriter.writeInt(in, 1, asset.aAD);
        ParcelWriter.writeByteArray(in, 2, asset.getData(), false);
        ParcelWriter.writeString(in, 3, asset.WE(), false);
        ParcelWriter.writeParcelable(in, 4, asset.ciS, flags, false);
        ParcelWriter.writeParcelable(in, 5, asset.uri, flags, false);
        ParcelWriter.endHeader(in, i);
    }
}
