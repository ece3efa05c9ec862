/*
 * Converts AmsEntityUpdateParcelable to and from a Parcel as four numbered fields: version code,
 * entity id byte, attribute id byte and a string value. readFromParcel reads headers until the
 * object's end position, keeps known fields and skips others. writeToParcel writes the same
 * numbers using the object's accessors, so the two sides must stay in step. The untyped Creator
 * methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.AmsEntityUpdateParcelable;

public class AmsEntityUpdateParcelableCreator implements Parcelable.Creator {
    public AmsEntityUpdateParcelable readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        int versionCode = 0;
        // Both ids are single bytes on the wire and default to 0 when absent; value defaults to
        // null.
        byte entityId = 0;
        byte attributeId = 0;
        String value = null;
        while (source.dataPosition() < start) {
            int fieldId = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 2:
                    entityId = SafeParcelReader.readByte(source, fieldId);
                    break;
                case 3:
                    attributeId = SafeParcelReader.readByte(source, fieldId);
                    break;
                case 4:
                    value = SafeParcelReader.readString(source, fieldId);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // Overrunning the end position is treated as a malformed parcel and raises
        // ParcelReadException.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        return new AmsEntityUpdateParcelable(versionCode, entityId, attributeId, value);
    }

    public AmsEntityUpdateParcelable[] newTypedArray(int size) {
        return new AmsEntityUpdateParcelable[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(AmsEntityUpdateParcelable dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.aAD);
        // Field 2 is filled from WM and field 3 from WN; this order must match the reader's cases
        // 2 and 3.
        byte entityId = dest.WM();
        SafeParcelWriter.writeByte(target, 2, entityId);
        byte attributeId = dest.WN();
        SafeParcelWriter.writeByte(target, 3, attributeId);
        String value = dest.getValue();
        SafeParcelWriter.writeString(target, 4, value, false);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
