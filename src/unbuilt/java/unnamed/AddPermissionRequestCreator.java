/*
 * Converts AddPermissionRequest objects to and from numbered Parcel fields. writeToParcel writes
 * ids 1 to 7 between two SafeParcelWriter calls, passing the second the value the first returned.
 * parse walks field headers up to the end position taken from SafeParcelReader.an, dispatching on
 * each id. The Creator methods only forward to parse and createArray, so write and read must keep
 * the same id for every field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Permission;
import com.google.android.gms.drive.internal.AddPermissionRequest;

public class AddPermissionRequestCreator implements Parcelable.Creator {

    /**
     * Ids 2 and 3 get the caller's flags and are read back with DriveId.CREATOR and
     * Permission.CREATOR.
     */
    public static void writeToParcel(AddPermissionRequest request,
                              Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, request.aAD);
        SafeParcelWriter.a(parcel, 2, request.aTa, flags, false);
        SafeParcelWriter.a(parcel, 3, request.aTW, flags, false);
        SafeParcelWriter.a(parcel, 4, request.aTX);
        SafeParcelWriter.a(parcel, 5, request.aTY, false);
        SafeParcelWriter.a(parcel, 6, request.aTZ);
        SafeParcelWriter.a(parcel, 7, request.aUa, false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public AddPermissionRequest[] createArray(int size) {
        return new AddPermissionRequest[size];
    }

    public AddPermissionRequest parse(Parcel parcel) {
        // A local keeps its default (false, null or 0) when its id never appears, and a repeated
        // id overwrites the earlier value.
        boolean secondFlag = false;
        String secondString = null;
        int end = SafeParcelReader.an(parcel);
        boolean firstFlag = false;
        String firstString = null;
        Permission permission = null;
        DriveId driveId = null;
        int versionCode = 0;
        // parse loops over headers rather than reading in a fixed order, so fields may arrive in
        // any order.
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
                    break;
                case 3:
                    permission = SafeParcelReader.a(parcel, header, Permission.CREATOR);
                    break;
                case 4:
                    firstFlag = SafeParcelReader.c(parcel, header);
                    break;
                case 5:
                    firstString = SafeParcelReader.p(parcel, header);
                    break;
                case 6:
                    secondFlag = SafeParcelReader.c(parcel, header);
                    break;
                case 7:
                    secondString = SafeParcelReader.p(parcel, header);
            }
        }
        // The loop exits once the position reaches or passes end; anything but an exact stop is
        // thrown.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Arguments follow ids 1 to 7, not the order the locals were declared in.
        return new AddPermissionRequest(versionCode, driveId, permission,
                firstFlag, firstString, secondFlag, secondString);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
