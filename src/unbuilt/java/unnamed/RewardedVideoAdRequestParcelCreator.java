/*
 * Writes and reads RewardedVideoAdRequestParcel in a field-tagged layout: id 1 is versionCode, id
 * 2 is the nested AdRequestParcel (azE), id 3 is the azG string. Reading stops at the object's end
 * offset, skips unknown ids, and leaves absent fields as 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.AdRequestParcel;
import com.google.android.gms.ads.internal.reward.client.RewardedVideoAdRequestParcel;

public class RewardedVideoAdRequestParcelCreator implements Parcelable.Creator {

    public static void writeToParcel(RewardedVideoAdRequestParcel request, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, request.versionCode);
        // The nested parcel is written with the caller's flags; the final false argument is passed
        // through to ParcelWriter.
        ParcelWriter.writeParcelable(out, 2, request.azE, flags, false);
        ParcelWriter.writeString(out, 3, request.azG, false);
        ParcelWriter.finishObjectHeader(out, versionCodePos);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readRequestParcel(in);
    }

    public RewardedVideoAdRequestParcel readRequestParcel(Parcel in) {
        // Absolute position where this object's fields end.
        int length = ParcelReader.readObjectEnd(in);
        int versionCode = 0;
        AdRequestParcel adRequest = null;
        String userId = null;
        while (in.dataPosition() < length) {
            int header = ParcelReader.readHeader(in);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    // The nested request is rebuilt through AdRequestParcel's own CREATOR.
                    adRequest = (AdRequestParcel) ParcelReader.createParcelable(in, header, AdRequestParcel.CREATOR);
                    break;
                case 3:
                    userId = ParcelReader.readString(in, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // A read that ends anywhere other than exactly at the end offset throws.
        if (in.dataPosition() == length) {
            return new RewardedVideoAdRequestParcel(versionCode, adRequest, userId);
        }
        throw new ParcelReadException("Overread allowed size end=" + length, in);
    }

    public RewardedVideoAdRequestParcel[] newRequestParcelArray(int size) {
        return new RewardedVideoAdRequestParcel[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestParcelArray(size);
    }
}
