/*
 * Converts ProxyGrpcRequest objects to and from a Parcel. The writer puts hostname (1), version
 * code (1000), port (2), a long (3), a byte array (4) and the method string (5) inside one object
 * frame. The reader walks headers until the frame end and keeps each value by field id, then
 * builds the request only if it stopped exactly at the end. createFromParcel and newArray forward
 * to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.proxy.ProxyGrpcRequest;

public class ProxyGrpcRequestCreator implements Parcelable.Creator {
    public static void writeProxyGrpcRequest(ProxyGrpcRequest request, Parcel dest, int flags) {
        // finishObjectHeader needs this start value, so every field write belongs between the two
        // calls.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, request.hostname, false);
        ParcelWriter.writeInt(dest, 1000, request.versionCode);
        ParcelWriter.writeInt(dest, 2, request.port);
        // Field 3 is written as a long, and the reader must read it with readLong or the following
        // fields would be misread.
        ParcelWriter.writeLong(dest, 3, request.aJI);
        ParcelWriter.writeByteArray(dest, 4, request.aJJ, false);
        ParcelWriter.writeString(dest, 5, request.method, false);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    public ProxyGrpcRequest readProxyGrpcRequest(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String hostname = null;
        int port = 0;
        long timeoutMillis = 0;
        byte[] body = null;
        String method = null;
        int versionCode = 0;
        // Headers are handled by id, not position; an unknown id is skipped, and any field left
        // out keeps null or 0.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    hostname = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    port = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    timeoutMillis = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    body = ParcelReader.readByteArray(parcel, header);
                    break;
                case 5:
                    method = ParcelReader.readString(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Overshooting end means the last field claimed more bytes than the frame holds, so
        // ParcelReadException is thrown.
        if (parcel.dataPosition() == end) {
            return new ProxyGrpcRequest(versionCode, hostname, port, timeoutMillis, body, method);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readProxyGrpcRequest(parcel);
    }

    public ProxyGrpcRequest[] newProxyGrpcRequestArray(int size) {
        return new ProxyGrpcRequest[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newProxyGrpcRequestArray(size);
    }
}
