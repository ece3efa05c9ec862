/*
 * Converts RemoveLocalCapabilityResponse to and from a Parcel as two int fields, version code as 1
 * and status code as 2. readFromParcel loops over headers until the object's end, skips unknown
 * numbers and checks that it stopped exactly at the end. writeToParcel writes the same two
 * numbers. The untyped Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.RemoveLocalCapabilityResponse;

public class RemoveLocalCapabilityResponseCreator implements Parcelable.Creator {
    public RemoveLocalCapabilityResponse readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        // Either value is 0 when its field is missing from the parcel.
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
        // Landing past the end position throws ParcelReadException.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        return new RemoveLocalCapabilityResponse(versionCode, statusCode);
    }

    public RemoveLocalCapabilityResponse[] newTypedArray(int size) {
        return new RemoveLocalCapabilityResponse[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(RemoveLocalCapabilityResponse dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        // Field numbers here must match cases 1 and 2 in readFromParcel.
        SafeParcelWriter.writeInt(target, 1, dest.versionCode);
        SafeParcelWriter.writeInt(target, 2, dest.statusCode);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
