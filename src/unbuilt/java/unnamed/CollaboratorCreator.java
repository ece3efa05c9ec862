/*
 * Writes a ParcelableCollaborator into a Parcel and rebuilds it as its Parcelable.Creator. Eight
 * tagged fields make up the record: an int at id 1, booleans at ids 2 and 3, and strings at ids 4
 * through 8. Reading walks the tagged fields up to the object header's end in whatever order they
 * arrive, and skips any id outside 1 to 8.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.realtime.internal.ParcelableCollaborator;

public class CollaboratorCreator implements Parcelable.Creator {
    public static void writeCollaborator(ParcelableCollaborator collaborator, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, collaborator.aAD);
        SafeParcelWriter.writeBoolean(parcel, 2, collaborator.aWA);
        SafeParcelWriter.writeBoolean(parcel, 3, collaborator.aNp);
        SafeParcelWriter.writeString(parcel, 4, collaborator.aWB, false);
        SafeParcelWriter.writeString(parcel, 5, collaborator.aKu, false);
        SafeParcelWriter.writeString(parcel, 6, collaborator.aKd, false);
        SafeParcelWriter.writeString(parcel, 7, collaborator.aWC, false);
        SafeParcelWriter.writeString(parcel, 8, collaborator.aWD, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public ParcelableCollaborator createCollaborator(Parcel parcel) {
        // Defaults for absent ids are false for the booleans, null for the strings and 0 for id 1;
        // a parcel holding only id 1 yields a collaborator with both flags false and all five
        // strings null.
        boolean field3 = false;
        String field8 = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field7 = null;
        String field6 = null;
        String field5 = null;
        String field4 = null;
        boolean field2 = false;
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    field2 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 3:
                    field3 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 6:
                    field6 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 7:
                    field7 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // The loop exits once the position reaches end; landing beyond it means the last field ran
        // past the object, and the parcel is rejected.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
        // Arguments go in id order, 1 through 8, matching the order writeCollaborator emits them.
        return new ParcelableCollaborator(field1, field2, field3, field4, field5, field6, field7, field8);
    }

    public ParcelableCollaborator[] newCollaboratorArray(int size) {
        return new ParcelableCollaborator[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newCollaboratorArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createCollaborator(in);
    }
}
