/*
 * Encodes a LoyaltyPointsBalance as seven numbered fields of mixed type: ints under ids 1, 2 and
 * 7, strings under ids 3 and 5, a double under id 4 and a long under id 6. Each id must be decoded
 * with the matching typed reader, so changing a field's type in writeToParcel needs the same
 * change in the corresponding case.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.wobs.LoyaltyPointsBalance;

public class LoyaltyPointsBalanceCreator implements Parcelable.Creator {
    public static void writeToParcel(LoyaltyPointsBalance balance, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, balance.getVersionCode());
        SafeParcelWriter.writeInt(parcel, 2, balance.ciG);
        SafeParcelWriter.writeString(parcel, 3, balance.ciH, false);
        SafeParcelWriter.writeDouble(parcel, 4, balance.ciI);
        SafeParcelWriter.writeString(parcel, 5, balance.chp, false);
        SafeParcelWriter.writeLong(parcel, 6, balance.ciJ);
        SafeParcelWriter.writeInt(parcel, 7, balance.ciK);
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

    public LoyaltyPointsBalance[] createArray(int size) {
        return new LoyaltyPointsBalance[size];
    }

    public LoyaltyPointsBalance readFromParcel(Parcel parcel) {
        String text5 = null;
        int int2 = 0;
        int end = SafeParcelReader.readEnd(parcel);
        double doubleValue = 0.0D;
        long longValue = 0L;
        // Field 7 defaults to -1 while field 2 defaults to 0, so an absent id 7 can be told apart
        // from a written 0, but an absent id 2 cannot.
        int int7 = -1;
        String text3 = null;
        int versionCode = 0;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    int2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    text3 = SafeParcelReader.readString(parcel, header);
                    break;
                case 4:
                    doubleValue = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 5:
                    text5 = SafeParcelReader.readString(parcel, header);
                    break;
                case 6:
                    longValue = SafeParcelReader.readLong(parcel, header);
                    break;
                case 7:
                    int7 = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Ids outside 1 to 7 are passed over so the loop still advances toward end.
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        // If a field read carries the position beyond end, the loop exits but this check throws,
        // so no balance is built from an overrun parcel.
        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // Arguments follow id order 1 to 7, with the double fourth and the long sixth.
            return new LoyaltyPointsBalance(versionCode, int2, text3, doubleValue, text5, longValue, int7);
        }
    }
}
