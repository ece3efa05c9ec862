/*
 * Converts RemoveListenerRequest to and from a Parcel as two numbered fields: version code and a
 * listener binder. readFromParcel reads headers until the object's end, keeps these two and skips
 * any other number. writeToParcel writes field 1 from aAD and field 2 from WL. The untyped Creator
 * methods forward to the typed ones.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.RemoveListenerRequest;

public class RemoveListenerRequestCreator implements Parcelable.Creator {
    public RemoveListenerRequest readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        int versionCode = 0;
        // Stays null if field 2 is absent, and the request is built with that null binder.
        IBinder listener = null;
        while (source.dataPosition() < start) {
            int fieldId = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 2:
                    listener = SafeParcelReader.readIBinder(source, fieldId);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // Ending past the object's end means a malformed field, reported as ParcelReadException.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        return new RemoveListenerRequest(versionCode, listener);
    }

    public RemoveListenerRequest[] newTypedArray(int size) {
        return new RemoveListenerRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(RemoveListenerRequest dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.aAD);
        IBinder listener = dest.WL();
        SafeParcelWriter.writeIBinder(target, 2, listener, false);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
