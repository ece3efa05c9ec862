/*
 * Converts LocationRequestUpdateData to and from a Parcel in the tagged-field layout. It holds an
 * int under id 1, a nested LocationRequestInternal under 2, and a PendingIntent under 4. Raw
 * binders go under ids 3, 5 and 6, and the version code under 1000. The three binders come from
 * the object's accessors when writing and go straight to the constructor when reading.
 * readFromParcel loops over headers until the recorded end, skips unknown ids and throws
 * ParcelReadException on an overrun.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.internal.LocationRequestInternal;
import com.google.android.gms.location.internal.LocationRequestUpdateData;

public class LocationRequestUpdateDataCreator
    implements Parcelable.Creator
{

    public LocationRequestUpdateDataCreator()
    {
    }

    public static void writeToParcel(LocationRequestUpdateData locationrequestupdatedata, Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, locationrequestupdatedata.bSz);
        ParcelWriter.writeInt(parcel, 1000, locationrequestupdatedata.getVersionCode());
        ParcelWriter.writeParcelable(parcel, 2, locationrequestupdatedata.bSA, flags, false);
        // Fields 3, 5 and 6 carry binder references, not flattened data; the reader gets them back
        // with readBinder.
        ParcelWriter.writeBinder(parcel, 3, locationrequestupdatedata.Qv(), false);
        ParcelWriter.writeParcelable(parcel, 4, locationrequestupdatedata.mPendingIntent, flags, false);
        ParcelWriter.writeBinder(parcel, 5, locationrequestupdatedata.Qw(), false);
        ParcelWriter.writeBinder(parcel, 6, locationrequestupdatedata.Qx(), false);
        ParcelWriter.endObject(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public LocationRequestUpdateData readFromParcel(Parcel parcel)
    {
        IBinder ibinder = null;
        int end = ParcelReader.readObjectEnd(parcel);
        int versionCode = 0;
        // Id 1 defaults to 1 when missing; every other field defaults to null or 0.
        int l = 1;
        LocationRequestInternal locationrequestinternal = null;
        IBinder ibinder1 = null;
        PendingIntent pendingintent = null;
        IBinder ibinder2 = null;
        while(parcel.dataPosition() < end) 
        {
            int header = ParcelReader.readFieldHeader(parcel);
            // Ids may come in any order; a repeated id keeps the last value.
            switch(ParcelReader.getFieldId(header))
            {
            case 1:
                l = ParcelReader.readInt(parcel, header);
                break;

            case 1000:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                // Decoded with LocationRequestInternal.CREATOR within this field's bounds.
                locationrequestinternal = (LocationRequestInternal)ParcelReader.createParcelable(parcel, header, LocationRequestInternal.CREATOR);
                break;

            case 3:
                // The local names do not follow id order: id 3 goes to ibinder2, id 5 to ibinder1
                // and id 6 to ibinder.
                ibinder2 = ParcelReader.readBinder(parcel, header);
                break;

            case 4:
                pendingintent = (PendingIntent)ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                break;

            case 5:
                ibinder1 = ParcelReader.readBinder(parcel, header);
                break;

            case 6:
                ibinder = ParcelReader.readBinder(parcel, header);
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
            // Arguments follow id order: version, then ids 1, 2, 3, 4, 5, 6, as ibinder2 holds id
            // 3 and ibinder holds id 6.
            return new LocationRequestUpdateData(versionCode, l, locationrequestinternal, ibinder2, pendingintent, ibinder1, ibinder);
        }
    }

    @Override
    public Object[] newArray(int i)
    {
        return newLocationRequestUpdateDataArray(i);
    }

    public LocationRequestUpdateData[] newLocationRequestUpdateDataArray(int i)
    {
        return new LocationRequestUpdateData[i];
    }
}
