/*
 * Converts ClientIdentity to and from a Parcel in the tagged-field layout: uid under id 1, package
 * name under id 2 and version code under id 1000. readFromParcel loops over field headers until
 * the recorded end, skips unknown ids and throws ParcelReadException if reading ran past the end.
 * Fields missing from the parcel stay 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.internal.ClientIdentity;

public class ClientIdentityCreator
    implements Parcelable.Creator
{

    public ClientIdentityCreator()
    {
    }

    public static void writeToParcel(ClientIdentity clientidentity, Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, clientidentity.uid);
        ParcelWriter.writeInt(parcel, 1000, clientidentity.getVersionCode());
        ParcelWriter.writeString(parcel, 2, clientidentity.packageName, false);
        ParcelWriter.endObject(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public ClientIdentity readFromParcel(Parcel parcel)
    {
        int uid = 0;
        // The end position bounds the loop and is checked again afterwards.
        int end = ParcelReader.readObjectEnd(parcel);
        String packageName = null;
        int versionCode = 0;
        while(parcel.dataPosition() < end) 
        {
            int header = ParcelReader.readFieldHeader(parcel);
            // Ids may come in any order; a repeated id keeps the last value read.
            switch(ParcelReader.getFieldId(header))
            {
            case 1:
                uid = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                packageName = ParcelReader.readString(parcel, header);
                break;

            case 1000:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            default:
                ParcelReader.skipField(parcel, header);
                break;
            }
        }
        // The position can only be at or past end here; past end means a field overran the object.
        if(parcel.dataPosition() != end)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
        } else
        {
            // Arguments run version first, then uid, then package name; this differs from the
            // write order, where uid comes before the version.
            return new ClientIdentity(versionCode, uid, packageName);
        }
    }

    @Override
    public Object[] newArray(int i)
    {
        return newClientIdentityArray(i);
    }

    public ClientIdentity[] newClientIdentityArray(int i)
    {
        return new ClientIdentity[i];
    }
}
