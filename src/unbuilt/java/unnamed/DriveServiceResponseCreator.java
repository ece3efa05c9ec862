/*
 * Writes and reads a DriveServiceResponse as a parcel record of two numbered fields, an int and an
 * IBinder. readFromParcel stops at the bound from an and rejects a record whose reading goes past
 * it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.DriveServiceResponse;

public class DriveServiceResponseCreator
    implements Parcelable.Creator
{

    /**
     * The int goes under number 1 and the IBinder under number 2, which match the case labels
     * below.
     */
    public static void write(DriveServiceResponse driveserviceresponse, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, driveserviceresponse.aAD);
        SafeParcelWriter.a(parcel, 2, driveserviceresponse.aUx, false);
        SafeParcelWriter.I(parcel, j);
    }

    public DriveServiceResponse[] createArray(int i)
    {
        return new DriveServiceResponse[i];
    }

    public DriveServiceResponse readFromParcel(Parcel parcel)
    {
        int i = 0;
        IBinder ibinder = null;
        // Fields missing from the record leave i at 0 and the binder null.
        int j = SafeParcelReader.an(parcel);
        while(parcel.dataPosition() < j){
            int k = SafeParcelReader.am(parcel);
            switch(SafeParcelReader.hJ(k)){
                case 2: ibinder = SafeParcelReader.q(parcel, k);break;
                case 1: i = SafeParcelReader.g(parcel, k);break;
                // The default case comes last, so leaving out its break changes nothing.
                default: SafeParcelReader.b(parcel, k);
            }
        }

        // The loop stops once the position reaches j, so a mismatch means reading went past j.
        if (parcel.dataPosition() != j)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(j).toString(), parcel);
        }
        else
        {
            // Passes field 1 then field 2 to the constructor.
            return new DriveServiceResponse(i, ibinder);
        }
    }

    /**
     * Parcelable.Creator declares Object[]; returning createArray's typed array keeps the element
     * type.
     */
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

    public DriveServiceResponseCreator()
    {
    }
}
