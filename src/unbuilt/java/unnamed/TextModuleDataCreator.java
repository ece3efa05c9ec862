/*
 * Writes a TextModuleData as a version code under id 1 and two strings under ids 2 and 3, and
 * reads them back by matching each field's id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.wobs.TextModuleData;

public class TextModuleDataCreator implements Parcelable.Creator {
    public static void writeToParcel(TextModuleData data, Parcel parcel, int flags) {
        // Every write in this method sits between this call and finishObjectHeader, which receives
        // the value returned here.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, data.getVersionCode());
        SafeParcelWriter.writeString(parcel, 2, data.ciL, false);
        SafeParcelWriter.writeString(parcel, 3, data.aAf, false);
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

    public TextModuleData[] createArray(int size) {
        return new TextModuleData[size];
    }

    public TextModuleData readFromParcel(Parcel parcel) {
        // Both strings start null and stay null if their ids are absent, so a parcel holding only
        // id 1 gives a TextModuleData with two null strings.
        String text3 = null;
        int end = SafeParcelReader.readEnd(parcel);
        int versionCode = 0;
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
                default:
                    // Ids other than 1 to 3 are passed over by skipField so the loop still moves
                    // toward end.
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        // Ending past end means a field read overran the object, so the method throws rather than
        // return.
        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new TextModuleData(versionCode, text2, text3);
        }
    }
}
