/*
 * Writes and reads a CompletionEvent as a parcel record of nine numbered fields: an int, a
 * DriveId, a String, two ParcelFileDescriptors, a MetadataBundle, a list, an int and an IBinder.
 * write emits the fields in number order, and readFromParcel picks a case for each header until
 * the bound from an. The class has no explicit constructor, so it uses Java's default one.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import java.util.ArrayList;

public class CompletionEventCreator implements Parcelable.Creator
{
    /**
     * Fields 2, 4, 5 and 6 receive the flag i. The list in field 7 uses b, and the IBinder in
     * field 9 uses a without i.
     */
    public static void write(CompletionEvent completionevent, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, completionevent.aAD);
        SafeParcelWriter.a(parcel, 2, completionevent.aTa, i, false);
        SafeParcelWriter.a(parcel, 3, completionevent.aIP, false);
        SafeParcelWriter.a(parcel, 4, completionevent.aTJ, i, false);
        SafeParcelWriter.a(parcel, 5, completionevent.aTK, i, false);
        SafeParcelWriter.a(parcel, 6, completionevent.aTL, i, false);
        SafeParcelWriter.b(parcel, 7, completionevent.aTM, false);
        SafeParcelWriter.c(parcel, 8, completionevent.aMC);
        SafeParcelWriter.a(parcel, 9, completionevent.aTN, false);
        SafeParcelWriter.I(parcel, j);
    }

    public CompletionEvent[] createArray(int i)
    {
        return new CompletionEvent[i];
    }

    public CompletionEvent readFromParcel(Parcel parcel)
    {
        // j is the end bound for this record; the locals below hold each field's default until its
        // header is met.
        int j = SafeParcelReader.an(parcel);

        IBinder ibinder = null;
        int i = 0;
        ArrayList arraylist = null;
        MetadataBundle metadatabundle = null;
        ParcelFileDescriptor parcelfiledescriptor = null;
        // parcelfiledescriptor1 holds field 4 and parcelfiledescriptor holds field 5; the
        // constructor takes them in that order.
        ParcelFileDescriptor parcelfiledescriptor1 = null;
        String s = null;
        DriveId driveid = null;
        int k = 0;
        while (parcel.dataPosition() < j) {
            int l = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(l)) {
                case 2: {
                    driveid = (DriveId) SafeParcelReader.a(parcel, l, DriveId.CREATOR);
                }
                break;
                case 3: {
                    s = SafeParcelReader.p(parcel, l);
                }
                break;
                case 4: {
                    parcelfiledescriptor1 = (ParcelFileDescriptor) SafeParcelReader.a(parcel, l, ParcelFileDescriptor.CREATOR);
                }
                break;
                case 5: {
                    parcelfiledescriptor = (ParcelFileDescriptor) SafeParcelReader.a(parcel, l, ParcelFileDescriptor.CREATOR);
                }
                break;
                case 6: {
                    metadatabundle = (MetadataBundle) SafeParcelReader.a(parcel, l, MetadataBundle.CREATOR);
                }
                break;
                case 7: {
                    // Field 7 is read with D and no CREATOR, unlike the other object fields.
                    arraylist = SafeParcelReader.D(parcel, l);
                }
                break;
                case 8: {
                    i = SafeParcelReader.g(parcel, l);
                }
                break;
                case 9: {
                    // Field 9, the IBinder, is read with q, as in DriveServiceResponseCreator.
                    ibinder = SafeParcelReader.q(parcel, l);
                }
                break;
                case 1: {
                    k = SafeParcelReader.g(parcel, l);
                }
                break;
                default: {
                    SafeParcelReader.b(parcel, l);
                }
                break;
            }
        }

        // Reading must end exactly at bound j; the loop stops once the position reaches j, so a
        // mismatch means it ran past.
        if(parcel.dataPosition() != j)
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(j).toString(), parcel);

        // Arguments follow field numbers 1 to 9: k, the DriveId, s, the field 4 and field 5
        // descriptors, the bundle, the list, i and the binder.
        return new CompletionEvent(k, driveid, s, parcelfiledescriptor1, parcelfiledescriptor, metadatabundle, arraylist, i, ibinder);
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
}
