/*
 * Writes and reads SharedContent in a Parcel using field ids 1, 3, 8 and 9: the version code, a
 * URI string, a ViewableItem array and a LocalContent array. The arrays are written as typed
 * arrays with the caller's flags. They are read back through ViewableItem.CREATOR and
 * LocalContent.CREATOR, which ties this format to those two types.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.sharing.LocalContent;
import com.google.android.gms.nearby.sharing.SharedContent;
import com.google.android.gms.nearby.sharing.ViewableItem;

public class SharedContentCreator implements Parcelable.Creator {

    public static void writeToParcel(SharedContent sharedContent, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, sharedContent.getVersionCode());
        ParcelWriter.writeString(parcel, 3, sharedContent.getUri(), false);
        ParcelWriter.writeTypedArray(parcel, 8, sharedContent.UM(), flags, false);
        ParcelWriter.writeTypedArray(parcel, 9, sharedContent.UN(), flags, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }

    public SharedContent parseFromParcel(Parcel parcel) {
        // Fields that are not present stay null (the arrays and the URI) or 0 (the version).
        LocalContent[] localContents = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        ViewableItem[] viewableItems = null;
        String uri = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Only ids 1, 3, 8 and 9 are read; any other id, such as 2, is skipped.
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    uri = ParcelReader.createString(parcel, header);
                    break;
                case 8:
                    viewableItems = (ViewableItem[]) ParcelReader.createTypedArray(parcel, header, ViewableItem.CREATOR);
                    break;
                case 9:
                    localContents = (LocalContent[]) ParcelReader.createTypedArray(parcel, header, LocalContent.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Finishing beyond end means a field overread its bounds, and parsing fails.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // The constructor takes the viewable items before the local contents, matching ids 8 and
        // then 9.
        return new SharedContent(versionCode, uri, viewableItems, localContents);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SharedContent[] createArray(int size) {
        return new SharedContent[size];
    }
}
