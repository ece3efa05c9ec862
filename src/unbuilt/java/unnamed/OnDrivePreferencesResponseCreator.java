/*
 * Carries an OnDrivePreferencesResponse across a Parcel as the version code under id 1 and a
 * DrivePreferences under id 2. writeToParcel writes both between a pair of SafeParcelWriter calls.
 * parse reads headers up to the end position, rebuilds the preferences with
 * DrivePreferences.CREATOR, and passes other ids to the default branch.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DrivePreferences;
import com.google.android.gms.drive.internal.OnDrivePreferencesResponse;

public class OnDrivePreferencesResponseCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnDrivePreferencesResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.aAD);
        // Id 2 here must match case 2 in parse, or the preferences are skipped as unknown on
        // reading.
        SafeParcelWriter.a(parcel, 2, response.aVa, flags, false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnDrivePreferencesResponse parse(Parcel parcel) {
        int end = SafeParcelReader.an(parcel);
        // Stays null if no id 2 field is read, and the response is built with null.
        DrivePreferences preferences = null;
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
                    preferences = SafeParcelReader.a(parcel, header, DrivePreferences.CREATOR);
            }
        }
        // A stop past end means a field ran beyond the parcel's declared size.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new OnDrivePreferencesResponse(versionCode, preferences);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnDrivePreferencesResponse[] createArray(int size) {
        return new OnDrivePreferencesResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
