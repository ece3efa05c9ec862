/*
 * Serializes LoyaltyPoints as a version code, a label string under id 2, a nested
 * LoyaltyPointsBalance under id 3, a type string under id 4 and a nested TimeInterval under id 5.
 * Nested values are written with writeParcelable and decoded through their own CREATOR objects, so
 * each id must keep the same type on both sides.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.wobs.LoyaltyPoints;
import com.google.android.gms.wallet.wobs.LoyaltyPointsBalance;
import com.google.android.gms.wallet.wobs.TimeInterval;

public class LoyaltyPointsCreator implements Parcelable.Creator {
    public static void writeToParcel(LoyaltyPoints points, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, points.getVersionCode());
        SafeParcelWriter.writeString(parcel, 2, points.label, false);
        // Flags are passed on to both nested writes, here and for the interval under id 5.
        SafeParcelWriter.writeParcelable(parcel, 3, points.ciF, flags, false);
        SafeParcelWriter.writeString(parcel, 4, points.type, false);
        SafeParcelWriter.writeParcelable(parcel, 5, points.chG, flags, false);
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

    public LoyaltyPoints[] createArray(int size) {
        return new LoyaltyPoints[size];
    }

    public LoyaltyPoints readFromParcel(Parcel parcel) {
        // Both nested objects default to null, so a parcel without id 3 or id 5 yields points with
        // no balance or no interval.
        TimeInterval interval = null;
        int end = SafeParcelReader.readEnd(parcel);
        int versionCode = 0;
        String type = null;
        LoyaltyPointsBalance balance = null;
        String label = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    label = SafeParcelReader.readString(parcel, header);
                    break;
                case 3:
                    // The CREATOR passed here decides how the id 3 field becomes an object; it
                    // must be the balance type's creator for the cast to hold.
                    balance = (LoyaltyPointsBalance)SafeParcelReader.readParcelable(parcel, header, LoyaltyPointsBalance.CREATOR);
                    break;
                case 4:
                    type = SafeParcelReader.readString(parcel, header);
                    break;
                case 5:
                    interval = (TimeInterval)SafeParcelReader.readParcelable(parcel, header, TimeInterval.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, and a repeated id overwrites the value read
                    // earlier.
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // Arguments follow id order: label, balance, type, interval.
            return new LoyaltyPoints(versionCode, label, balance, type, interval);
        }
    }
}
