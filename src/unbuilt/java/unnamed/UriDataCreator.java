/*
 * Converts UriData to and from a Parcel with a version code under id 1, the string the reader puts
 * in uri under id 2, and the description under id 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.wobs.UriData;

public class UriDataCreator implements Parcelable.Creator {
    public static void writeToParcel(UriData data, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, data.getVersionCode());
        // The reader assigns id 2 to its uri local, which the constructor takes before the
        // description, so both sides must keep this id.
        SafeParcelWriter.writeString(parcel, 2, data.caE, false);
        SafeParcelWriter.writeString(parcel, 3, data.description, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UriData[] createArray(int size) {
        return new UriData[size];
    }

    public UriData readFromParcel(Parcel parcel) {
        // Both strings default to null and stay null when their ids are missing.
        String description = null;
        int end = SafeParcelReader.readEnd(parcel);
        int versionCode = 0;
        String uri = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    uri = SafeParcelReader.readString(parcel, header);
                    break;
                case 3:
                    description = SafeParcelReader.readString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        // A position beyond end means a field read overran the object's bounds, so the method
        // throws instead of returning.
        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new UriData(versionCode, uri, description);
        }
    }
}
