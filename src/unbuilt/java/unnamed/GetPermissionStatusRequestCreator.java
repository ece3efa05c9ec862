/*
 * Writes a GetPermissionStatusRequest into a Parcel as a tagged object and rebuilds one from it.
 * writeToParcel opens an object header, writes an int as field 1, a binder as field 2 and a string
 * as field 3, then closes the header. readPermissionStatusRequest walks the field headers up to
 * the object end and dispatches on each field id, so field order does not matter. The
 * Parcelable.Creator methods only delegate to the typed reader and array factory.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.internal.GetPermissionStatusRequest;

public class GetPermissionStatusRequestCreator implements Parcelable.Creator {
    public static void writeToParcel(GetPermissionStatusRequest getPermissionStatusRequest, Parcel parcel, int flags) {
        // The returned position is passed to finishObjectHeader, which closes the object after all
        // fields are written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getPermissionStatusRequest.aAD);
        SafeParcelWriter.writeIBinder(parcel, 2, getPermissionStatusRequest.UE(), false);
        SafeParcelWriter.writeString(parcel, 3, getPermissionStatusRequest.cam, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readPermissionStatusRequest(parcel);
    }

    public GetPermissionStatusRequest readPermissionStatusRequest(Parcel parcel) {
        String str = null;
        // end is the parcel position where this object stops; fields missing from the parcel keep
        // the defaults 0 and null.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped, so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Stopping past end means a field read overran the object, and that is reported as an
        // exception.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new GetPermissionStatusRequest(versionCode, binder, str);
    }

    @Override
    public Object[] newArray(int size) {
        return newPermissionStatusRequestArray(size);
    }

    public GetPermissionStatusRequest[] newPermissionStatusRequestArray(int size) {
        return new GetPermissionStatusRequest[size];
    }
}
