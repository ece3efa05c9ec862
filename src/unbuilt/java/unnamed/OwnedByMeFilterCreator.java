/*
 * Converts an OwnedByMeFilter to and from a Parcel; the only field is the version code aAD under
 * id 1000. The generic creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.OwnedByMeFilter;

public class OwnedByMeFilterCreator
implements Parcelable.Creator {
    public OwnedByMeFilterCreator() {
    }

    public static void writeToParcel(OwnedByMeFilter ownedByMeFilter, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1000, ownedByMeFilter.aAD);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * The labelled continue jumps to the while (true) test, so the loop ends only through the
     * break once the position reaches end. Unknown ids are skipped, and the version stays 0 if
     * field 1000 never appears. Overrunning end raises ParcelReadException.
     */
    public OwnedByMeFilter createOwnedByMeFilter(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        fields : do {
            if (parcel.dataPosition() >= end) break;
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue fields;
                }
                case 1000: 
            }
            versionCode = SafeParcelReader.readInt(parcel, header);
        } while (true);
        if (parcel.dataPosition() != end) throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        return new OwnedByMeFilter(versionCode);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createOwnedByMeFilter(parcel);
    }

    public OwnedByMeFilter[] newOwnedByMeFilterArray(int size) {
        return new OwnedByMeFilter[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newOwnedByMeFilterArray(size);
    }
}
