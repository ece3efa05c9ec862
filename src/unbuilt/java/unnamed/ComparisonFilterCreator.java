/*
 * Converts a comparison filter to and from a Parcel in a tagged-field layout. writeToParcel stores
 * the version under id 1000, the operator under id 1 and the value bundle under id 2 inside one
 * object header. parseComparisonFilter reads those ids back in any order. createFromParcel and
 * newArray are the Parcelable.Creator entry points and delegate to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.internal.ComparisonFilter;
import com.google.android.gms.drive.query.internal.Operator;

public class ComparisonFilterCreator implements Parcelable.Creator {
    public static void writeToParcel(ComparisonFilter filter, Parcel dest, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1000, filter.versionCode);
        SafeParcelWriter.writeParcelable(dest, 1, filter.operator, flags, false);
        SafeParcelWriter.writeParcelable(dest, 2, filter.value, flags, false);
        // Is given the value that beginObjectHeader returned, which pairs the two calls around the
        // same object.
        SafeParcelWriter.finishObjectHeader(dest, size);
    }

    public ComparisonFilter parseComparisonFilter(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        Operator _comparisonOperator = null;
        MetadataBundle _comparisonValue = null;
        // Reads fields until the position reaches the end reported by the header; ids this reader
        // does not handle are skipped rather than failing the parse.
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1:
                    _comparisonOperator = (Operator) SafeParcelReader.createParcelable(parcel, _position, Operator.CREATOR);
                    break;
                case 2:
                    _comparisonValue = (MetadataBundle) SafeParcelReader.createParcelable(parcel, _position, MetadataBundle.CREATOR);
                    break;
                case 1000:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // Ending anywhere other than exactly at the end means a field ran past the object's
        // bounds, so parsing fails with ParcelReadException.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // Fields absent from the parcel keep their defaults: version 0, and a null operator or
        // value.
        return new ComparisonFilter(_versionCode, _comparisonOperator, _comparisonValue);
    }

    public ComparisonFilter[] newComparisonFilterArray(int size) {
        return new ComparisonFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseComparisonFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newComparisonFilterArray(size);
    }
}
