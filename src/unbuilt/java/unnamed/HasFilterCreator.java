/*
 * Parcels a has-filter, which carries just a metadata bundle. The version goes under id 1000 and
 * the bundle under id 1 inside one object header, and parseHasFilter restores both by id. The
 * Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.internal.HasFilter;

public class HasFilterCreator implements Parcelable.Creator {
    public static void writeToParcel(HasFilter filter, Parcel dest, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1000, filter.versionCode);
        SafeParcelWriter.writeParcelable(dest, 1, filter.value, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, size);
    }

    public HasFilter parseHasFilter(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        MetadataBundle _value = null;
        // Fields are matched by id, so their order in the parcel is free; ids that are not handled
        // are skipped.
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1:
                    _value = (MetadataBundle) SafeParcelReader.createParcelable(parcel, _position, MetadataBundle.CREATOR);
                    break;
                case 1000:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // Stopping past the object's end means a field overran its bounds, and this is reported as
        // ParcelReadException.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // A missing bundle yields null and a missing version yields 0.
        return new HasFilter(_versionCode, _value);
    }

    public HasFilter[] newHasFilterArray(int size) {
        return new HasFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseHasFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newHasFilterArray(size);
    }
}
