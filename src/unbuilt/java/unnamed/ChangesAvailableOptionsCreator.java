/*
 * Writes and reads a ChangesAvailableOptions as a parcel record of four numbered fields: two ints,
 * a boolean and a list read with DriveSpace.CREATOR. write emits the fields in number order, and
 * readFromParcel accepts them in whatever order the headers arrive. Unknown headers are handed to
 * b, and reading must stop exactly at the bound from an.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveSpace;
import com.google.android.gms.drive.events.ChangesAvailableOptions;

import java.util.ArrayList;

public class ChangesAvailableOptionsCreator implements Parcelable.Creator
{
    /**
     * The boolean in field 3 uses a and the list in field 4 uses c with false, while both ints use
     * c.
     */
    public static void write(ChangesAvailableOptions changesavailableoptions, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, changesavailableoptions.aAD);
        SafeParcelWriter.c(parcel, 2, changesavailableoptions.aTF);
        SafeParcelWriter.a(parcel, 3, changesavailableoptions.aTG);
        SafeParcelWriter.c(parcel, 4, changesavailableoptions.aTH, false);
        SafeParcelWriter.I(parcel, j);
    }

    public ChangesAvailableOptions[] createArray(int i)
    {
        return new ChangesAvailableOptions[i];
    }

    public ChangesAvailableOptions readFromParcel(Parcel parcel)
    {
        // An absent list stays null rather than empty, an absent flag stays false, and absent ints
        // stay 0.
        ArrayList arraylist = null;
        int i = SafeParcelReader.an(parcel);
        boolean flag = false;
        int k = 0;
        int j = 0;

        while(parcel.dataPosition() < i){
            int l = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(l)){
                case 4:{
                    // Field 4 comes back as the list that c builds with DriveSpace.CREATOR.
                    arraylist = SafeParcelReader.c(parcel, l, DriveSpace.CREATOR);
                }
                break;
                case 2:{
                    k = SafeParcelReader.g(parcel, l);
                }
                break;
                case 3:{
                    flag = SafeParcelReader.c(parcel, l);
                }
                break;
                case 1:{
                    j = SafeParcelReader.g(parcel, l);
                }
                break;
                default:{
                    SafeParcelReader.b(parcel, l);
                }
                break;
            }
        }

        // Stopping past bound i throws ParcelReadException, which carries i and the parcel.
        if (parcel.dataPosition() != i)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(i).toString(), parcel);
        }
        else
        {
            // Field 1 (j) is the first argument and field 2 (k) the second, although k is declared
            // before j above.
            return new ChangesAvailableOptions(j, k, flag, arraylist);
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

    public ChangesAvailableOptionsCreator()
    {
    }
}
