/*
 * Parcels CastDevice as ten numbered fields and rebuilds it as its Parcelable.Creator. write pulls
 * values through getters plus the aMu field. readFromParcel reads the same numbers into locals and
 * hands them to the constructor in field order, with the image list read through WebImage.CREATOR.
 * Field 3 is written from aMu and read into string4, the constructor's third argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public class CastDeviceCreator
implements Parcelable.Creator {
    public static void write(CastDevice castDevice, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, castDevice.getVersionCode());
        SafeParcelWriter.a(parcel, 2, castDevice.getDeviceId(), false);
        SafeParcelWriter.a(parcel, 3, castDevice.aMu, false);
        SafeParcelWriter.a(parcel, 4, castDevice.getFriendlyName(), false);
        SafeParcelWriter.a(parcel, 5, castDevice.getModelName(), false);
        SafeParcelWriter.a(parcel, 6, castDevice.yK(), false);
        SafeParcelWriter.c(parcel, 7, castDevice.yL());
        SafeParcelWriter.c(parcel, 8, castDevice.yM(), false);
        SafeParcelWriter.c(parcel, 9, castDevice.getCapabilities());
        SafeParcelWriter.c(parcel, 10, castDevice.getStatus());
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public CastDevice[] createArray(int n2) {
        return new CastDevice[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public CastDevice readFromParcel(Parcel parcel) {
        // n2 holds field 10, n6 field 1, n5 field 7 and n4 field 9; any of them that is missing
        // stays 0.
        int n2 = 0;
        int n3 = SafeParcelReader.an(parcel);
        int n4 = 0;
        int n5 = 0;
        // The five strings fill from field 6 down to field 2: string holds field 6 and string5
        // field 2, so the constructor call lists string5 first.
        String string = null;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        String string5 = null;
        int n6 = 0;
        // Left null if field 8 is absent.
        ArrayList<WebImage> arrayList = null;
        block12 : while (parcel.dataPosition() < n3) {
            int n7 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n7)) {
                default: {
                    SafeParcelReader.b(parcel, n7);
                    continue block12;
                }
                case 1: {
                    n6 = SafeParcelReader.g(parcel, n7);
                    continue block12;
                }
                case 2: {
                    string5 = SafeParcelReader.p(parcel, n7);
                    continue block12;
                }
                case 3: {
                    string4 = SafeParcelReader.p(parcel, n7);
                    continue block12;
                }
                case 4: {
                    string3 = SafeParcelReader.p(parcel, n7);
                    continue block12;
                }
                case 5: {
                    string2 = SafeParcelReader.p(parcel, n7);
                    continue block12;
                }
                case 6: {
                    string = SafeParcelReader.p(parcel, n7);
                    continue block12;
                }
                case 7: {
                    n5 = SafeParcelReader.g(parcel, n7);
                    continue block12;
                }
                case 8: {
                    arrayList = SafeParcelReader.c(parcel, n7, WebImage.CREATOR);
                    continue block12;
                }
                case 9: {
                    n4 = SafeParcelReader.g(parcel, n7);
                    continue block12;
                }
                // Field 10 is the last case and falls out of the switch to the int read below; the
                // other cases continue the loop.
                case 10: 
            }
            n2 = SafeParcelReader.g(parcel, n7);
        }
        // The loop ends once the position reaches n3; having passed it throws ParcelReadException.
        if (parcel.dataPosition() != n3) {
            throw new ParcelReadException("Overread allowed size end=" + n3, parcel);
        }
        // Example: a parcel with only fields 1 and 4 yields CastDevice(version, null, null, the
        // field-4 string, null, null, 0, null, 0, 0).
        return new CastDevice(n6, string5, string4, string3, string2, string, n5, arrayList, n4, n2);
    }
}
