/*
 * Converts AddListenerRequest to and from a Parcel as a tagged object with five numbered fields:
 * version code, listener binder, intent-filter array, package name and path prefix. readFromParcel
 * walks the field headers up to the object's end and keeps whichever fields it finds. The static
 * writeToParcel emits the same numbers, so a number change must be made on both sides.
 * createFromParcel and newArray are the untyped Parcelable.Creator entry points and forward to the
 * typed methods.
 */
package unnamed;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.AddListenerRequest;

public class AddListenerRequestCreator implements Parcelable.Creator {
    public AddListenerRequest readFromParcel(Parcel source) {
        // The returned value is the end position of this object in the parcel, and the loop below
        // reads headers only while the position is before it.
        int start = SafeParcelReader.validateObjectHeader(source);
        // Fields absent from the parcel keep these defaults: 0 for the version and null for the
        // rest.
        int versionCode = 0;
        IBinder listener = null;
        IntentFilter[] filters = null;
        String packageName = null;
        String pathPrefix = null;
        while (source.dataPosition() < start) {
            int fieldId = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 2:
                    listener = SafeParcelReader.readIBinder(source, fieldId);
                    break;
                case 3:
                    // Each filter element is rebuilt through IntentFilter.CREATOR.
                    filters = SafeParcelReader.createTypedArray(source, fieldId, IntentFilter.CREATOR);
                    break;
                case 4:
                    packageName = SafeParcelReader.readString(source, fieldId);
                    break;
                case 5:
                    pathPrefix = SafeParcelReader.readString(source, fieldId);
                    break;
                // Unrecognised field numbers go to skipUnknownField instead of failing the read.
                default:
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // Ending past the object's end means a field ran over the header's size, so this becomes a
        // ParcelReadException.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        return new AddListenerRequest(versionCode, listener, filters, packageName, pathPrefix);
    }

    public AddListenerRequest[] newTypedArray(int size) {
        return new AddListenerRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(AddListenerRequest dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.aAD);
        IBinder listener = dest.WL();
        SafeParcelWriter.writeIBinder(target, 2, listener, false);
        IntentFilter[] filters = dest.cjd;
        SafeParcelWriter.writeTypedArray(target, 3, filters, flags, false);
        String packageName = dest.cje;
        SafeParcelWriter.writeString(target, 4, packageName, false);
        String pathPrefix = dest.cjf;
        SafeParcelWriter.writeString(target, 5, pathPrefix, false);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
