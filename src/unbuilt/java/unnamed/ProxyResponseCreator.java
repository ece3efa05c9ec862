/*
 * Converts ProxyResponse objects to and from a Parcel. The writer frames an int (1), version code
 * (1000), a PendingIntent (2), a status code (3), a Bundle (4) and a byte array (5). The reader
 * dispatches headers by id until the frame end, decoding the PendingIntent through its own
 * CREATOR, and builds the response only when the position ends exactly at the frame end. The
 * Parcelable.Creator methods forward to these helpers.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.proxy.ProxyResponse;

public class ProxyResponseCreator implements Parcelable.Creator {
    public static void writeProxyResponse(ProxyResponse response, Parcel dest, int flags) {
        // Pass start to finishObjectHeader after the last field so the frame covers all of them.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, response.aJV);
        ParcelWriter.writeInt(dest, 1000, response.versionCode);
        // The PendingIntent is nested with the caller's flags and read back with
        // PendingIntent.CREATOR.
        ParcelWriter.writeParcelable(dest, 2, response.aJW, flags, false);
        ParcelWriter.writeInt(dest, 3, response.statusCode);
        ParcelWriter.writeBundle(dest, 4, response.aJU, false);
        ParcelWriter.writeByteArray(dest, 5, response.aJJ, false);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    public ProxyResponse readProxyResponse(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        int responseCode = 0;
        PendingIntent pendingIntent = null;
        int statusCode = 0;
        Bundle extraHeaders = null;
        byte[] body = null;
        int versionCode = 0;
        // Ids can come in any order and unknown ones are skipped. A response with no field 2
        // decodes with a null PendingIntent, and missing ints stay 0.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    responseCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 3:
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    extraHeaders = ParcelReader.readBundle(parcel, header);
                    break;
                case 5:
                    body = ParcelReader.readByteArray(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // If the position passed end, ParcelReadException is thrown and no response is built.
        if (parcel.dataPosition() == end) {
            return new ProxyResponse(versionCode, responseCode, pendingIntent, statusCode, extraHeaders, body);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readProxyResponse(parcel);
    }

    /**
     * newArray uses this so arrays hold ProxyResponse elements.
     */
    public ProxyResponse[] newProxyResponseArray(int size) {
        return new ProxyResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newProxyResponseArray(size);
    }
}
