/*
 * Converts a LabelValueRow to and from a Parcel: id 1 is the version code, ids 2 and 3 are
 * strings, and id 4 is a typed list whose elements are rebuilt with LabelValue.CREATOR.
 * readFromParcel walks the fields up to the recorded end and throws on any overrun.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.wobs.LabelValue;
import com.google.android.gms.wallet.wobs.LabelValueRow;

import java.util.ArrayList;

public class LabelValueRowCreator implements Parcelable.Creator {
    public static void writeToParcel(LabelValueRow row, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, row.getVersionCode());
        SafeParcelWriter.writeString(parcel, 2, row.ciC, false);
        SafeParcelWriter.writeString(parcel, 3, row.ciD, false);
        // The whole list goes out as a single field; on reading, whatever readTypedList returns
        // for id 4 replaces the initial list.
        SafeParcelWriter.writeTypedList(parcel, 4, row.ciE, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public LabelValueRow[] createArray(int size) {
        return new LabelValueRow[size];
    }

    public LabelValueRow readFromParcel(Parcel parcel) {
        String text3 = null;
        int end = SafeParcelReader.readEnd(parcel);
        int versionCode = 0;
        // This list is what the row receives when the parcel has no id 4 field.
        ArrayList values = ListFactory.newArrayList();
        String text2 = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    text2 = SafeParcelReader.readString(parcel, header);
                    break;
                case 3:
                    text3 = SafeParcelReader.readString(parcel, header);
                    break;
                case 4:
                    values = SafeParcelReader.readTypedList(parcel, header, LabelValue.CREATOR);
                    break;
                default:
                    // Unlisted ids are skipped, and a second id 2 or id 3 field replaces the
                    // string read first.
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // Arguments follow field-id order 1 to 4.
            return new LabelValueRow(versionCode, text2, text3, values);
        }
    }
}
