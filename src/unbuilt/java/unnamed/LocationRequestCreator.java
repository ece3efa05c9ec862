/*
 * Converts LocationRequest to and from a Parcel in the tagged-field layout. Priority goes under id
 * 1, three longs under ids 2, 3 and 5, a boolean under 4, an int under 6, a float under 7, a long
 * under 8 and the version code under 1000. readFromParcel loops over headers until the recorded
 * end, skips unknown ids and throws ParcelReadException on an overrun. Any field the parcel lacks
 * keeps the default the reader starts with.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

public class LocationRequestCreator
    implements Parcelable.Creator
{

    public LocationRequestCreator()
    {
    }

    public static void writeToParcel(LocationRequest locationrequest, Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, locationrequest.mPriority);
        ParcelWriter.writeInt(parcel, 1000, locationrequest.getVersionCode());
        ParcelWriter.writeLong(parcel, 2, locationrequest.bRZ);
        ParcelWriter.writeLong(parcel, 3, locationrequest.bSa);
        ParcelWriter.writeBoolean(parcel, 4, locationrequest.bSb);
        ParcelWriter.writeLong(parcel, 5, locationrequest.bSc);
        ParcelWriter.writeInt(parcel, 6, locationrequest.bSd);
        ParcelWriter.writeFloat(parcel, 7, locationrequest.bSe);
        ParcelWriter.writeLong(parcel, 8, locationrequest.bSf);
        ParcelWriter.endObject(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public LocationRequest readFromParcel(Parcel parcel)
    {
        // Absolute end of this object; it bounds the loop and the overrun check.
        int end = ParcelReader.readObjectEnd(parcel);
        long l = 0L;
        float f = 0.0F;
        // Defaults for missing fields: id 6 is Integer.MAX_VALUE and id 5 is Long.MAX_VALUE. Id 3
        // is 600000, and id 2 is 0x36ee80, which is 3600000. Priority is 102, and ids 4, 7 and 8
        // are false, 0 and 0.
        int k = 0x7fffffff;
        boolean flag = false;
        long l2 = 0x7fffffffffffffffL;
        long l3 = 600000L;
        long l4 = 0x36ee80L;
        int priority = 102;
        int versionCode = 0;
        while(parcel.dataPosition() < end) 
        {
            int header = ParcelReader.readFieldHeader(parcel);
            // Ids may come in any order; a repeated id keeps the last value read.
            switch(ParcelReader.getFieldId(header))
            {
            case 1:
                priority = ParcelReader.readInt(parcel, header);
                break;

            case 1000:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                l4 = ParcelReader.readLong(parcel, header);
                break;

            case 3:
                l3 = ParcelReader.readLong(parcel, header);
                break;

            case 4:
                flag = ParcelReader.readBoolean(parcel, header);
                break;

            case 5:
                l2 = ParcelReader.readLong(parcel, header);
                break;

            case 6:
                k = ParcelReader.readInt(parcel, header);
                break;

            case 7:
                f = ParcelReader.readFloat(parcel, header);
                break;

            case 8:
                l = ParcelReader.readLong(parcel, header);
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
            // Arguments follow id order: version, priority, then ids 2 through 8. A parcel that
            // holds only priority 100 yields (version, 100, 3600000, 600000, false,
            // Long.MAX_VALUE, Integer.MAX_VALUE, 0.0, 0).
            return new LocationRequest(versionCode, priority, l4, l3, flag, l2, k, f, l);
        }
    }

    @Override
    public Object[] newArray(int i)
    {
        return newLocationRequestArray(i);
    }

    public LocationRequest[] newLocationRequestArray(int i)
    {
        return new LocationRequest[i];
    }
}
