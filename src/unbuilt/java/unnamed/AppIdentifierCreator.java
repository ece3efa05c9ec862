/*
 * Writes an AppIdentifier into a Parcel as numbered fields: the identifier string is field 1 and
 * the version code is field 1000. The reader rebuilds the object from whichever of those it finds
 * before the end position it read first. createFromParcel and newArray let the class serve as a
 * Parcelable.Creator by forwarding to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.connection.AppIdentifier;

public class AppIdentifierCreator implements Parcelable.Creator {
    public AppIdentifierCreator() {
    }

    public static void writeToParcel(AppIdentifier target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.write(out, 1, target.getIdentifier(), false);
        ParcelWriter.writeInt(out, 1000, target.getVersionCode());
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public AppIdentifier readAppIdentifier(Parcel source) {
        int version = 0;
        String identifier = null;
        int endPosition = ParcelReader.readEndPosition(source);

        // Fields are dispatched by number, so their order in the parcel does not matter. An absent
        // field keeps its default (version 0, null identifier), and a repeated one keeps its last
        // value.
        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    identifier = ParcelReader.readString(source, fieldId);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            return new AppIdentifier(version, identifier);
        }
    }

    public AppIdentifier[] newAppIdentifierArray(int size) {
        return new AppIdentifier[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readAppIdentifier(parcel);
    }

    public Object[] newArray(int size) {
        return this.newAppIdentifierArray(size);
    }
}
