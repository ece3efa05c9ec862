/*
 * Writes and reads a FetchThumbnailRequest as a parcel record of two numbered fields, an int and a
 * DriveId. readFromParcel collects fields until the bound from an, handing unknown headers to b
 * and rejecting a record whose reading goes past the bound. newArray and createFromParcel route
 * the Parcelable.Creator calls to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.FetchThumbnailRequest;

public class FetchThumbnailRequestCreator
    implements Parcelable.Creator
{
    /**
     * The DriveId is written under number 2 with the flag i, and the int under number 1.
     */
    public static void write(FetchThumbnailRequest fetchthumbnailrequest, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, fetchthumbnailrequest.aAD);
        SafeParcelWriter.a(parcel, 2, fetchthumbnailrequest.aUg, i, false);
        SafeParcelWriter.I(parcel, j);
    }


    public FetchThumbnailRequest[] createArray(int i)
    {
        return new FetchThumbnailRequest[i];
    }

    public FetchThumbnailRequest readFromParcel(Parcel parcel)
    {
        // An absent DriveId stays null and an absent field 1 stays 0.
        int i = SafeParcelReader.an(parcel);
        int j = 0;
        DriveId driveid = null;
        while(parcel.dataPosition() < i){
            int k = SafeParcelReader.am(parcel);
            switch(SafeParcelReader.hJ(k)){
                case 1:{
                    j = SafeParcelReader.g(parcel, k);
                }
                break;
                case 2:{
                    driveid = (DriveId)SafeParcelReader.a(parcel, k, DriveId.CREATOR);
                }
                break;
                default:{
                    SafeParcelReader.b(parcel, k);
                }
                break;
            }
        }

        // Any stop other than exactly at i means the last field ran past the bound.
        if (parcel.dataPosition() != i)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(i).toString(), parcel);
        }
        else
        {
            // Field 1 then the DriveId fill the constructor.
            return new FetchThumbnailRequest(j, driveid);
        }
    }

    @Override
    public Object[] newArray(int i)
    {
        return createArray(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public FetchThumbnailRequestCreator()
    {
    }
}
