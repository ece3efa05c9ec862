/*
 * Writes and reads CameraPosition in a field-tagged parcel layout. The writer opens an object
 * header, writes five numbered fields and closes the header. The reader loops over field headers
 * up to the end position that the object header gives, dispatching on field id. Arrays for
 * Parcelable.Creator are plain sized arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraPositionCreator
        implements Parcelable.Creator {
    /**
     * Field 1 is the version code, 2 is the bUN parcelable, and 3 to 5 are the floats bUO, bUP and
     * bUQ; the start returned by beginObjectHeader has to reach finishObjectHeader after the last
     * field.
     */
    public static void writeToParcel(CameraPosition position, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, position.getVersionCode());
        ParcelWriter.writeParcelable(parcel, 2, position.bUN, flags, false);
        ParcelWriter.writeFloat(parcel, 3, position.bUO);
        ParcelWriter.writeFloat(parcel, 4, position.bUP);
        ParcelWriter.writeFloat(parcel, 5, position.bUQ);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createCameraPosition(parcel);
    }

    public CameraPosition createCameraPosition(Parcel parcel) {
        float zoom = 0.0F;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        LatLng target = null;
        float tilt = 0.0F;
        float bearing = 0.0F;
        // Fields are matched by id, not position, so they may come in any order; a missing field
        // keeps its default of 0 or null, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    target = (LatLng) ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    bearing = ParcelReader.readFloat(parcel, header);
                    break;
                case 4:
                    tilt = ParcelReader.readFloat(parcel, header);
                    break;
                case 5:
                    zoom = ParcelReader.readFloat(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still reads.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Reading has to stop exactly at end; a field read that overruns it leaves the position
        // past end and fails here.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new CameraPosition(versionCode, target, bearing, tilt, zoom);
    }

    /**
     * The returned array has every slot null.
     */
    public CameraPosition[] newCameraPositionArray(int size) {
        return new CameraPosition[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newCameraPositionArray(size);
    }
}
