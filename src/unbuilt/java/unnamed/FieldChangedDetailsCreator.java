/*
 * Converts FieldChangedDetails to and from a Parcel as a safe-parcel object, with field 1 holding
 * aAD and field 2 holding aWH. The generic Parcelable.Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.realtime.internal.event.FieldChangedDetails;

public class FieldChangedDetailsCreator
implements Parcelable.Creator {
    public FieldChangedDetailsCreator() {
    }

    /**
     * The field ids written here must match the cases read in createFieldChangedDetails.
     */
    public static void writeToParcel(FieldChangedDetails fieldChangedDetails, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, fieldChangedDetails.aAD);
        SafeParcelWriter.writeInt(parcel, 2, fieldChangedDetails.aWH);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Reads fields until the end offset from the header, skipping unknown ids; a field that never
     * appears stays 0. Case 1 has no body and falls out of the switch to the version read below,
     * while the other cases continue the loop first. A position past end raises
     * ParcelReadException.
     */
    public FieldChangedDetails createFieldChangedDetails(Parcel parcel) {
        int value = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 2: {
                    value = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 1: 
            }
            versionCode = SafeParcelReader.readInt(parcel, header);
        }
        if (parcel.dataPosition() != end) throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        return new FieldChangedDetails(versionCode, value);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFieldChangedDetails(parcel);
    }

    public FieldChangedDetails[] newFieldChangedDetailsArray(int size) {
        return new FieldChangedDetails[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newFieldChangedDetailsArray(size);
    }
}
