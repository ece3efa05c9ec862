/*
 * Converts AppContentReceivedResult to and from a Parcel as numbered fields: the version code (1),
 * a Uri (2) and a status code (3). The static writer frames the fields between begin and finish
 * header calls. parseFromParcel reads them back by id in any order, so both sides must agree on
 * the numbering.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.sharing.AppContentReceivedResult;

public class AppContentReceivedResultCreator implements Parcelable.Creator {

    public static void writeToParcel(AppContentReceivedResult appContentReceivedResult, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, appContentReceivedResult.getVersionCode());
        ParcelWriter.writeParcelable(parcel, 2, appContentReceivedResult.UK(), flags, false);
        ParcelWriter.writeInt(parcel, 3, appContentReceivedResult.getStatusCode());
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }

    public AppContentReceivedResult parseFromParcel(Parcel parcel) {
        // Any field absent from the parcel keeps its default, so a parcel with no field 2 yields a
        // null Uri.
        Uri uri = null;
        int statusCode = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    uri = (Uri) ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 3:
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Ids this reader does not know are skipped, so a parcel can carry extra
                    // fields.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The loop stops once the position reaches end. Landing past it means a field read ran
        // beyond the object's bounds, so parsing fails rather than returning a partly read result.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new AppContentReceivedResult(versionCode, uri, statusCode);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public AppContentReceivedResult[] createArray(int size) {
        return new AppContentReceivedResult[size];
    }
}
