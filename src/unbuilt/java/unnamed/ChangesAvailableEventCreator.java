/*
 * Writes and reads a ChangesAvailableEvent as a parcel record of three numbered fields: an int, a
 * String and a ChangesAvailableOptions. Field 3 is read with ChangesAvailableOptions.CREATOR, the
 * type whose own record ChangesAvailableOptionsCreator handles. readFromParcel ends at the bound
 * from an and rejects a record whose reading goes past it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.events.ChangesAvailableEvent;
import com.google.android.gms.drive.events.ChangesAvailableOptions;

public class ChangesAvailableEventCreator implements Parcelable.Creator
{
    /**
     * The String in field 2 is written without the flag i; only the options in field 3 receive it.
     */
    public static void write(ChangesAvailableEvent changesavailableevent, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, changesavailableevent.aAD);
        SafeParcelWriter.a(parcel, 2, changesavailableevent.aIP, false);
        SafeParcelWriter.a(parcel, 3, changesavailableevent.aTE, i, false);
        SafeParcelWriter.I(parcel, j);
    }

    public ChangesAvailableEvent[] createArray(int i)
    {
        return new ChangesAvailableEvent[i];
    }

    public ChangesAvailableEvent readFromParcel(Parcel parcel)
    {
        // An absent String or options stays null and an absent field 1 stays 0.
        String s = null;
        int i = SafeParcelReader.an(parcel);
        int j = 0;
        ChangesAvailableOptions changesavailableoptions = null;

        while(parcel.dataPosition() < i){
            int k = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(k)) {
                case 3: {
                    changesavailableoptions = (ChangesAvailableOptions) SafeParcelReader.a(parcel, k, ChangesAvailableOptions.CREATOR);
                }
                break;
                case 1: {
                    j = SafeParcelReader.g(parcel, k);
                }
                break;
                case 2: {
                    // Field 2 is read with p, the same call CompletionEventCreator uses for its
                    // String field.
                    s = SafeParcelReader.p(parcel, k);
                }
                break;
                default: {
                    SafeParcelReader.b(parcel, k);
                }
                break;
            }
        }
        // Reaching any position other than exactly i means the last field ran past the bound.
        if (parcel.dataPosition() != i)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(i).toString(), parcel);
        }
        else
        {
            // j, s and the options fill the constructor in field order 1, 2, 3.
            return new ChangesAvailableEvent(j, s, changesavailableoptions);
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

    public ChangesAvailableEventCreator()
    {
    }
}
