/*
 * Moves an OnResourceIdSetResponse through a Parcel as the version code under id 1 and a list
 * under id 2. Unlike the field-based creators, writeToParcel takes both values from
 * getVersionCode() and BC(). parse reads the list back with SafeParcelReader.D into a raw
 * ArrayList, up to the end position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.OnResourceIdSetResponse;

import java.util.ArrayList;

public class OnResourceIdSetResponseCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnResourceIdSetResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.getVersionCode());
        // The value of BC() goes under id 2, which parse reads with SafeParcelReader.D.
        SafeParcelWriter.b(parcel, 2, response.BC(), false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnResourceIdSetResponse parse(Parcel parcel) {
        int end = SafeParcelReader.an(parcel);
        int versionCode = 0;
        // Stays null when no id 2 field is read, and the response gets null.
        ArrayList resourceIds = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(header)) {
                default:
                    // unknown field ids are skipped
                    SafeParcelReader.b(parcel, header);
                    break;
                case 1:
                    versionCode = SafeParcelReader.g(parcel, header);
                    break;
                case 2:
                    resourceIds = SafeParcelReader.D(parcel, header);
            }
        }
        // Reading must stop exactly at end, or ParcelReadException is thrown.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new OnResourceIdSetResponse(versionCode, resourceIds);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnResourceIdSetResponse[] createArray(int size) {
        return new OnResourceIdSetResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
