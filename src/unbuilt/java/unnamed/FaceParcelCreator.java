/*
 * Writes and reads FaceParcel records as numbered Parcel fields. Ids 1 and 2 carry the ints
 * versionCode and id, ids 3 to 8 and 10 to 12 carry floats, and id 9 holds a nested array of
 * LandmarkParcel. That array is written with writeTypedArray and decoded through
 * LandmarkParcel.CREATOR, so each landmark is itself a field block of the kind
 * LandmarkParcelCreator handles. The Creator overrides forward to fromParcel and newTypedArray,
 * and both directions must agree on every id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.face.internal.client.FaceParcel;
import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

public class FaceParcelCreator implements Parcelable.Creator {
    /**
     * The flags argument i is forwarded only to writeTypedArray, where it reaches each nested
     * landmark element; the scalar fields do not use it.
     */
    public static void writeToParcel(FaceParcel faceParcel, Parcel parcel, int i) {
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, faceParcel.versionCode);
        ParcelWriter.writeInt(parcel, 2, faceParcel.id);
        ParcelWriter.writeFloat(parcel, 3, faceParcel.centerX);
        ParcelWriter.writeFloat(parcel, 4, faceParcel.centerY);
        ParcelWriter.writeFloat(parcel, 5, faceParcel.width);
        ParcelWriter.writeFloat(parcel, 6, faceParcel.height);
        ParcelWriter.writeFloat(parcel, 7, faceParcel.cgG);
        ParcelWriter.writeFloat(parcel, 8, faceParcel.cgH);
        // Field 9 sits between the floats at ids 8 and 10. The reader finds it by id rather than
        // by position, so inserting it elsewhere in the sequence would still decode.
        ParcelWriter.writeTypedArray(parcel, 9, faceParcel.cgI, i, false);
        ParcelWriter.writeFloat(parcel, 10, faceParcel.cgJ);
        ParcelWriter.writeFloat(parcel, 11, faceParcel.cgK);
        ParcelWriter.writeFloat(parcel, 12, faceParcel.cgL);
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

    public FaceParcel[] newTypedArray(int i) {
        return new FaceParcel[i];
    }

    // Reads fields by id, skipping unknown ones
    public FaceParcel fromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        int i = 0;
        int i2 = 0;
        // The floats default to 0.0f and the landmark array to null, and each keeps that default
        // if its id never appears in the block.
        float f = 0.0f;
        float f2 = 0.0f;
        float f3 = 0.0f;
        float f4 = 0.0f;
        float f5 = 0.0f;
        float f6 = 0.0f;
        LandmarkParcel[] landmarkParcelArr = null;
        float f7 = 0.0f;
        float f8 = 0.0f;
        float f9 = 0.0f;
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
                    f = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 4:
                    f2 = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 5:
                    f3 = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 6:
                    f4 = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 7:
                    f5 = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 8:
                    f6 = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                // The array is rebuilt element by element by LandmarkParcel.CREATOR, and the
                // result is cast to LandmarkParcel[].
                case 9:
                    landmarkParcelArr = (LandmarkParcel[]) ParcelReader.readTypedArray(parcel, readFieldHeader, LandmarkParcel.CREATOR);
                    break;
                case 10:
                    f7 = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 11:
                    f8 = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 12:
                    f9 = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                // Unknown ids are skipped so the loop can still reach the block end.
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // If a field overran readHeader, the position ends up past it, and the method throws
        // instead of constructing a FaceParcel.
        if (parcel.dataPosition() == readHeader) {
            // The constructor takes values in id order 1 to 12: the locals f to f6 hold ids 3 to
            // 8, landmarkParcelArr holds id 9, and f7 to f9 hold ids 10 to 12.
            return new FaceParcel(i, i2, f, f2, f3, f4, f5, f6, landmarkParcelArr, f7, f8, f9);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
