/*
 * Writes and reads a filter that carries only a metadata bundle. The version goes under id 1000
 * and the bundle under id 1, framed by an object header. createFromParcel and newArray delegate to
 * parseFieldOnlyFilter and the typed array factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.internal.FieldOnlyFilter;

public class FieldOnlyFilterCreator implements Parcelable.Creator {
    public static void writeToParcel(FieldOnlyFilter filter, Parcel dest, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1000, filter.versionCode);
        SafeParcelWriter.writeParcelable(dest, 1, filter.value, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, size);
    }

    public FieldOnlyFilter parseFieldOnlyFilter(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        MetadataBundle _metadataBundle = null;
        // Field order in the parcel does not matter because each field is matched by id, so id
        // 1000 may come before or after id 1.
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1:
                    _metadataBundle = (MetadataBundle) SafeParcelReader.createParcelable(parcel, _position, MetadataBundle.CREATOR);
                    break;
                case 1000:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // Stopping beyond the header's end means the last field overran the object, so parsing
        // fails instead of returning partial data.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // Without an id 1 field the bundle is null, and without id 1000 the version is 0.
        return new FieldOnlyFilter(_versionCode, _metadataBundle);
    }

    public FieldOnlyFilter[] newFieldOnlyFilterArray(int size) {
        return new FieldOnlyFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFieldOnlyFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newFieldOnlyFilterArray(size);
    }
}
