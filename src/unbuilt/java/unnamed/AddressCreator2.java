/*
 * Serializes an Address into a Parcel as twelve numbered fields and rebuilds it from one.
 * writeToParcel and readFromParcel must agree on the field ids: id 1 holds the version code, id 11
 * holds a boolean, and every other id holds a string. The two Parcelable.Creator methods forward
 * to the typed readFromParcel and createArray, so platform callers and direct callers share one
 * decoding path.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.Address;

public class AddressCreator2 implements Parcelable.Creator {
    public static void writeToParcel(Address address, Parcel parcel, int flags) {
        // The value returned here is handed to finishObjectHeader below, so every field write must
        // sit between the two calls.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, address.getVersionCode());
        SafeParcelWriter.writeString(parcel, 2, address.name, false);
        SafeParcelWriter.writeString(parcel, 3, address.bgf, false);
        SafeParcelWriter.writeString(parcel, 4, address.bgg, false);
        SafeParcelWriter.writeString(parcel, 5, address.bgh, false);
        SafeParcelWriter.writeString(parcel, 6, address.bge, false);
        SafeParcelWriter.writeString(parcel, 7, address.cgR, false);
        SafeParcelWriter.writeString(parcel, 8, address.cgS, false);
        SafeParcelWriter.writeString(parcel, 9, address.bgm, false);
        SafeParcelWriter.writeString(parcel, 10, address.bgo, false);
        // Id 11 is the only boolean field, and the reader decodes it with readBoolean in case 11;
        // changing its type on one side alone breaks that pairing.
        SafeParcelWriter.writeBoolean(parcel, 11, address.bgp);
        SafeParcelWriter.writeString(parcel, 12, address.bgq, false);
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

    public Address[] createArray(int size) {
        return new Address[size];
    }

    public Address readFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readEnd(parcel);
        // Fields missing from the parcel keep these defaults: 0 for the version code, null for
        // each string and false for the flag, so a parcel holding only ids 1 and 2 gives an
        // Address whose other strings are null.
        int versionCode = 0;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field6 = null;
        String field7 = null;
        String field8 = null;
        String field9 = null;
        String field10 = null;
        String field12 = null;
        boolean flag = false;
        String name = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    name = SafeParcelReader.readString(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.readString(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.readString(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readString(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readString(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.readString(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.readString(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.readString(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.readString(parcel, header);
                    break;
                case 11:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.readString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, and a repeated id simply
                    // overwrites the value read earlier.
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        // The loop stops once the position reaches or passes end; finishing beyond it, say at 208
        // with end 200, means a field read overran the object, so the method throws instead of
        // returning a partial Address.
        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new Address(versionCode, name, field3, field4, field5, field6, field7, field8, field9, field10, flag, field12);
        }
    }
}
