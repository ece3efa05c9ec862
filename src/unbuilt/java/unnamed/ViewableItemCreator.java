/*
 * Writes and reads ViewableItem in a Parcel with two numbered fields, the version code (1) and a
 * string array (2). The write side frames both fields with begin and finish header calls. The read
 * side loops over fields by id until the framed end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.sharing.ViewableItem;

public class ViewableItemCreator implements Parcelable.Creator {

    public static void writeToParcel(ViewableItem viewableItem, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, viewableItem.getVersionCode());
        ParcelWriter.writeStringArray(parcel, 2, viewableItem.UO(), false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }

    public ViewableItem parseFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        // If field 2 is absent, the item is built with a null array rather than an empty one.
        String[] strings = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    strings = ParcelReader.createStringArray(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Overshooting end means the string array or another field was read past the object, so a
        // ParcelReadException is thrown.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new ViewableItem(versionCode, strings);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ViewableItem[] createArray(int size) {
        return new ViewableItem[size];
    }
}
