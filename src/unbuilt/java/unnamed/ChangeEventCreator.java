/*
 * Writes and reads a ChangeEvent as a parcel record of three numbered fields: an int, a DriveId
 * and a second int. Because the loop picks a case for each header, the order of cases in the
 * switch does not matter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.events.ChangeEvent;

public class ChangeEventCreator implements Parcelable.Creator
{
    /**
     * Writes fields 1 to 3 in order between ao and I; only the DriveId receives the flag i.
     */
    public static void write(ChangeEvent changeevent, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, changeevent.aAD);
        SafeParcelWriter.a(parcel, 2, changeevent.aTa, i, false);
        SafeParcelWriter.c(parcel, 3, changeevent.aTD);
        SafeParcelWriter.I(parcel, j);
    }

    public ChangeEvent[] createArray(int i)
    {
        return new ChangeEvent[i];
    }

    public ChangeEvent readFromParcel(Parcel parcel)
    {
        // k holds field 3 and i holds field 1; each stays 0 when its field is absent, and an
        // absent DriveId stays null.
        int k = 0;
        int i = 0;
        int j = SafeParcelReader.an(parcel);
        DriveId driveid = null;

        while(parcel.dataPosition() < j) {
            int l = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(l)){
                case 2: {
                    driveid = (DriveId) SafeParcelReader.a(parcel, l, DriveId.CREATOR);
                }break;
                case 3:{
                    k = SafeParcelReader.g(parcel, l);
                }break;
                case 1:{
                    i = SafeParcelReader.g(parcel, l);
                }break;
                default:{
                    SafeParcelReader.b(parcel, l);
                }break;
            }
        }
        // Any stop other than exactly at bound j means the loop read past it, so the record is
        // rejected.
        if(parcel.dataPosition() != j){
           throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(j).toString(), parcel);
        }

        // i, the DriveId and k fill the constructor in field order 1, 2, 3.
        return new ChangeEvent(i, driveid, k);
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

    public ChangeEventCreator()
    {
    }
}
