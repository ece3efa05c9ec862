/*
 * Writes and reads a QueryResultEventParcelable as a parcel record of four numbered fields: an
 * int, a DataHolder, a boolean and an int. readFromParcel picks a case for each header until the
 * bound from an, rejects a record whose reading goes past it, and otherwise passes the four fields
 * to the constructor in number order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.events.QueryResultEventParcelable;

public class QueryResultEventParcelableCreator implements Parcelable.Creator
{

    /**
     * Only the DataHolder in field 2 receives the flag i; the boolean in field 3 is written with
     * a.
     */
    public static void write(QueryResultEventParcelable queryresulteventparcelable, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, queryresulteventparcelable.aAD);
        SafeParcelWriter.a(parcel, 2, queryresulteventparcelable.aOx, i, false);
        SafeParcelWriter.a(parcel, 3, queryresulteventparcelable.aTU);
        SafeParcelWriter.c(parcel, 4, queryresulteventparcelable.aTV);
        SafeParcelWriter.I(parcel, j);
    }

    public QueryResultEventParcelable[] createArray(int i)
    {
        return new QueryResultEventParcelable[i];
    }

    public QueryResultEventParcelable readFromParcel(Parcel parcel)
    {
        // k holds field 4; an absent DataHolder stays null, an absent flag stays false and absent
        // ints stay 0.
        int k=0;
        boolean flag=false;
        DataHolder dataholder=null;
        int i= SafeParcelReader.an(parcel);
        int j = 0;

        while(parcel.dataPosition() < i){
            int l = SafeParcelReader.am(parcel);
            switch(SafeParcelReader.hJ(l)){
                case 2:{
                    // The DataHolder is read with DataHolder.CREATOR, as other object fields use
                    // their own CREATOR.
                    dataholder = (DataHolder) SafeParcelReader.a(parcel, l, DataHolder.CREATOR);
                }
                break;
                case 1:{
                    j = SafeParcelReader.g(parcel, l);
                }
                break;
                case 3:{
                    flag = SafeParcelReader.c(parcel, l);
                }
                break;
                case 4:{
                    k = SafeParcelReader.g(parcel, l);
                }
                break;
                default:{
                    SafeParcelReader.b(parcel, l);
                }
                break;
            }
        }

        // The loop stops once the position reaches i, so a mismatch means reading went past i.
        if(parcel.dataPosition() != i){
            throw new ParcelReadException((new StringBuilder()).append("Overread allowed size end=").append(i).toString(), parcel);
        }else{
            // j, the DataHolder, flag and k fill the constructor in field order 1 to 4.
            return new QueryResultEventParcelable(j, dataholder, flag, k);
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

    public QueryResultEventParcelableCreator()
    {
    }
}
