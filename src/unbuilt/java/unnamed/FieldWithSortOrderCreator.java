/*
 * Moves a field name with its sort direction through a Parcel. writeToParcel puts the version at
 * id 1000, the field name at id 1 and the ascending flag at id 2 in one object header, and
 * parseFieldWithSortOrder reads them back by id. The Creator methods forward to the typed parse
 * and array methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FieldWithSortOrder;

public class FieldWithSortOrderCreator implements Parcelable.Creator {
    public static void writeToParcel(FieldWithSortOrder fieldWithSortOrder, Parcel out, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1000, fieldWithSortOrder.versionCode);
        SafeParcelWriter.writeString(out, 1, fieldWithSortOrder.fieldName, false);
        SafeParcelWriter.writeBoolean(out, 2, fieldWithSortOrder.isAscending);
        SafeParcelWriter.finishObjectHeader(out, size);
    }

    public FieldWithSortOrder parseFieldWithSortOrder(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        String _fieldName = null;
        boolean _isAscending = false;
        // Loops over field headers until the header's end position; any id other than 1, 2 or 1000
        // is skipped.
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1:
                    _fieldName = SafeParcelReader.createString(parcel, _position);
                    break;
                case 2:
                    _isAscending = SafeParcelReader.readBoolean(parcel, _position);
                    break;
                case 1000:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // Ending past the object's end is an overread and raises ParcelReadException.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // A parcel without id 2 gives isAscending false, because the flag starts false; a parcel
        // without id 1 gives a null field name.
        return new FieldWithSortOrder(_versionCode, _fieldName, _isAscending);
    }

    public FieldWithSortOrder[] newFieldWithSortOrderArray(int size) {
        return new FieldWithSortOrder[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFieldWithSortOrder(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newFieldWithSortOrderArray(size);
    }
}
