/*
 * Converts ProxyRequest objects to and from a Parcel. The writer frames a url string (1), version
 * code (1000), an int (2), a long (3), a byte array (4) and a Bundle (5). The reader loops over
 * headers up to the frame end, storing each value by id, and rejects the parcel if the position
 * passed the end. The creator interface methods delegate to these typed helpers.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.proxy.ProxyRequest;

public class ProxyRequestCreator implements Parcelable.Creator {
    public static void writeProxyRequest(ProxyRequest request, Parcel dest, int flags) {
        // The start value ties this call to finishObjectHeader at the end; fields written after
        // finishing would fall outside the frame.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, request.aaC, false);
        ParcelWriter.writeInt(dest, 1000, request.versionCode);
        ParcelWriter.writeInt(dest, 2, request.aJT);
        ParcelWriter.writeLong(dest, 3, request.aJI);
        ParcelWriter.writeByteArray(dest, 4, request.aJJ, false);
        ParcelWriter.writeBundle(dest, 5, request.aJU, false);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    public ProxyRequest readProxyRequest(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String url = null;
        int id = 0;
        long timeoutMillis = 0;
        byte[] body = null;
        Bundle extraHeaders = null;
        int versionCode = 0;
        // Unknown ids are skipped over. Fields that never appear leave url, body and extraHeaders
        // null and the numbers 0.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    url = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    id = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    timeoutMillis = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    body = ParcelReader.readByteArray(parcel, header);
                    break;
                case 5:
                    extraHeaders = ParcelReader.readBundle(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Equality is required here: stopping past end throws ParcelReadException rather than
        // returning a partly read request.
        if (parcel.dataPosition() == end) {
            return new ProxyRequest(versionCode, url, id, timeoutMillis, body, extraHeaders);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readProxyRequest(parcel);
    }

    /**
     * Backing method for newArray, giving arrays the ProxyRequest element type.
     */
    public ProxyRequest[] newProxyRequestArray(int size) {
        return new ProxyRequest[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newProxyRequestArray(size);
    }
}
