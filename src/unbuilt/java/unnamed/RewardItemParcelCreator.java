/*
 * Writes and reads RewardItemParcel in a field-tagged parcel layout: id 1 is versionCode, id 2 is
 * the type string, id 3 is aBp. Reading walks headers until the object's end offset. Unknown ids
 * are skipped, and missing fields keep 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.reward.mediation.client.RewardItemParcel;

public class RewardItemParcelCreator implements Parcelable.Creator {

    public static void writeToParcel(RewardItemParcel item, Parcel out, int flags) {
        // The returned position lets finishObjectHeader fill in the object's size once all fields
        // are written.
        int versionCodePos = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, item.versionCode);
        ParcelWriter.writeString(out, 2, item.type, false);
        ParcelWriter.writeInt(out, 3, item.aBp);
        ParcelWriter.finishObjectHeader(out, versionCodePos);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readRewardItem(in);
    }

    public RewardItemParcel readRewardItem(Parcel in) {
        // The result is an absolute end position in the parcel, not a byte count.
        int length = ParcelReader.readObjectEnd(in);
        int versionCode = 0;
        String type = null;
        int amount = 0;
        while (in.dataPosition() < length) {
            int header = ParcelReader.readHeader(in);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    type = ParcelReader.readString(in, header);
                    break;
                case 3:
                    amount = ParcelReader.readInt(in, header);
                    break;
                default:
                    // Skipping unknown field ids lets parcels that carry extra fields still be
                    // read.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Reading must stop exactly at the end; a field that runs past it throws
        // ParcelReadException.
        if (in.dataPosition() == length) {
            return new RewardItemParcel(versionCode, type, amount);
        }
        throw new ParcelReadException("Overread allowed size end=" + length, in);
    }

    public RewardItemParcel[] newRewardItemArray(int size) {
        return new RewardItemParcel[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newRewardItemArray(size);
    }
}
