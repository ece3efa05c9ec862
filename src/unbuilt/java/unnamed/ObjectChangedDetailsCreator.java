/*
 * Converts ObjectChangedDetails to and from a Parcel as a safe-parcel object holding three ints:
 * version aAD as field 1, then aWI and aWJ as fields 2 and 3. The generic creator methods forward
 * to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.realtime.internal.event.ObjectChangedDetails;

public class ObjectChangedDetailsCreator
implements Parcelable.Creator {
    public ObjectChangedDetailsCreator() {
    }

    /**
     * The field ids set which constructor slot each value reaches on reading: 2 becomes firstValue
     * and 3 becomes secondValue.
     */
    public static void writeToParcel(ObjectChangedDetails objectChangedDetails, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, objectChangedDetails.aAD);
        SafeParcelWriter.writeInt(parcel, 2, objectChangedDetails.aWI);
        SafeParcelWriter.writeInt(parcel, 3, objectChangedDetails.aWJ);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Fields may arrive in any order and are matched by id. Absent ones stay 0 and unknown ones
     * are skipped. Case 1 falls out of the switch to the version read after it, while cases 2 and
     * 3 continue the loop. Finishing past end raises ParcelReadException.
     */
    public ObjectChangedDetails createObjectChangedDetails(Parcel parcel) {
        int secondValue = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int firstValue = 0;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 3: {
                    secondValue = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    firstValue = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 1: 
            }
            versionCode = SafeParcelReader.readInt(parcel, header);
        }
        if (parcel.dataPosition() != end) throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        return new ObjectChangedDetails(versionCode, firstValue, secondValue);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createObjectChangedDetails(parcel);
    }

    public ObjectChangedDetails[] newObjectChangedDetailsArray(int size) {
        return new ObjectChangedDetails[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newObjectChangedDetailsArray(size);
    }
}
