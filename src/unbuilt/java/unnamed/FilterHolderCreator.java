/*
 * Serializes a holder with nine filter slots inside one object header. The comparison, field-only,
 * logical, not, in, match-all, has, full-text and owned-by-me slots go under ids 1 to 9, and the
 * version goes under id 1000. writeToParcel writes each slot, and parseFilterHolder rebuilds the
 * holder from whichever ids are present, decoding each nested filter with its own type's CREATOR.
 * createFromParcel and newArray forward to the typed parse and array methods, so callers using the
 * generic Creator interface get the same result.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.ComparisonFilter;
import com.google.android.gms.drive.query.internal.FieldOnlyFilter;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.FullTextSearchFilter;
import com.google.android.gms.drive.query.internal.HasFilter;
import com.google.android.gms.drive.query.internal.InFilter;
import com.google.android.gms.drive.query.internal.LogicalFilter;
import com.google.android.gms.drive.query.internal.MatchAllFilter;
import com.google.android.gms.drive.query.internal.NotFilter;
import com.google.android.gms.drive.query.internal.OwnedByMeFilter;

public class FilterHolderCreator implements Parcelable.Creator {
    public static void writeToParcel(FilterHolder filterHolder, Parcel out, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(out);
        // The reader matches fields by id, so writing the version between ids 1 and 2 does not
        // change what parseFilterHolder rebuilds.
        SafeParcelWriter.writeParcelable(out, 1, filterHolder.comparisonFilter, flags, false);
        SafeParcelWriter.writeInt(out, 1000, filterHolder.versionCode);
        SafeParcelWriter.writeParcelable(out, 2, filterHolder.fieldOnlyFilter, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, filterHolder.logicalFilter, flags, false);
        SafeParcelWriter.writeParcelable(out, 4, filterHolder.notFilter, flags, false);
        SafeParcelWriter.writeParcelable(out, 5, filterHolder.inFilter, flags, false);
        SafeParcelWriter.writeParcelable(out, 6, filterHolder.matchAllFilter, flags, false);
        SafeParcelWriter.writeParcelable(out, 7, filterHolder.hasFilter, flags, false);
        SafeParcelWriter.writeParcelable(out, 8, filterHolder.fullTextSearchFilter, flags, false);
        SafeParcelWriter.writeParcelable(out, 9, filterHolder.ownedByMeFilter, flags, false);
        SafeParcelWriter.finishObjectHeader(out, size);
    }

    public FilterHolder parseFilterHolder(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        // Every slot starts null and the version starts at 0, so any filter absent from the parcel
        // comes back as null in the holder.
        int _versionCode = 0;
        ComparisonFilter _comparisonFilter = null;
        FieldOnlyFilter _fieldOnlyFilter = null;
        LogicalFilter _logicalFilter = null;
        NotFilter _notFilter = null;
        InFilter _inFilter = null;
        MatchAllFilter _matchAllFilter = null;
        HasFilter _hasFilter = null;
        FullTextSearchFilter _fullTextSearchFilter = null;
        OwnedByMeFilter _ownedByMeFilter = null;
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            // Each case decodes one nested filter with its own type's CREATOR, which keeps the
            // nested object's layout out of this method; a field whose id is outside 1 to 9 and
            // 1000 is skipped.
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1:
                    _comparisonFilter = (ComparisonFilter) SafeParcelReader.createParcelable(parcel, _position, ComparisonFilter.CREATOR);
                    break;
                case 2:
                    _fieldOnlyFilter = (FieldOnlyFilter) SafeParcelReader.createParcelable(parcel, _position, FieldOnlyFilter.CREATOR);
                    break;
                case 3:
                    _logicalFilter = (LogicalFilter) SafeParcelReader.createParcelable(parcel, _position, LogicalFilter.CREATOR);
                    break;
                case 4:
                    _notFilter = (NotFilter) SafeParcelReader.createParcelable(parcel, _position, NotFilter.CREATOR);
                    break;
                case 5:
                    _inFilter = (InFilter) SafeParcelReader.createParcelable(parcel, _position, InFilter.CREATOR);
                    break;
                case 6:
                    _matchAllFilter = (MatchAllFilter) SafeParcelReader.createParcelable(parcel, _position, MatchAllFilter.CREATOR);
                    break;
                case 7:
                    _hasFilter = (HasFilter) SafeParcelReader.createParcelable(parcel, _position, HasFilter.CREATOR);
                    break;
                case 8:
                    _fullTextSearchFilter = (FullTextSearchFilter) SafeParcelReader.createParcelable(parcel, _position, FullTextSearchFilter.CREATOR);
                    break;
                case 9:
                    _ownedByMeFilter = (OwnedByMeFilter) SafeParcelReader.createParcelable(parcel, _position, OwnedByMeFilter.CREATOR);
                    break;
                case 1000:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // If the loop ends past the object's end, some nested field ran longer than its bounds,
        // and the holder is rejected with ParcelReadException.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // For example, a parcel carrying only ids 1000 and 4 gives a holder with the read version,
        // a NotFilter in its fourth slot and null in the other eight slots.
        return new FilterHolder(_versionCode, _comparisonFilter, _fieldOnlyFilter, _logicalFilter, _notFilter, _inFilter, _matchAllFilter, _hasFilter, _fullTextSearchFilter, _ownedByMeFilter);
    }

    /**
     * Typed array factory used by newArray; its elements start null.
     */
    public FilterHolder[] newFilterHolderArray(int size) {
        return new FilterHolder[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Parcelable.Creator entry point; the typed parse result is returned as Object.
        return parseFilterHolder(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newFilterHolderArray(size);
    }
}
