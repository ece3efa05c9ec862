/*
 * Parcels a filter that combines other filters under an operator, all inside one object header.
 * The version goes under id 1000, the operator under id 1, and the FilterHolder children under id
 * 2 as a typed list. parseLogicalFilter reads them back by id, decoding each child with
 * FilterHolder.CREATOR, and the Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.LogicalFilter;
import com.google.android.gms.drive.query.internal.Operator;

import java.util.ArrayList;

public class LogicalFilterCreator implements Parcelable.Creator {
    public static void writeToParcel(LogicalFilter filter, Parcel dest, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1000, filter.versionCode);
        SafeParcelWriter.writeParcelable(dest, 1, filter.operator, flags, false);
        SafeParcelWriter.writeTypedList(dest, 2, filter.filters, false);
        SafeParcelWriter.finishObjectHeader(dest, size);
    }

    public LogicalFilter parseLogicalFilter(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        Operator _logicalOperator = null;
        ArrayList<FilterHolder> _filters = null;
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1:
                    _logicalOperator = (Operator) SafeParcelReader.createParcelable(parcel, _position, Operator.CREATOR);
                    break;
                case 2:
                    // The child list is rebuilt element by element through FilterHolder.CREATOR,
                    // so each child brings its own filter slots with it.
                    _filters = SafeParcelReader.createTypedList(parcel, _position, FilterHolder.CREATOR);
                    break;
                case 1000:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // An end position past the object's bound means the list or the operator overran it, and
        // parsing fails with ParcelReadException.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // A missing id 2 leaves the child list null rather than empty.
        return new LogicalFilter(_versionCode, _logicalOperator, _filters);
    }

    public LogicalFilter[] newLogicalFilterArray(int size) {
        return new LogicalFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseLogicalFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newLogicalFilterArray(size);
    }
}
