/*
 * Converts LocationAvailability to and from a Parcel in the tagged-field layout: ints under ids 1,
 * 2 and 4, a long under id 3 and the version code under id 1000. readFromParcel loops over headers
 * until the recorded end, skips unknown ids and throws ParcelReadException on an overrun. Fields
 * missing from the parcel take the defaults set at the top of the reader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;

public class LocationAvailabilityCreator
    implements Parcelable.Creator
{

    public LocationAvailabilityCreator()
    {
    }

    public static void writeToParcel(LocationAvailability locationavailability, Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, locationavailability.bRV);
        ParcelWriter.writeInt(parcel, 1000, locationavailability.getVersionCode());
        ParcelWriter.writeInt(parcel, 2, locationavailability.bRW);
        ParcelWriter.writeLong(parcel, 3, locationavailability.bRX);
        ParcelWriter.writeInt(parcel, 4, locationavailability.bRY);
        ParcelWriter.endObject(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public LocationAvailability readFromParcel(Parcel parcel)
    {
        // Defaults for missing fields: ids 1 and 2 default to 1, id 4 defaults to 1000, and id 3
        // defaults to 0.
        int k = 1;
        int end = ParcelReader.readObjectEnd(parcel);
        int versionCode = 0;
        int l = 1000;
        long l1 = 0L;
        int i = 1;
        while(parcel.dataPosition() < end) 
        {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // Ids may arrive in any order; a repeated id keeps the last value.
            switch(fieldId) 
            {
            case 1:
                i = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                k = ParcelReader.readInt(parcel, header);
                break;

            case 3:
                l1 = ParcelReader.readLong(parcel, header);
                break;

            case 4:
                l = ParcelReader.readInt(parcel, header);
                break;

            case 1000:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
        }
        // The loop stops at or past end; past end means a field overran the object.
        if(parcel.dataPosition() != end)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
        } else
        {
            // Argument order is version, then id 4, id 1, id 2, id 3. For example, ids 1=2, 2=3,
            // 3=10 and 4=5 are passed as (version, 5, 2, 3, 10).
            return new LocationAvailability(versionCode, l, i, k, l1);
        }
    }

    @Override
    public Object[] newArray(int i)
    {
        return newLocationAvailabilityArray(i);
    }

    public LocationAvailability[] newLocationAvailabilityArray(int i)
    {
        return new LocationAvailability[i];
    }
}
