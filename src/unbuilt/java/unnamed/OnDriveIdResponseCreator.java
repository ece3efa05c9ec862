/*
 * Moves an OnDriveIdResponse through a Parcel as two fields: the version code under id 1 and a
 * DriveId under id 2. writeToParcel places them between two SafeParcelWriter calls linked by the
 * value the first returns. parse reads headers until the end position and skips any other id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.OnDriveIdResponse;

public class OnDriveIdResponseCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnDriveIdResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.aAD);
        // The flags are passed on with the DriveId, which parse reads back through
        // DriveId.CREATOR.
        SafeParcelWriter.a(parcel, 2, response.aUg, flags, false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnDriveIdResponse parse(Parcel parcel) {
        // Without an id 2 field the response gets a null DriveId; a second id 2 replaces the
        // first.
        int end = SafeParcelReader.an(parcel);
        DriveId driveId = null;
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
                    driveId = SafeParcelReader.a(parcel, header, DriveId.CREATOR);
            }
        }
        // Only an exact stop at end is accepted; overrunning it throws.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new OnDriveIdResponse(versionCode, driveId);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnDriveIdResponse[] createArray(int size) {
        return new OnDriveIdResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
