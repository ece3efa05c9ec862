/*
 * Writes a CountrySpecification to a Parcel as two fields, a version code under id 1 and a string
 * under id 2, and reads them back by matching each field's id in readFromParcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.CountrySpecification;

public class CountrySpecificationCreator implements Parcelable.Creator {
    public static void writeToParcel(CountrySpecification specification, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, specification.getVersionCode());
        SafeParcelWriter.writeString(parcel, 2, specification.bge, false);
        // Takes the value beginObjectHeader returned, so the two calls bracket both field writes.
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

    public CountrySpecification[] createArray(int size) {
        return new CountrySpecification[size];
    }

    public CountrySpecification readFromParcel(Parcel parcel) {
        // If id 2 never appears, this stays null and the object is built with a null string.
        String text2 = null;
        int end = SafeParcelReader.readEnd(parcel);
        int versionCode = 0;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    text2 = SafeParcelReader.readString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        // A position past end after the loop means the last field read overran the object's
        // bounds, and the method throws instead of returning a partial result.
        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new CountrySpecification(versionCode, text2);
        }
    }
}
