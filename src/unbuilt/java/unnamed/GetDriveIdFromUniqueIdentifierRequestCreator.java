/*
 * Writes and reads a GetDriveIdFromUniqueIdentifierRequest as three numbered Parcel fields: a
 * version code, an identifier string and an in-app-folder flag. readFromParcel() matches fields by
 * id up to the object's end, and the Parcelable.Creator methods delegate to it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.GetDriveIdFromUniqueIdentifierRequest;

public class GetDriveIdFromUniqueIdentifierRequestCreator implements Parcelable.Creator {
    public static void writeToParcel(GetDriveIdFromUniqueIdentifierRequest getDriveIdFromUniqueIdentifierRequest, Parcel parcel, int i) {
        // The returned start position is handed to finishObjectHeader after the last field is
        // written.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getDriveIdFromUniqueIdentifierRequest.versionCode);
        SafeParcelWriter.writeString(parcel, 2, getDriveIdFromUniqueIdentifierRequest.uniqueIdentifier, false);
        SafeParcelWriter.writeBoolean(parcel, 3, getDriveIdFromUniqueIdentifierRequest.inAppFolder);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public GetDriveIdFromUniqueIdentifierRequest readFromParcel(Parcel parcel) {
        // Defaults kept when a field never appears: false, 0 and a null identifier.
        boolean inAppFolder = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String uniqueIdentifier = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Ids must match those written in writeToParcel; any other id is skipped, not read.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    uniqueIdentifier = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    inAppFolder = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Ending anywhere but end means a read crossed the object's bound, which throws
        // ParcelReadException.
        if (parcel.dataPosition() == end) {
            return new GetDriveIdFromUniqueIdentifierRequest(versionCode, uniqueIdentifier, inAppFolder);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public GetDriveIdFromUniqueIdentifierRequest[] createArray(int i) {
        return new GetDriveIdFromUniqueIdentifierRequest[i];
    }

    @Override
    public Object[] newArray(int i) {
        // Parcelable.Creator's array factory, returning a typed array of i null slots.
        return createArray(i);
    }
}
