/*
 * Converts ParcelableGeofence to and from a Parcel in the tagged-field layout. A string goes under
 * id 1, a long under 2 and a short under 3. Latitude and longitude go under 4 and 5, a float under
 * 6, ints under 7, 8 and 9, and the version code under 1000. readFromParcel loops over headers
 * until the recorded end, skips unknown ids and throws ParcelReadException on an overrun. Missing
 * fields keep the reader's defaults, which are all null or 0 except id 9.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.internal.ParcelableGeofence;

public class ParcelableGeofenceCreator
    implements Parcelable.Creator
{

    public ParcelableGeofenceCreator()
    {
    }

    public static void writeToParcel(ParcelableGeofence parcelablegeofence, Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeString(parcel, 1, parcelablegeofence.FL(), false);
        ParcelWriter.writeInt(parcel, 1000, parcelablegeofence.getVersionCode());
        ParcelWriter.writeLong(parcel, 2, parcelablegeofence.QA());
        ParcelWriter.writeShort(parcel, 3, parcelablegeofence.Qy());
        ParcelWriter.writeDouble(parcel, 4, parcelablegeofence.getLatitude());
        ParcelWriter.writeDouble(parcel, 5, parcelablegeofence.getLongitude());
        ParcelWriter.writeFloat(parcel, 6, parcelablegeofence.Qz());
        ParcelWriter.writeInt(parcel, 7, parcelablegeofence.QB());
        ParcelWriter.writeInt(parcel, 8, parcelablegeofence.QC());
        ParcelWriter.writeInt(parcel, 9, parcelablegeofence.QD());
        ParcelWriter.endObject(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public ParcelableGeofence readFromParcel(Parcel parcel)
    {
        int k1 = 0;
        // Absolute end of this object; it bounds the loop and the overrun check.
        int end = ParcelReader.readObjectEnd(parcel);
        String s = null;
        short shortValue = 0;
        double d = 0.0D;
        double d1 = 0.0D;
        float f = 0.0F;
        long l = 0L;
        // Id 9 defaults to -1 when absent, unlike every other field.
        int i1 = -1;
        int l1 = 0;
        int versionCode = 0;
        while(parcel.dataPosition() < end) 
        {
            int header = ParcelReader.readFieldHeader(parcel);
            // Ids may arrive in any order; a repeated id keeps the last value.
            switch(ParcelReader.getFieldId(header))
            {
            case 1:
                s = ParcelReader.readString(parcel, header);
                break;

            case 1000:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                l = ParcelReader.readLong(parcel, header);
                break;

            case 3:
                shortValue = ParcelReader.readShort(parcel, header);
                break;

            case 4:
                d = ParcelReader.readDouble(parcel, header);
                break;

            case 5:
                d1 = ParcelReader.readDouble(parcel, header);
                break;

            case 6:
                f = ParcelReader.readFloat(parcel, header);
                break;

            case 7:
                k1 = ParcelReader.readInt(parcel, header);
                break;

            case 8:
                l1 = ParcelReader.readInt(parcel, header);
                break;

            case 9:
                i1 = ParcelReader.readInt(parcel, header);
                break;

            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
        }
        // Being past end means a field overran this object.
        if(parcel.dataPosition() != end)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
        } else
        {
            // Argument order is version, then ids 1, 7, 3, 4, 5, 6, 2, 8, 9. For example, ids
            // 2=500 and 7=3 land as the eighth and third arguments.
            return new ParcelableGeofence(versionCode, s, k1, shortValue, d, d1, f, l, l1, i1);
        }
    }

    public ParcelableGeofence[] newParcelableGeofenceArray(int i)
    {
        return new ParcelableGeofence[i];
    }

    @Override
    public Object[] newArray(int i)
    {
        return newParcelableGeofenceArray(i);
    }
}
