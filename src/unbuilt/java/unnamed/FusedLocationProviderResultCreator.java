/*
 * Converts FusedLocationProviderResult to and from a Parcel in the tagged-field layout: a nested
 * Status under id 1 and the version code under id 1000. readFromParcel loops over headers until
 * the recorded end, skips unknown ids and throws ParcelReadException on an overrun. A parcel
 * without id 1 produces a result with a null status.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.internal.FusedLocationProviderResult;

public class FusedLocationProviderResultCreator
    implements Parcelable.Creator
{

    public FusedLocationProviderResultCreator()
    {
    }

    public static void writeToParcel(FusedLocationProviderResult fusedlocationproviderresult, Parcel parcel, int flags)
    {
        int start = ParcelWriter.beginObject(parcel);
        // The caller's flags are passed on to the nested Status write.
        ParcelWriter.writeParcelable(parcel, 1, fusedlocationproviderresult.xn(), flags, false);
        ParcelWriter.writeInt(parcel, 1000, fusedlocationproviderresult.getVersionCode());
        ParcelWriter.endObject(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public FusedLocationProviderResult readFromParcel(Parcel parcel)
    {
        int versionCode = 0;
        // Absolute position where this object ends; it bounds the loop and the overrun check.
        int end = ParcelReader.readObjectEnd(parcel);
        Status status = null;
        while(parcel.dataPosition() < end) 
        {
            int header = ParcelReader.readFieldHeader(parcel);
            switch(ParcelReader.getFieldId(header))
            {
            case 1:
                // The nested Status is decoded by Status.CREATOR from within this field's bounds.
                status = (Status)ParcelReader.createParcelable(parcel, header, Status.CREATOR);
                break;

            case 1000:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            default:
                // Unknown ids are skipped, so extra fields from another writer do not break
                // decoding.
                ParcelReader.skipField(parcel, header);
                break;
            }
        }
        // Being past end means the nested field overran this object.
        if(parcel.dataPosition() != end)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
        } else
        {
            return new FusedLocationProviderResult(versionCode, status);
        }
    }

    @Override
    public Object[] newArray(int i)
    {
        return newFusedLocationProviderResultArray(i);
    }

    public FusedLocationProviderResult[] newFusedLocationProviderResultArray(int i)
    {
        return new FusedLocationProviderResult[i];
    }
}
