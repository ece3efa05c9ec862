/*
 * Moves an OnListParentsResponse through a Parcel as the version code under id 1 and a DataHolder
 * under id 2. writeToParcel writes both between a pair of SafeParcelWriter calls. parse reads
 * headers until the end position, rebuilding the DataHolder with DataHolder.CREATOR and skipping
 * other ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.internal.OnListParentsResponse;

public class OnListParentsResponseCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnListParentsResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.aAD);
        // Written with the caller's flags; parse must keep reading it under id 2.
        SafeParcelWriter.a(parcel, 2, response.aVj, flags, false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnListParentsResponse parse(Parcel parcel) {
        int end = SafeParcelReader.an(parcel);
        // Stays null when no id 2 field arrives; a repeated id 2 keeps the last one read.
        DataHolder dataHolder = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(header)) {
                default:
                    // unknown field ids are skipped
                    SafeParcelReader.b(parcel, header);
                    break;
                case 1:
                    versionCode = SafeParcelReader.g(parcel, header);
                    break;
                case 2:
                    dataHolder = SafeParcelReader.a(parcel, header, DataHolder.CREATOR);
            }
        }
        // The read must land exactly on end; overrunning it throws.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new OnListParentsResponse(versionCode, dataHolder);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnListParentsResponse[] createArray(int size) {
        return new OnListParentsResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
