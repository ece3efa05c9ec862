/*
 * Converts a Cart to and from a Parcel using four numbered fields: the version code, two strings,
 * and a typed list of LineItem objects under id 4. The reader rebuilds that list with
 * LineItem.CREATOR, so the element type must match what writeToParcel stores.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.LineItem;

import java.util.ArrayList;

public class CartCreator implements Parcelable.Creator {
    public static void writeToParcel(Cart cart, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, cart.getVersionCode());
        SafeParcelWriter.writeString(parcel, 2, cart.cgT, false);
        SafeParcelWriter.writeString(parcel, 3, cart.cgU, false);
        SafeParcelWriter.writeTypedList(parcel, 4, cart.cgV, false);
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

    public Cart[] createArray(int size) {
        return new Cart[size];
    }

    public Cart readFromParcel(Parcel parcel) {
        String text3 = null;
        int end = SafeParcelReader.readEnd(parcel);
        int versionCode = 0;
        // Unlike the string fields, the list starts as a new empty ArrayList, so a parcel without
        // id 4 yields a Cart holding an empty list rather than null.
        ArrayList lineItems = new ArrayList();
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
                    lineItems = SafeParcelReader.readTypedList(parcel, header, LineItem.CREATOR);
                    break;
                default:
                    // Skipping unrecognized ids lets this reader accept parcels carrying extra
                    // fields, while the position check below still catches any field that runs
                    // past end.
                    SafeParcelReader.skipField(parcel, header);
            }
        }

        if(parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // Arguments follow field-id order, with the two strings before the list.
            return new Cart(versionCode, text2, text3, lineItems);
        }
    }
}
