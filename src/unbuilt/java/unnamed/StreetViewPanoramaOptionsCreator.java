/*
 * Writes StreetViewPanoramaOptions into a Parcel and rebuilds them, using the same header-framed,
 * id-tagged layout as the other creators. The writer emits ids 1 to 10 in order. createFromParcel
 * accepts them in any order, skips unknown ids and requires reading to end exactly at the header's
 * end position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public class StreetViewPanoramaOptionsCreator implements Parcelable.Creator<StreetViewPanoramaOptions> {
    public StreetViewPanoramaOptionsCreator() {
    }

    public static void writeStreetViewPanoramaOptions(StreetViewPanoramaOptions target, Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, target.getVersionCode());
        ParcelWriter.writeParcelable(out, 2, target.RC(), flags, false);
        ParcelWriter.writeString(out, 3, target.RF(), false);
        ParcelWriter.writeParcelable(out, 4, target.RD(), flags, false);
        ParcelWriter.writeIntegerObject(out, 5, target.RE(), false);
        ParcelWriter.writeByte(out, 6, target.Rz());
        ParcelWriter.writeByte(out, 7, target.Rr());
        ParcelWriter.writeByte(out, 8, target.RA());
        ParcelWriter.writeByte(out, 9, target.RB());
        ParcelWriter.writeByte(out, 10, target.Rn());
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }

    @Override
    public StreetViewPanoramaOptions createFromParcel(Parcel in) {
        // Absent ids leave camera, panoramaId, position and radius null and the five byte options
        // 0, unlike the -1 defaults used for the map options.
        int parseEndPos = ParcelReader.validateObjectHeader(in);
        int versionCode = 0;
        StreetViewPanoramaCamera camera = null;
        String panoramaId = null;
        LatLng position = null;
        Integer radius = null;
        byte streetNamesEnabled = 0;
        byte panningGesturesEnabled = 0;
        byte zoomGesturesEnabled = 0;
        byte navigationEnabled = 0;
        byte zOrderOnTop = 0;

        // For a repeated id, the later occurrence wins, because each case only assigns.
        while(in.dataPosition() < parseEndPos) {
            int fieldHeader = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldHeader);
                    break;
                case 2:
                    camera = (StreetViewPanoramaCamera)ParcelReader.createParcelable(in, fieldHeader, StreetViewPanoramaCamera.CREATOR);
                    break;
                case 3:
                    panoramaId = ParcelReader.createString(in, fieldHeader);
                    break;
                case 4:
                    position = (LatLng)ParcelReader.createParcelable(in, fieldHeader, LatLng.CREATOR);
                    break;
                case 5:
                    radius = ParcelReader.readIntegerObject(in, fieldHeader);
                    break;
                case 6:
                    streetNamesEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 7:
                    panningGesturesEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 8:
                    zoomGesturesEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 9:
                    navigationEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 10:
                    zOrderOnTop = ParcelReader.readByte(in, fieldHeader);
                    break;
                default:
                    // Skipping unknown ids lets parcels with ids this reader does not handle still
                    // load.
                    ParcelReader.skipUnknownField(in, fieldHeader);
            }
        }

        // Reading past parseEndPos means a field overran the object; the exception carries the
        // parcel.
        if(in.dataPosition() != parseEndPos) {
            throw new ParcelReadException("Overread allowed size end=" + parseEndPos, in);
        } else {
            return new StreetViewPanoramaOptions(versionCode, camera, panoramaId, position, radius, streetNamesEnabled, panningGesturesEnabled, zoomGesturesEnabled, navigationEnabled, zOrderOnTop);
        }
    }

    @Override
    public StreetViewPanoramaOptions[] newArray(int size) {
        return new StreetViewPanoramaOptions[size];
    }
}
