/*
 * Converts a SortOrder to and from a Parcel as a safe-parcel object. The version code aAD is
 * written under 1000, the typed list aVV under 1 and the boolean aVW under 2. The generic creator
 * methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.internal.FieldWithSortOrder;

import java.util.ArrayList;

public class SortOrderCreator
implements Parcelable.Creator {
    public SortOrderCreator() {
    }

    /**
     * The ids written here must match the cases in createSortOrder; the list is written as typed
     * parcelables, so it is read back through FieldWithSortOrder.CREATOR.
     */
    public static void writeToParcel(SortOrder sortOrder, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1000, sortOrder.aAD);
        SafeParcelWriter.writeTypedList(parcel, 1, sortOrder.aVV, false);
        SafeParcelWriter.writeBoolean(parcel, 2, sortOrder.aVW);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Reads until the header's end offset, skipping unknown ids. A missing field 1 leaves the list
     * null and a missing field 2 leaves the flag false. Id 1000 drops out of the switch to the int
     * read below. Overrunning end raises ParcelReadException.
     */
    public SortOrder createSortOrder(Parcel parcel) {
        boolean flag = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<FieldWithSortOrder> fields = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 1: {
                    fields = SafeParcelReader.createTypedList(parcel, header, FieldWithSortOrder.CREATOR);
                    continue;
                }
                case 2: {
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 1000: 
            }
            versionCode = SafeParcelReader.readInt(parcel, header);
        }
        if (parcel.dataPosition() != end) throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        return new SortOrder(versionCode, fields, flag);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSortOrder(parcel);
    }

    public SortOrder[] newSortOrderArray(int size) {
        return new SortOrder[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newSortOrderArray(size);
    }
}
