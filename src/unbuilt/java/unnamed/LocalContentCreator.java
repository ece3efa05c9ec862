/*
 * Writes and reads LocalContent in a Parcel as three numbered fields: the version code (1), an int
 * type (2) and a string (3). writeToParcel frames them between begin and finish header calls.
 * parseFromParcel walks fields until the framed end and matches each one by id, so the order of
 * fields on the wire does not matter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.sharing.LocalContent;

public class LocalContentCreator implements Parcelable.Creator {

    public static void writeToParcel(LocalContent localContent, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, localContent.getVersionCode());
        ParcelWriter.writeInt(parcel, 2, localContent.getType());
        ParcelWriter.writeString(parcel, 3, localContent.UL(), false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }

    public LocalContent parseFromParcel(Parcel parcel) {
        // A field that is never sent stays at 0 or null in the resulting object.
        int type = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        String value = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    type = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    value = ParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Stopping beyond end, rather than exactly on it, means a field was overread, and this is
        // reported as a ParcelReadException.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new LocalContent(versionCode, type, value);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public LocalContent[] createArray(int size) {
        return new LocalContent[size];
    }
}
