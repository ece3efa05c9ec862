/*
 * Round-trips FaceSettingsParcel through a Parcel block: four ints (versionCode, mode, cgM, cgN)
 * as ids 1 to 4 and two booleans (cgO, cgP) as ids 5 and 6. fromParcel decodes by id, skips
 * unknown fields, and checks that the block end was hit exactly. The Creator overrides delegate to
 * fromParcel and newTypedArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.face.internal.client.FaceSettingsParcel;

public class FaceSettingsParcelCreator implements Parcelable.Creator {
    /**
     * The booleans use writeBoolean and the ints use writeInt, and the reader pairs each id with
     * the matching readBoolean or readInt call.
     */
    public static void writeToParcel(FaceSettingsParcel faceSettingsParcel, Parcel parcel, int i) {
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, faceSettingsParcel.versionCode);
        ParcelWriter.writeInt(parcel, 2, faceSettingsParcel.mode);
        ParcelWriter.writeInt(parcel, 3, faceSettingsParcel.cgM);
        ParcelWriter.writeInt(parcel, 4, faceSettingsParcel.cgN);
        ParcelWriter.writeBoolean(parcel, 5, faceSettingsParcel.cgO);
        ParcelWriter.writeBoolean(parcel, 6, faceSettingsParcel.cgP);
        ParcelWriter.finishHeader(parcel, beginHeader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newTypedArray(i);
    }

    public FaceSettingsParcel[] newTypedArray(int i) {
        return new FaceSettingsParcel[i];
    }

    // Reads fields by id, skipping unknown ones
    public FaceSettingsParcel fromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        int i = 0;
        // The boolean names run against id order: z2 is filled from id 5 (cgO) and z from id 6
        // (cgP). Both default to false when absent.
        boolean z = false;
        boolean z2 = false;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        // Each pass reads one field header and dispatches on its id; a repeated id keeps the last
        // value read.
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    i2 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 3:
                    i3 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 4:
                    i4 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 5:
                    z2 = ParcelReader.readBoolean(parcel, readFieldHeader);
                    break;
                case 6:
                    z = ParcelReader.readBoolean(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // When the last field ended past readHeader, the position is no longer equal to it, and
        // the exception is thrown.
        if (parcel.dataPosition() == readHeader) {
            // The argument order i, i2, i3, i4, z2, z maps to ids 1 through 6.
            return new FaceSettingsParcel(i, i2, i3, i4, z2, z);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
