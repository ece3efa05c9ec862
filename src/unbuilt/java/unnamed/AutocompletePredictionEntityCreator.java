/*
 * Converts AutocompletePredictionEntity to and from a Parcel in a tagged-field layout.
 * writeToParcel puts each field between beginObject and endObject, under a numeric id: ids 1 to 9
 * hold data and 1000 holds the version code. readFromParcel reads where the object ends, then
 * reads headers and dispatches on their ids until it reaches that position. Fields missing from
 * the parcel keep their initial null or 0. createFromParcel and newArray fulfil Parcelable.Creator
 * by delegating to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.internal.AutocompletePredictionEntity;
import com.google.android.gms.location.places.internal.AutocompletePredictionEntity$SubstringEntity;

import java.util.ArrayList;

public class AutocompletePredictionEntityCreator
    implements Parcelable.Creator
{

    public AutocompletePredictionEntityCreator()
    {
    }

    public static void writeToParcel(AutocompletePredictionEntity autocompletepredictionentity, Parcel parcel, int flags)
    {
        // endObject must receive the value beginObject returned here, so the two calls bracket
        // exactly this object's fields.
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeString(parcel, 1, autocompletepredictionentity.bTp, false);
        ParcelWriter.writeInt(parcel, 1000, autocompletepredictionentity.aAD);
        ParcelWriter.writeString(parcel, 2, autocompletepredictionentity.bTg, false);
        // Field 3 is written as a plain list, while fields 4, 7 and 9 are typed lists; the reader
        // decodes those three with the SubstringEntity creator.
        ParcelWriter.writeList(parcel, 3, autocompletepredictionentity.bSN, false);
        ParcelWriter.writeTypedList(parcel, 4, autocompletepredictionentity.bTq, false);
        ParcelWriter.writeInt(parcel, 5, autocompletepredictionentity.bTr);
        ParcelWriter.writeString(parcel, 6, autocompletepredictionentity.bTs, false);
        ParcelWriter.writeTypedList(parcel, 7, autocompletepredictionentity.bTt, false);
        ParcelWriter.writeString(parcel, 8, autocompletepredictionentity.bTu, false);
        ParcelWriter.writeTypedList(parcel, 9, autocompletepredictionentity.bTv, false);
        ParcelWriter.endObject(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public AutocompletePredictionEntity readFromParcel(Parcel parcel)
    {
        ArrayList arraylist = null;
        int j = 0;
        // Absolute parcel position where this object's fields stop; the loop below reads until the
        // position reaches it.
        int end = ParcelReader.readObjectEnd(parcel);
        String s3 = null;
        ArrayList arraylist1 = null;
        String s = null;
        ArrayList arraylist2 = null;
        String s2 = null;
        ArrayList arraylist3 = null;
        String s1 = null;
        int versionCode = 0;
        while(parcel.dataPosition() < end) 
        {
            int header = ParcelReader.readFieldHeader(parcel);
            // Fields may arrive in any order; if an id repeats, the later value overwrites the
            // earlier one.
            switch(ParcelReader.getFieldId(header))
            {
            case 1:
                s1 = ParcelReader.readString(parcel, header);
                break;

            case 1000:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                s2 = ParcelReader.readString(parcel, header);
                break;

            case 3:
                arraylist3 = ParcelReader.createList(parcel, header);
                break;

            case 4:
                arraylist2 = ParcelReader.createTypedList(parcel, header, AutocompletePredictionEntity$SubstringEntity.CREATOR);
                break;

            case 5:
                j = ParcelReader.readInt(parcel, header);
                break;

            case 6:
                s = ParcelReader.readString(parcel, header);
                break;

            case 7:
                arraylist1 = ParcelReader.createTypedList(parcel, header, AutocompletePredictionEntity$SubstringEntity.CREATOR);
                break;

            case 8:
                s3 = ParcelReader.readString(parcel, header);
                break;

            case 9:
                arraylist = ParcelReader.createTypedList(parcel, header, AutocompletePredictionEntity$SubstringEntity.CREATOR);
                break;

            default:
                // Unknown ids are skipped by their size, so a parcel with extra fields still
                // decodes.
                ParcelReader.skipField(parcel, header);
                break;
            }
        }
        // The loop leaves with the position at or past end; being past end means the last field
        // overran the object, and this is rejected.
        if(parcel.dataPosition() != end)
        {
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
        } else
        {
            // Argument order differs from id order: version, then fields 2, 3, 5, 1, 4, 6, 7, 8,
            // 9. Field 1's string therefore goes in fifth place.
            return new AutocompletePredictionEntity(versionCode, s2, arraylist3, j, s1, arraylist2, s, arraylist1, s3, arraylist);
        }
    }

    public AutocompletePredictionEntity[] newAutocompletePredictionEntityArray(int i)
    {
        // Elements start as null; the caller fills them.
        return new AutocompletePredictionEntity[i];
    }

    @Override
    public Object[] newArray(int i)
    {
        return newAutocompletePredictionEntityArray(i);
    }
}
