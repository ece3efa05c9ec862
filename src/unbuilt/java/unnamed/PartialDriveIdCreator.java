/*
 * Parcels a partial drive id as four fields under ids 1 to 4 in one object header: the version,
 * the resource id string, the local id as a long, and the resource type. parsePartialDriveId maps
 * the ids back, and the Creator methods forward to the typed parse and array methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.PartialDriveId;

public class PartialDriveIdCreator implements Parcelable.Creator {

    public static void writeToParcel(PartialDriveId partialDriveId, Parcel out, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, partialDriveId.versionCode);
        SafeParcelWriter.writeString(out, 2, partialDriveId.resourceId, false);
        SafeParcelWriter.writeLong(out, 3, partialDriveId.localId);
        SafeParcelWriter.writeInt(out, 4, partialDriveId.resourceType);
        SafeParcelWriter.finishObjectHeader(out, size);
    }

    public PartialDriveId parsePartialDriveId(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        String _resourceId = null;
        long _localId = 0L;
        // The resource type starts at -1 rather than 0, so a parcel lacking id 4 yields -1, while
        // other missing fields give 0 or null.
        int _resourceType = -1;
        // Fields are dispatched by id, so the order they were written in does not matter; ids
        // outside 1 to 4 are skipped.
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                case 2:
                    _resourceId = SafeParcelReader.createString(parcel, _position);
                    break;
                case 3:
                    // Id 3 is read with readLong, which matches the writeLong used for the local
                    // id.
                    _localId = SafeParcelReader.readLong(parcel, _position);
                    break;
                case 4:
                    _resourceType = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // Ending past the header's end marks an overread and throws ParcelReadException.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        return new PartialDriveId(_versionCode, _resourceId, _localId, _resourceType);
    }

    public PartialDriveId[] newPartialDriveIdArray(int size) {
        return new PartialDriveId[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parsePartialDriveId(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newPartialDriveIdArray(size);
    }
}
