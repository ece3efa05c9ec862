/*
 * Serializes a CreateWalletObjectsRequest as a version code plus three nested objects: a loyalty
 * object under id 2, an offer object under id 3 and a gift-card object under id 4. Each nested
 * object is written with writeParcelable and read back with readParcelable using that type's
 * CREATOR, so ids and creators must stay paired across both methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.CreateWalletObjectsRequest;
import com.google.android.gms.wallet.GiftCardWalletObject;
import com.google.android.gms.wallet.LoyaltyWalletObject;
import com.google.android.gms.wallet.OfferWalletObject;

public class CreateWalletObjectsRequestCreator implements Parcelable.Creator {
    public static void writeToParcel(CreateWalletObjectsRequest request, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, request.getVersionCode());
        // The caller's flags are passed on to each of the three nested writes.
        SafeParcelWriter.writeParcelable(parcel, 2, request.cgW, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, request.cgX, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, request.cgY, flags, false);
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

    public CreateWalletObjectsRequest[] createArray(int size) {
        return new CreateWalletObjectsRequest[size];
    }

    public CreateWalletObjectsRequest readFromParcel(Parcel parcel) {
        // All three nested objects default to null, so a request whose parcel carries only id 3
        // comes back with null loyalty and gift-card objects.
        GiftCardWalletObject giftCardObject = null;
        int end = SafeParcelReader.readEnd(parcel);
        int versionCode = 0;
        OfferWalletObject offerObject = null;
        LoyaltyWalletObject loyaltyObject = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    loyaltyObject = (LoyaltyWalletObject)SafeParcelReader.readParcelable(parcel, header, LoyaltyWalletObject.CREATOR);
                    break;
                case 3:
                    offerObject = (OfferWalletObject)SafeParcelReader.readParcelable(parcel, header, OfferWalletObject.CREATOR);
                    break;
                case 4:
                    // Case label, CREATOR and cast must stay in step: reading id 4 with another
                    // type's creator would build a different class and the cast would throw.
                    giftCardObject = (GiftCardWalletObject)SafeParcelReader.readParcelable(parcel, header, GiftCardWalletObject.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // Arguments go loyalty, offer, gift card, matching ids 2, 3 and 4 rather than the
            // order the locals were declared in.
            return new CreateWalletObjectsRequest(versionCode, loyaltyObject, offerObject, giftCardObject);
        }
    }
}
