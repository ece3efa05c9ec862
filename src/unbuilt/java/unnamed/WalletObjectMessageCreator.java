/*
 * Serializes a WalletObjectMessage as a version code, two strings under ids 2 and 3, a nested
 * TimeInterval under id 4 and two nested UriData objects under ids 5 and 6. The two UriData fields
 * share a type and a creator and differ only by id, so swapping ids 5 and 6 on one side would
 * silently swap them in the rebuilt message.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.wobs.TimeInterval;
import com.google.android.gms.wallet.wobs.UriData;
import com.google.android.gms.wallet.wobs.WalletObjectMessage;

public class WalletObjectMessageCreator implements Parcelable.Creator {
    public static void writeToParcel(WalletObjectMessage message, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, message.getVersionCode());
        SafeParcelWriter.writeString(parcel, 2, message.ciL, false);
        SafeParcelWriter.writeString(parcel, 3, message.aAf, false);
        // Flags are passed on to each of the three nested writes.
        SafeParcelWriter.writeParcelable(parcel, 4, message.ciO, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, message.ciP, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, message.ciQ, flags, false);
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

    public WalletObjectMessage[] createArray(int size) {
        return new WalletObjectMessage[size];
    }

    public WalletObjectMessage readFromParcel(Parcel parcel) {
        // All strings and nested objects default to null, so a parcel with no id 6 gives a message
        // whose second UriData is null.
        UriData secondUri = null;
        int end = SafeParcelReader.readEnd(parcel);
        int versionCode = 0;
        UriData firstUri = null;
        TimeInterval interval = null;
        String text3 = null;
        String text2 = null;

        // Fields are matched by id, so their order in the parcel does not matter; a repeated id
        // overwrites the earlier value.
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
                    interval = (TimeInterval)SafeParcelReader.readParcelable(parcel, header, TimeInterval.CREATOR);
                    break;
                case 5:
                    firstUri = (UriData)SafeParcelReader.readParcelable(parcel, header, UriData.CREATOR);
                    break;
                case 6:
                    // Uses the same creator as id 5; only the case label decides which slot the
                    // result fills.
                    secondUri = (UriData)SafeParcelReader.readParcelable(parcel, header, UriData.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // Arguments go interval, then the id 5 value, then the id 6 value.
            return new WalletObjectMessage(versionCode, text2, text3, interval, firstUri, secondUri);
        }
    }
}
