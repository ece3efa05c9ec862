/*
 * Writes and rebuilds a RealtimeDocumentSyncRequest through a Parcel as its Parcelable.Creator.
 * The record is an int at id 1 and two string lists at ids 2 and 3 inside an object header.
 * Reading picks up the tagged fields in any order until the header's end and skips other ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.RealtimeDocumentSyncRequest;

import java.util.ArrayList;

public class RealtimeDocumentSyncRequestCreator implements Parcelable.Creator {
    public static void writeSyncRequest(RealtimeDocumentSyncRequest request, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, request.aAD);
        SafeParcelWriter.writeStringList(parcel, 2, request.aTw, false);
        SafeParcelWriter.writeStringList(parcel, 3, request.aTx, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public RealtimeDocumentSyncRequest createSyncRequest(Parcel parcel) {
        // A list whose id is missing stays null rather than empty, so the request receives null
        // for it.
        ArrayList field3 = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        ArrayList field2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    field2 = SafeParcelReader.createStringList(parcel, header);
                    continue;
                case 3:
                    field3 = SafeParcelReader.createStringList(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // A position past end after the loop means a list read overran the object, and the parcel
        // is rejected.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        // The two lists keep their id order, 2 then 3, as constructor arguments.
        return new RealtimeDocumentSyncRequest(field1, field2, field3);
    }

    public RealtimeDocumentSyncRequest[] newSyncRequestArray(int size) {
        return new RealtimeDocumentSyncRequest[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newSyncRequestArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createSyncRequest(in);
    }
}
