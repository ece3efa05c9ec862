/*
 * Serializes LandmarkParcel as versionCode (1), the floats x (2) and y (3), and an int type (4).
 * FaceParcelCreator reads arrays of these through LandmarkParcel.CREATOR, so the ids here fix the
 * layout of every element in such an array. fromParcel decodes by id and checks that decoding ends
 * exactly at the block end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

public class LandmarkParcelCreator implements Parcelable.Creator {
    public static void writeToParcel(LandmarkParcel landmarkParcel, Parcel parcel, int i) {
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, landmarkParcel.versionCode);
        // x and y are written as floats and read back with readFloat; changing the type on one
        // side only would misread the field.
        ParcelWriter.writeFloat(parcel, 2, landmarkParcel.x);
        ParcelWriter.writeFloat(parcel, 3, landmarkParcel.y);
        ParcelWriter.writeInt(parcel, 4, landmarkParcel.type);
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

    public LandmarkParcel[] newTypedArray(int i) {
        return new LandmarkParcel[i];
    }

    // Reads fields by id, skipping unknown ones
    public LandmarkParcel fromParcel(Parcel parcel) {
        // The locals do not follow id order: i2 gets id 1 (versionCode), f2 gets id 2 (x), f gets
        // id 3 (y), and i gets id 4 (type). Each defaults to 0 when its id is missing.
        int i = 0;
        float f = 0.0f;
        int readHeader = ParcelReader.readHeader(parcel);
        float f2 = 0.0f;
        int i2 = 0;
        // Unknown ids are skipped; a repeated id keeps its last value.
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i2 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    f2 = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 3:
                    f = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 4:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // A position past readHeader means a field overran the block, so the exception is thrown.
        if (parcel.dataPosition() == readHeader) {
            // The arguments are in id order 1 to 4.
            return new LandmarkParcel(i2, f2, f, i);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
