/*
 * Converts RemoveLargeAssetQueueEntriesResponse to and from a Parcel as three numbered fields:
 * version code, a nested Status and a count of deleted entries. readFromParcel reads headers until
 * the object's end, rebuilding the Status through Status.CREATOR and skipping unknown numbers.
 * writeToParcel writes the same numbers from versionCode, aIm and cjv. The untyped Creator methods
 * forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.RemoveLargeAssetQueueEntriesResponse;

public class RemoveLargeAssetQueueEntriesResponseCreator implements Parcelable.Creator {
    public RemoveLargeAssetQueueEntriesResponse readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        // Without field 2 the status stays null; without field 3 the count stays 0.
        Status status = null;
        int deletedEntriesCount = 0;
        int versionCode = 0;
        while (source.dataPosition() < start) {
            int fieldId = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 2:
                    status = SafeParcelReader.createParcelable(source, fieldId, Status.CREATOR);
                    break;
                case 3:
                    deletedEntriesCount = SafeParcelReader.readInt(source, fieldId);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // A read that ends past the object's end raises ParcelReadException.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        return new RemoveLargeAssetQueueEntriesResponse(versionCode, status, deletedEntriesCount);
    }

    public RemoveLargeAssetQueueEntriesResponse[] newTypedArray(int size) {
        return new RemoveLargeAssetQueueEntriesResponse[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(RemoveLargeAssetQueueEntriesResponse dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.versionCode);
        Status status = dest.aIm;
        // The flags given to writeToParcel are passed on to the nested Status write.
        SafeParcelWriter.writeParcelable(target, 2, status, flags, false);
        SafeParcelWriter.writeInt(target, 3, dest.cjv);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
