/*
 * Converts an OnLoadRealtimeResponse to and from a Parcel with two fields: an int version code
 * under id 1 and a boolean under id 2. parse loops over headers to the end position, skipping
 * other ids, and builds the response from the two values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.OnLoadRealtimeResponse;

public class OnLoadRealtimeResponseCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnLoadRealtimeResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.aAD);
        // The boolean is written without flags; parse reads it back under id 2.
        SafeParcelWriter.a(parcel, 2, response.aEm);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnLoadRealtimeResponse parse(Parcel parcel) {
        // Stays false if id 2 never appears, just as versionCode stays 0 without id 1.
        boolean flag = false;
        int end = SafeParcelReader.an(parcel);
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
                    flag = SafeParcelReader.c(parcel, header);
            }
        }

        // Anything but an exact stop at end is reported as ParcelReadException.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new OnLoadRealtimeResponse(versionCode, flag);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnLoadRealtimeResponse[] createArray(int size) {
        return new OnLoadRealtimeResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
