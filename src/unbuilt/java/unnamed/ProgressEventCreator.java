/*
 * Writes and reads a ProgressEvent as a parcel record of six numbered fields: an int, a DriveId,
 * an int, two longs and an int. readFromParcel stores each field in its own local as the headers
 * arrive and builds the event only if reading ends exactly at the bound from an. Unknown headers
 * are handed to b.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.events.ProgressEvent;

public class ProgressEventCreator implements Parcelable.Creator
{
    /**
     * Fields 4 and 5 are the two longs, written with a; fields 1, 3 and 6 are ints, written with
     * c.
     */
    public static void write(ProgressEvent progressevent, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, progressevent.aAD);
        SafeParcelWriter.a(parcel, 2, progressevent.aTa, i, false);
        SafeParcelWriter.c(parcel, 3, progressevent.aMC);
        SafeParcelWriter.a(parcel, 4, progressevent.aTS);
        SafeParcelWriter.a(parcel, 5, progressevent.aTT);
        SafeParcelWriter.c(parcel, 6, progressevent.aOy);
        SafeParcelWriter.I(parcel, j);
    }

    public ProgressEvent[] createArray(int i)
    {
        return new ProgressEvent[i];
    }

    public ProgressEvent readFromParcel(Parcel parcel)
    {
        // l holds field 4 and l1 field 5; both default to 0L when absent, and the ints default to
        // 0.
        long l1 = 0L;
        int i = SafeParcelReader.an(parcel);
        int j = 0;
        DriveId driveid = null;
        long l = 0L;
        int k = 0;
        int n = 0;

        while(parcel.dataPosition() < i){
            int i1 = SafeParcelReader.am(parcel);
            switch(SafeParcelReader.hJ(i1)){
                case 2:{
                    driveid = (DriveId)SafeParcelReader.a(parcel, i1, DriveId.CREATOR);
                }
                break;
                case 1:{
                    j = SafeParcelReader.g(parcel, i1);
                }
                break;
                case 3:{
                    k = SafeParcelReader.g(parcel, i1);
                }
                break;
                case 4:{
                    // The long fields are read with i, while the int fields use g.
                    l = SafeParcelReader.i(parcel, i1);
                }
                break;
                case 5:{
                    l1 = SafeParcelReader.i(parcel, i1);
                }
                break;
                case 6:{
                    n = SafeParcelReader.g(parcel, i1);
                }
                break;
                default:{
                    SafeParcelReader.b(parcel, i1);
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
            // Arguments follow field numbers 1 to 6: j, the DriveId, k, l, l1 and n.
            return new ProgressEvent(j, driveid, k, l, l1, n);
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

    public ProgressEventCreator()
    {
    }
}
