/*
 * Writes and reads an AddEventListenerRequest as a parcel record of four numbered fields: an int,
 * a DriveId, a second int and a ChangesAvailableOptions. write emits them under numbers 1 to 4
 * between the SafeParcelWriter calls ao and I. readFromParcel loops up to the bound from an and
 * picks a case for each header. newArray and createFromParcel route the Parcelable.Creator calls
 * to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.events.ChangesAvailableOptions;
import com.google.android.gms.drive.internal.AddEventListenerRequest;

public class AddEventListenerRequestCreator
    implements Parcelable.Creator
{
    /**
     * The numbers 1 to 4 match the case labels in readFromParcel. The flag i is passed on only to
     * the DriveId and options writes.
     */
    public static void write(AddEventListenerRequest addeventlistenerrequest, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, addeventlistenerrequest.aAD);
        SafeParcelWriter.a(parcel, 2, addeventlistenerrequest.aTa, i, false);
        SafeParcelWriter.c(parcel, 3, addeventlistenerrequest.aRM);
        SafeParcelWriter.a(parcel, 4, addeventlistenerrequest.aTE, i, false);
        SafeParcelWriter.I(parcel, j);
    }

    public AddEventListenerRequest[] createArray(int i)
    {
        return new AddEventListenerRequest[i];
    }

    public AddEventListenerRequest readFromParcel(Parcel parcel)
    {

        // Fields missing from the parcel keep these defaults, so a record without field 4 gives
        // null options and one without field 3 gives 0.
        ChangesAvailableOptions changesavailableoptions = null;
        int j = 0;
        int i = SafeParcelReader.an(parcel);
        DriveId driveid = null;
        int k = 0;

        while(parcel.dataPosition() < i){
           int l = SafeParcelReader.am(parcel);
            switch(SafeParcelReader.hJ(l)){
                case 1:{
                    k = SafeParcelReader.g(parcel, l);
                }
                break;
                case 2:{
                    driveid = (DriveId)SafeParcelReader.a(parcel, l, DriveId.CREATOR);
                }
                break;
                case 3:{
                    j = SafeParcelReader.g(parcel, l);
                }
                break;
                case 4:{
                    changesavailableoptions = (ChangesAvailableOptions)SafeParcelReader.a(parcel, l, ChangesAvailableOptions.CREATOR);
                }
                break;
                default:{
                    // Headers with no listed case are handed to b, and the loop goes on with the
                    // next header.
                    SafeParcelReader.b(parcel, l);
                }
                break;
            }
        }

        // The loop stops only once the position reaches i, so any mismatch here means reading ran
        // past i, which throws ParcelReadException with i in the message.
        if(parcel.dataPosition() != i){
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(i).toString(), parcel);
        }else{
            // Arguments follow field order: case 1 value k, the DriveId, case 3 value j, then the
            // options.
            return new AddEventListenerRequest(k, driveid, j, changesavailableoptions);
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

    public AddEventListenerRequestCreator()
    {
    }
}
