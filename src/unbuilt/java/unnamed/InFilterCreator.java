/*
 * Parcels an in-filter. writeToParcel stores the version at id 1000 and a metadata bundle at id 1
 * within one object header, and parseInFilter fills them back in by id. createFromParcel and
 * newArray delegate to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.internal.InFilter;

public class InFilterCreator implements Parcelable.Creator {
    public static void writeToParcel(InFilter filter, Parcel dest, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1000, filter.versionCode);
        SafeParcelWriter.writeParcelable(dest, 1, filter.value, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, size);
    }

    public InFilter parseInFilter(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        MetadataBundle _value = null;
        // Reads one field header per pass until the header's end; ids other than 1 and 1000 are
        // passed over.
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
        // An overrun past the end is rejected with ParcelReadException instead of returning a
        // half-read filter.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // Absent fields leave the bundle null and the version 0.
        return new InFilter(_versionCode, _value);
    }

    public InFilter[] newInFilterArray(int size) {
        return new InFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseInFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newInFilterArray(size);
    }
}
