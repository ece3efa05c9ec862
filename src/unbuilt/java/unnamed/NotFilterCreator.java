/*
 * Converts a NotFilter to and from a Parcel as a safe-parcel object. Field 1000 carries the
 * version code aAD and field 1 the wrapped FilterHolder. The generic creator methods forward to
 * the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.NotFilter;

public class NotFilterCreator
implements Parcelable.Creator {
    public NotFilterCreator() {
    }

    /**
     * The FilterHolder is written with the caller's flags; the ids here must match the cases in
     * createNotFilter.
     */
    public static void writeToParcel(NotFilter notFilter, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1000, notFilter.aAD);
        SafeParcelWriter.writeParcelable(parcel, 1, notFilter.aWn, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Loops to the end offset, skipping unknown ids. Field 1 is rebuilt through
     * FilterHolder.CREATOR and stays null if absent. Id 1000 drops out of the switch to the int
     * read below it. Reading past end raises ParcelReadException.
     */
    public NotFilter createNotFilter(Parcel parcel) {
        int versionCode = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        FilterHolder filterHolder = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 1: {
                    filterHolder = (FilterHolder) SafeParcelReader.createParcelable(parcel, header, FilterHolder.CREATOR);
                    continue;
                }
                case 1000: 
            }
            versionCode = SafeParcelReader.readInt(parcel, header);
        }
        if (parcel.dataPosition() != end) throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        return new NotFilter(versionCode, filterHolder);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createNotFilter(parcel);
    }

    public NotFilter[] newNotFilterArray(int size) {
        return new NotFilter[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newNotFilterArray(size);
    }
}
