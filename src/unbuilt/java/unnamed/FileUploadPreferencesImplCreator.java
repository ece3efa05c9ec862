/*
 * Writes and reads a FileUploadPreferencesImpl as a parcel record of four numbered fields: three
 * ints and a boolean. write emits them in number order, and readFromParcel fills one local per
 * field and builds the object only if reading ends exactly at the bound from an. Unknown headers
 * are handed to b so that the loop can go on.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.FileUploadPreferencesImpl;

public class FileUploadPreferencesImplCreator
    implements Parcelable.Creator
{
    /**
     * Fields 1 to 3 are ints written with c; field 4 is the boolean, written with a.
     */
    public static void write(FileUploadPreferencesImpl fileuploadpreferencesimpl, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, fileuploadpreferencesimpl.aAD);
        SafeParcelWriter.c(parcel, 2, fileuploadpreferencesimpl.aUy);
        SafeParcelWriter.c(parcel, 3, fileuploadpreferencesimpl.aUz);
        SafeParcelWriter.a(parcel, 4, fileuploadpreferencesimpl.aUA);
        SafeParcelWriter.I(parcel, j);
    }

    public FileUploadPreferencesImpl[] createArray(int i)
    {
        return new FileUploadPreferencesImpl[i];
    }

    public FileUploadPreferencesImpl readFromParcel(Parcel parcel)
    {
        // j1 holds field 1, k field 2, j field 3 and flag field 4; absent ones stay 0 or false.
        boolean flag = false;
        int i = SafeParcelReader.an(parcel);
        int j = 0;
        int k = 0;
        int j1 = 0;

        while(parcel.dataPosition() < i){
            int l = SafeParcelReader.am(parcel);
            switch(SafeParcelReader.hJ(l)){
                case 1:{
                    j1 = SafeParcelReader.g(parcel, l);
                }
                break;
                case 2:{
                    k = SafeParcelReader.g(parcel, l);
                }
                break;
                case 3:{
                    j = SafeParcelReader.g(parcel, l);
                }
                break;
                case 4:{
                    // The boolean is read with c, as in ChangesAvailableOptionsCreator.
                    flag = SafeParcelReader.c(parcel, l);
                }
                break;
                default:{
                    SafeParcelReader.b(parcel, l);
                }
                break;
            }
        }

        // The loop stops once the position reaches i, so a mismatch means reading went past i.
        if (parcel.dataPosition() != i)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(i).toString(), parcel);
        }
        else
        {
            // j1, k, j and flag fill the constructor in field order 1 to 4.
            return new FileUploadPreferencesImpl(j1, k, j, flag);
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

    public FileUploadPreferencesImplCreator()
    {
    }
}
