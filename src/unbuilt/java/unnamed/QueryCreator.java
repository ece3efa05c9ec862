/*
 * Converts a Query to and from a Parcel as a safe-parcel object with eight fields: the version
 * code under 1000 and the query parts under ids 1 and 3 to 8. createQuery rebuilds nested objects
 * through their own CREATORs, and the generic creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveSpace;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.internal.LogicalFilter;

import java.util.ArrayList;

public class QueryCreator
implements Parcelable.Creator {
    public QueryCreator() {
    }

    /**
     * No field 2 is written, so createQuery sends any incoming id 2 to skipUnknownField. aVU under
     * id 6 becomes firstFlag on reading, and aUD under id 8 becomes secondFlag.
     */
    public static void writeToParcel(Query query, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1000, query.aAD);
        SafeParcelWriter.writeParcelable(parcel, 1, query.aVQ, flags, false);
        SafeParcelWriter.writeString(parcel, 3, query.aVR, false);
        SafeParcelWriter.writeParcelable(parcel, 4, query.aVS, flags, false);
        SafeParcelWriter.writeStringList(parcel, 5, query.aVT, false);
        SafeParcelWriter.writeBoolean(parcel, 6, query.aVU);
        SafeParcelWriter.writeTypedList(parcel, 7, query.aTH, false);
        SafeParcelWriter.writeBoolean(parcel, 8, query.aUD);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Each id fills one local, and any part that never appears stays null or false. The locals are
     * passed to the constructor in the order filter, string, sort order, string list, first flag,
     * spaces, second flag. Id 1000 drops out of the switch to the version read below. Overrunning
     * end raises ParcelReadException.
     */
    public Query createQuery(Parcel parcel) {
        boolean secondFlag = false;
        ArrayList<DriveSpace> spaces = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean firstFlag = false;
        ArrayList<String> stringList = null;
        SortOrder sortOrder = null;
        String string = null;
        LogicalFilter logicalFilter = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 1: {
                    logicalFilter = (LogicalFilter) SafeParcelReader.createParcelable(parcel, header, LogicalFilter.CREATOR);
                    continue;
                }
                case 3: {
                    string = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 4: {
                    sortOrder = (SortOrder) SafeParcelReader.createParcelable(parcel, header, SortOrder.CREATOR);
                    continue;
                }
                case 5: {
                    stringList = SafeParcelReader.createStringList(parcel, header);
                    continue;
                }
                case 6: {
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 7: {
                    // The spaces list is rebuilt element by element through DriveSpace.CREATOR.
                    spaces = SafeParcelReader.createTypedList(parcel, header, DriveSpace.CREATOR);
                    continue;
                }
                case 8: {
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 1000: 
            }
            versionCode = SafeParcelReader.readInt(parcel, header);
        }
        if (parcel.dataPosition() != end) throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        return new Query(versionCode, logicalFilter, string, sortOrder, stringList, firstFlag, spaces, secondFlag);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createQuery(parcel);
    }

    public Query[] newQueryArray(int size) {
        return new Query[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newQueryArray(size);
    }
}
