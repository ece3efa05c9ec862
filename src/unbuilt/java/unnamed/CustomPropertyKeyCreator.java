/*
 * Serializes a custom property key into a Parcel and rebuilds it. The version, key string and
 * visibility are written under ids 1, 2 and 3 of one object header, and parseCustomPropertyKey
 * maps those ids back. The Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

public class CustomPropertyKeyCreator implements Parcelable.Creator {
    public static void writeToParcel(CustomPropertyKey customKey, Parcel out, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, customKey.versionCode);
        SafeParcelWriter.writeString(out, 2, customKey.key, false);
        SafeParcelWriter.writeInt(out, 3, customKey.visibility);
        SafeParcelWriter.finishObjectHeader(out, size);
    }

    public CustomPropertyKey parseCustomPropertyKey(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        String _key = null;
        int _visibility = 0;
        // Each pass reads one field header and dispatches on its id; ids other than 1 to 3 are
        // skipped.
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                case 2:
                    _key = SafeParcelReader.createString(parcel, _position);
                    break;
                case 3:
                    _visibility = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // A final position past the header's end shows that a field overran the object, and this
        // is reported as ParcelReadException.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // A missing field leaves version 0, a null key or visibility 0.
        return new CustomPropertyKey(_versionCode, _key, _visibility);
    }

    public CustomPropertyKey[] newCustomPropertyKeyArray(int size) {
        return new CustomPropertyKey[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseCustomPropertyKey(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newCustomPropertyKeyArray(size);
    }
}
