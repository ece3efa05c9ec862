/*
 * Converts a LoadRealtimeRequest to and from a Parcel as seven numbered fields: a version code, a
 * DriveId, a test-mode flag, custom type strings, a use-cache flag, a DataHolder and a local id
 * string. writeToParcel() writes them inside one object header, and readFromParcel() collects them
 * by id until that header's end and passes all seven to the constructor. createFromParcel() and
 * newArray() are the Parcelable.Creator entry points.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.LoadRealtimeRequest;

import java.util.ArrayList;

public class LoadRealtimeRequestCreator implements Parcelable.Creator {
    public static void writeToParcel(LoadRealtimeRequest loadRealtimeRequest, Parcel parcel, int i) {
        // All seven writes must stay between this call and finishObjectHeader, which takes the
        // position returned here.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, loadRealtimeRequest.versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, loadRealtimeRequest.driveId, i, false);
        SafeParcelWriter.writeBoolean(parcel, 3, loadRealtimeRequest.testMode);
        // customTypes goes in as a string list and comes back through createStringList, not as a
        // typed parcelable list.
        SafeParcelWriter.writeStringList(parcel, 4, loadRealtimeRequest.customTypes, false);
        SafeParcelWriter.writeBoolean(parcel, 5, loadRealtimeRequest.useCache);
        SafeParcelWriter.writeParcelable(parcel, 6, loadRealtimeRequest.dataHolder, i, false);
        SafeParcelWriter.writeString(parcel, 7, loadRealtimeRequest.localId, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public LoadRealtimeRequest readFromParcel(Parcel parcel) {
        // Defaults for fields not in the parcel: false for both flags, 0 for versionCode and null
        // for every object field.
        boolean useCache = false;
        String localId = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        DataHolder dataHolder = null;
        ArrayList customTypes = null;
        boolean testMode = false;
        DriveId driveId = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Ids 1 to 7 here must match writeToParcel; fields may arrive in any order, and a
            // repeated id keeps its last value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    driveId = (DriveId) SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
                    break;
                case 3:
                    testMode = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    customTypes = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 5:
                    useCache = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    dataHolder = (DataHolder) SafeParcelReader.createParcelable(parcel, header, DataHolder.CREATOR);
                    break;
                case 7:
                    localId = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Any position other than end means a read overran the object, so ParcelReadException is
        // thrown instead.
        if (parcel.dataPosition() == end) {
            return new LoadRealtimeRequest(versionCode, driveId, testMode, customTypes, useCache, dataHolder, localId);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public LoadRealtimeRequest[] createArray(int i) {
        return new LoadRealtimeRequest[i];
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }
}
