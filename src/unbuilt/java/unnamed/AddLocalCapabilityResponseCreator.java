/*
 * Converts AddLocalCapabilityResponse to and from a Parcel as a tagged object with field 1 for the
 * version code and field 2 for the status code. readFromParcel loops over field headers until the
 * object's end and skips unknown numbers. writeToParcel writes the same two numbers between a
 * begin and finish header call. The untyped Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.AddLocalCapabilityResponse;

public class AddLocalCapabilityResponseCreator implements Parcelable.Creator {
    public AddLocalCapabilityResponse readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        // A parcel missing either field yields 0 for it.
        int statusCode = 0;
        int versionCode = 0;
        while (source.dataPosition() < start) {
            int fieldId = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // The reader must stop exactly at the end; landing past it throws ParcelReadException.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        return new AddLocalCapabilityResponse(versionCode, statusCode);
    }

    public AddLocalCapabilityResponse[] newTypedArray(int size) {
        return new AddLocalCapabilityResponse[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(AddLocalCapabilityResponse dest, Parcel target, int flags) {
        // The position from beginObjectHeader is passed back to finishObjectHeader after the last
        // field, so no field may be written after that call.
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.versionCode);
        SafeParcelWriter.writeInt(target, 2, dest.statusCode);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
