/*
 * Parcels ApplicationMetadata as seven numbered fields and rebuilds it as its Parcelable.Creator.
 * write takes most values through getters and field 5 straight from aMq. readFromParcel stores
 * each number into a local and passes them to the constructor in field order 1 to 7, including a
 * WebImage list read through WebImage.CREATOR and a Uri read through Uri.CREATOR.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public class ApplicationMetadataCreator
implements Parcelable.Creator {
    public static void write(ApplicationMetadata applicationMetadata, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, applicationMetadata.getVersionCode());
        SafeParcelWriter.a(parcel, 2, applicationMetadata.yH(), false);
        SafeParcelWriter.a(parcel, 3, applicationMetadata.getName(), false);
        SafeParcelWriter.c(parcel, 4, applicationMetadata.pZ(), false);
        SafeParcelWriter.b(parcel, 5, applicationMetadata.aMq, false);
        SafeParcelWriter.a(parcel, 6, applicationMetadata.yI(), false);
        // n2 reaches only field 7, the Uri written as a nested object.
        SafeParcelWriter.a(parcel, 7, applicationMetadata.yJ(), n2, false);
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public ApplicationMetadata[] createArray(int n2) {
        return new ApplicationMetadata[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public ApplicationMetadata readFromParcel(Parcel parcel) {
        Uri uri = null;
        int n2 = SafeParcelReader.an(parcel);
        int n3 = 0;
        String string = null;
        ArrayList<WebImage> arrayList = null;
        ArrayList arrayList2 = null;
        String string2 = null;
        String string3 = null;
        // Locals keep their start values when a field is missing: 0 for the version, null for the
        // strings, both lists and the Uri.
        block9 : while (parcel.dataPosition() < n2) {
            int n4 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n4)) {
                default: {
                    SafeParcelReader.b(parcel, n4);
                    continue block9;
                }
                case 1: {
                    n3 = SafeParcelReader.g(parcel, n4);
                    continue block9;
                }
                case 2: {
                    string = SafeParcelReader.p(parcel, n4);
                    continue block9;
                }
                case 3: {
                    // Field 3 goes into string3, the constructor's third argument, while field 6
                    // goes into string2 at sixth place; the local names do not follow field order.
                    string3 = SafeParcelReader.p(parcel, n4);
                    continue block9;
                }
                case 4: {
                    arrayList = SafeParcelReader.c(parcel, n4, WebImage.CREATOR);
                    continue block9;
                }
                case 5: {
                    arrayList2 = SafeParcelReader.D(parcel, n4);
                    continue block9;
                }
                case 6: {
                    string2 = SafeParcelReader.p(parcel, n4);
                    continue block9;
                }
                // Only field 7 reaches the Uri read below; every other case continues the loop.
                case 7: 
            }
            uri = (Uri) SafeParcelReader.a(parcel, n4, Uri.CREATOR);
        }
        // Reading past the end offset n2 throws ParcelReadException.
        if (parcel.dataPosition() != n2) {
            throw new ParcelReadException("Overread allowed size end=" + n2, parcel);
        }
        return new ApplicationMetadata(n3, string, string3, arrayList, arrayList2, string2, uri);
    }
}
