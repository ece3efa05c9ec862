/*
 * Converts SendMessageResponse to and from a Parcel as three int fields: version code, status code
 * and request id. readFromParcel reads headers until the object's end, assigning known numbers and
 * skipping others. writeToParcel writes versionCode, statusCode and bgM under the same numbers.
 * The untyped Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.SendMessageResponse;

public class SendMessageResponseCreator implements Parcelable.Creator {
    public SendMessageResponse readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        // Any of the three ints not found in the parcel stays 0.
        int statusCode = 0;
        int requestId = 0;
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
                case 3:
                    requestId = SafeParcelReader.readInt(source, fieldId);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // Overrunning the end raises ParcelReadException rather than returning the response.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        return new SendMessageResponse(versionCode, statusCode, requestId);
    }

    public SendMessageResponse[] newTypedArray(int size) {
        return new SendMessageResponse[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(SendMessageResponse dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.versionCode);
        SafeParcelWriter.writeInt(target, 2, dest.statusCode);
        // bgM goes out as field 3, which the reader stores as requestId.
        SafeParcelWriter.writeInt(target, 3, dest.bgM);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
