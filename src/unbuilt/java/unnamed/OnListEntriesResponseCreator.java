/*
 * Converts an OnListEntriesResponse to and from a Parcel using three ids: 1 for the version code,
 * 2 for a DataHolder and 3 for a boolean. writeToParcel writes them between two SafeParcelWriter
 * calls. parse reads headers up to the end position in any order and builds the response from what
 * it found.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.internal.OnListEntriesResponse;

public class OnListEntriesResponseCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnListEntriesResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.aAD);
        // Only the DataHolder takes the caller's flags; the boolean under id 3 is written plainly.
        SafeParcelWriter.a(parcel, 2, response.aVh, flags, false);
        SafeParcelWriter.a(parcel, 3, response.aVi);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnListEntriesResponse parse(Parcel parcel) {
        // Defaults to false when id 3 is absent; dataHolder likewise stays null without id 2.
        boolean moreEntries = false;
        int end = SafeParcelReader.an(parcel);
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
                    break;
                case 3:
                    moreEntries = SafeParcelReader.c(parcel, header);
            }
        }

        // A position beyond end after the loop is thrown rather than returned.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Arguments follow ids 1, 2 and 3.
        return new OnListEntriesResponse(versionCode, dataHolder, moreEntries);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnListEntriesResponse[] createArray(int size) {
        return new OnListEntriesResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
