/*
 * Converts StorageInfoResponse to and from a Parcel as four numbered fields: version code, status
 * code, remaining free space as a long and a list of PackageStorageInfo. readFromParcel reads
 * headers until the object's end and rebuilds the list through PackageStorageInfo.CREATOR.
 * writeToParcel writes the same numbers from versionCode, statusCode, ckk and ckl. The untyped
 * Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.PackageStorageInfo;
import com.google.android.gms.wearable.internal.StorageInfoResponse;

import java.util.List;

public class StorageInfoResponseCreator implements Parcelable.Creator {
    public StorageInfoResponse readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        // Free space defaults to 0 and the list to null when their fields are absent; the list is
        // not replaced by an empty one.
        long remainingFreeSpace = 0L;
        List<PackageStorageInfo> packageStorageInfos = null;
        int statusCode = 0;
        int versionCode = 0;
        while (source.dataPosition() < start) {
            int fieldId = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 3:
                    // Field 3 is a 64-bit long, so its header size differs from the int fields.
                    remainingFreeSpace = SafeParcelReader.readLong(source, fieldId);
                    break;
                case 4:
                    packageStorageInfos = SafeParcelReader.createTypedList(source, fieldId, PackageStorageInfo.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // If reading stopped beyond the object's end, ParcelReadException is thrown.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        return new StorageInfoResponse(versionCode, statusCode, remainingFreeSpace, packageStorageInfos);
    }

    public StorageInfoResponse[] newTypedArray(int size) {
        return new StorageInfoResponse[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(StorageInfoResponse dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.versionCode);
        SafeParcelWriter.writeInt(target, 2, dest.statusCode);
        // ckk is written as field 3 and read back as remainingFreeSpace.
        SafeParcelWriter.writeLong(target, 3, dest.ckk);
        List<PackageStorageInfo> packageStorageInfos =  dest.ckl;
        SafeParcelWriter.writeTypedList(target, 4, packageStorageInfos, false);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
