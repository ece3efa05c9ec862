/*
 * Serializes an AppMetadata as numbered fields: field 1 is a typed list of AppIdentifier values
 * and field 1000 is the version code. readAppMetadata reads fields until the end position it read
 * first, passing AppIdentifier.CREATOR to readTypedList for the list elements. The two Creator
 * methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.connection.AppIdentifier;
import com.google.android.gms.nearby.connection.AppMetadata;

import java.util.ArrayList;

public class AppMetadataCreator implements Parcelable.Creator {
    public AppMetadataCreator() {
    }

    public static void writeToParcel(AppMetadata target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeTypedList(out, 1, target.Um(), false);
        ParcelWriter.writeInt(out, 1000, target.getVersionCode());
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public AppMetadata readAppMetadata(Parcel source) {
        int version = 0;
        // Stays null when field 1 is absent, and that null goes straight to the AppMetadata
        // constructor.
        ArrayList<AppIdentifier> identifiers = null;
        int endPosition = ParcelReader.readEndPosition(source);

        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    identifiers = ParcelReader.readTypedList(source, fieldId, AppIdentifier.CREATOR);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        // The loop exits once the position reaches or passes endPosition, so any other position
        // here means a field read ran past the object's end. An exception is thrown instead of
        // returning an object.
        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            return new AppMetadata(version, identifiers);
        }
    }

    public AppMetadata[] newAppMetadataArray(int size) {
        return new AppMetadata[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readAppMetadata(parcel);
    }

    public Object[] newArray(int size) {
        return this.newAppMetadataArray(size);
    }
}
