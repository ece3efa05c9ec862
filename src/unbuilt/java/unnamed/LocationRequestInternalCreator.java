/*
 * Converts LocationRequestInternal to and from a Parcel in the tagged-field layout. A nested
 * LocationRequest goes under id 1, booleans under ids 2, 3, 4 and 7, a typed list of
 * ClientIdentity under 5, a tag string under 6 and the version code under 1000. readFromParcel
 * loops over headers until the recorded end, skips unknown ids and throws ParcelReadException on
 * an overrun. Missing fields keep the reader's starting defaults.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.internal.ClientIdentity;
import com.google.android.gms.location.internal.LocationRequestInternal;

import java.util.List;

public class LocationRequestInternalCreator
    implements Parcelable.Creator
{

    public LocationRequestInternalCreator()
    {
    }

    public static void writeToParcel(LocationRequestInternal locationrequestinternal, Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeParcelable(parcel, 1, locationrequestinternal.bSt, flags, false);
        ParcelWriter.writeInt(parcel, 1000, locationrequestinternal.getVersionCode());
        ParcelWriter.writeBoolean(parcel, 2, locationrequestinternal.bSu);
        ParcelWriter.writeBoolean(parcel, 3, locationrequestinternal.bSv);
        ParcelWriter.writeBoolean(parcel, 4, locationrequestinternal.bSw);
        ParcelWriter.writeTypedList(parcel, 5, locationrequestinternal.bSx, false);
        ParcelWriter.writeString(parcel, 6, locationrequestinternal.mTag, false);
        ParcelWriter.writeBoolean(parcel, 7, locationrequestinternal.bSy);
        ParcelWriter.endObject(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public LocationRequestInternal readFromParcel(Parcel parcel)
    {
        // Boolean defaults for missing fields: ids 2 and 7 are false, and ids 3 and 4 are true.
        boolean flag3 = false;
        String s = null;
        boolean flag1 = true;
        boolean flag2 = false;
        int end = ParcelReader.readObjectEnd(parcel);
        boolean flag = true;
        // Without id 5, the result holds the same list object as LocationRequestInternal.bSs
        // rather than a fresh list.
        List list = LocationRequestInternal.bSs;
        LocationRequest locationrequest = null;
        int versionCode = 0;
        while(parcel.dataPosition() < end) 
        {
            int header = ParcelReader.readFieldHeader(parcel);
            switch(ParcelReader.getFieldId(header))
            {
            case 1:
                // Decoded with LocationRequest.CREATOR; left null if id 1 is absent.
                locationrequest = (LocationRequest)ParcelReader.createParcelable(parcel, header, LocationRequest.CREATOR);
                break;

            case 1000:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                flag2 = ParcelReader.readBoolean(parcel, header);
                break;

            case 3:
                flag1 = ParcelReader.readBoolean(parcel, header);
                break;

            case 4:
                flag = ParcelReader.readBoolean(parcel, header);
                break;

            case 5:
                // Each element is decoded with ClientIdentity.CREATOR.
                list = ParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                break;

            case 6:
                s = ParcelReader.readString(parcel, header);
                break;

            case 7:
                flag3 = ParcelReader.readBoolean(parcel, header);
                break;

            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
        }
        // Being past end means a nested field overran this object.
        if(parcel.dataPosition() != end)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
        } else
        {
            // Arguments follow id order: version, request, ids 2, 3, 4, then list, tag and id 7. A
            // parcel with only id 2 set true yields (version, null, true, true, true, bSs, null,
            // false).
            return new LocationRequestInternal(versionCode, locationrequest, flag2, flag1, flag, list, s, flag3);
        }
    }

    @Override
    public Object[] newArray(int i)
    {
        return newLocationRequestInternalArray(i);
    }

    public LocationRequestInternal[] newLocationRequestInternalArray(int i)
    {
        return new LocationRequestInternal[i];
    }
}
