/*
 * Converts an OnChangesResponse to and from a Parcel as five numbered fields: a version code, a
 * DataHolder, a typed list of DriveIds, a ChangeSequenceNumber and a more-changes flag.
 * readFromParcel() reads field headers by id until the object's end and builds the response from
 * whatever was found.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.ChangeSequenceNumber;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.OnChangesResponse;

import java.util.ArrayList;

public class OnChangesResponseCreator implements Parcelable.Creator {
    public static void writeToParcel(OnChangesResponse onChangesResponse, Parcel parcel, int i) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, onChangesResponse.versionCode);
        // Both nested parcelables, the DataHolder and the ChangeSequenceNumber, are written with
        // the same i the caller passed in.
        SafeParcelWriter.writeParcelable(parcel, 2, onChangesResponse.dataHolder, i, false);
        // driveIds is written as a typed list and read back below with DriveId.CREATOR.
        SafeParcelWriter.writeTypedList(parcel, 3, onChangesResponse.driveIds, false);
        SafeParcelWriter.writeParcelable(parcel, 4, onChangesResponse.changeSequenceNumber, i, false);
        SafeParcelWriter.writeBoolean(parcel, 5, onChangesResponse.hasMoreChanges);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public OnChangesResponse readFromParcel(Parcel parcel) {
        // Missing fields leave hasMoreChanges false, versionCode 0 and the three object fields
        // null.
        boolean hasMoreChanges = false;
        ChangeSequenceNumber changeSequenceNumber = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList driveIds = null;
        DataHolder dataHolder = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Dispatch is by id, so field order in the parcel is free; unknown ids fall to
            // skipUnknownField.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    dataHolder = (DataHolder) SafeParcelReader.createParcelable(parcel, header, DataHolder.CREATOR);
                    break;
                case 3:
                    driveIds = SafeParcelReader.createTypedList(parcel, header, DriveId.CREATOR);
                    break;
                case 4:
                    changeSequenceNumber = (ChangeSequenceNumber) SafeParcelReader.createParcelable(parcel, header, ChangeSequenceNumber.CREATOR);
                    break;
                case 5:
                    hasMoreChanges = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Returns only when the reads stopped exactly at end; overrunning the bound throws
        // ParcelReadException.
        if (parcel.dataPosition() == end) {
            return new OnChangesResponse(versionCode, dataHolder, driveIds, changeSequenceNumber, hasMoreChanges);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public OnChangesResponse[] createArray(int i) {
        return new OnChangesResponse[i];
    }

    @Override
    public Object[] newArray(int i) {
        // Gives Parcelable.Creator a typed OnChangesResponse array of i null slots.
        return createArray(i);
    }
}
