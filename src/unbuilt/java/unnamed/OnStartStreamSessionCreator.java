/*
 * Converts an OnStartStreamSession to and from a Parcel using four ids. Id 1 holds the version
 * code, 2 a ParcelFileDescriptor, 3 an IBinder read with SafeParcelReader.q, and 4 a String read
 * with SafeParcelReader.p. writeToParcel writes them between two SafeParcelWriter calls. parse
 * walks headers to the end position in any order.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.OnStartStreamSession;

public class OnStartStreamSessionCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnStartStreamSession session, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, session.aAD);
        // Only the descriptor takes the caller's flags; the binder and string under ids 3 and 4
        // are written without them.
        SafeParcelWriter.a(parcel, 2, session.aVk, flags, false);
        SafeParcelWriter.a(parcel, 3, session.aVl, false);
        SafeParcelWriter.a(parcel, 4, session.aTc, false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnStartStreamSession parse(Parcel parcel) {
        // id, binder and descriptor stay null when their ids are absent; a repeated id keeps the
        // last value.
        String id = null;
        int end = SafeParcelReader.an(parcel);
        int versionCode = 0;
        IBinder binder = null;
        ParcelFileDescriptor descriptor = null;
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
                    descriptor = SafeParcelReader.a(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 3:
                    binder = SafeParcelReader.q(parcel, header);
                    break;
                case 4:
                    id = SafeParcelReader.p(parcel, header);
            }
        }
        // A stop past end throws instead of returning a partial session.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Arguments follow ids 1 to 4.
        return new OnStartStreamSession(versionCode, descriptor, binder, id);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnStartStreamSession[] createArray(int size) {
        return new OnStartStreamSession[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
