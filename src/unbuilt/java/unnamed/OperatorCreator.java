/*
 * Converts an Operator to and from a Parcel as a safe-parcel object with the version code aAD in
 * field 1000 and the string mTag in field 1. The generic creator methods forward to the typed
 * ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.Operator;

public class OperatorCreator
implements Parcelable.Creator {
    public OperatorCreator() {
    }

    public static void writeToParcel(Operator operator, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1000, operator.aAD);
        SafeParcelWriter.writeString(parcel, 1, operator.mTag, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Reads until the header's end offset and skips unknown ids. The string stays null if field 1
     * is missing. Id 1000 drops out of the switch to the int read below. Overrunning end raises
     * ParcelReadException.
     */
    public Operator createOperator(Parcel parcel) {
        int versionCode = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String string = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 1: {
                    string = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 1000: 
            }
            versionCode = SafeParcelReader.readInt(parcel, header);
        }
        if (parcel.dataPosition() != end) throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        return new Operator(versionCode, string);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createOperator(parcel);
    }

    public Operator[] newOperatorArray(int size) {
        return new Operator[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newOperatorArray(size);
    }
}
