/*
 * Converts GoogleMapOptions to and from a Parcel as a header-framed sequence of id-tagged fields.
 * The writer opens a header, writes each value under a fixed id and closes the header. The reader
 * loops until the end position the header gives, dispatches on each field id and skips ids it does
 * not know. The writer's ids and the reader's switch must stay in step; neither uses id 13.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;

public class GoogleMapOptionsCreator implements Parcelable.Creator<GoogleMapOptions> {
    public GoogleMapOptionsCreator() {
    }

    /**
     * Fields are written in ascending id order, but the reader does not depend on order.
     */
    public static void writeGoogleMapOptions(GoogleMapOptions target, Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, target.getVersionCode());
        ParcelWriter.writeByte(out, 2, target.Rm());
        ParcelWriter.writeByte(out, 3, target.Rn());
        ParcelWriter.writeInt(out, 4, target.Rx());
        ParcelWriter.writeParcelable(out, 5, target.Ry(), flags, false);
        ParcelWriter.writeByte(out, 6, target.Ro());
        ParcelWriter.writeByte(out, 7, target.Rp());
        ParcelWriter.writeByte(out, 8, target.Rq());
        ParcelWriter.writeByte(out, 9, target.Rr());
        ParcelWriter.writeByte(out, 10, target.Rs());
        ParcelWriter.writeByte(out, 11, target.Rt());
        ParcelWriter.writeByte(out, 12, target.Ru());
        ParcelWriter.writeByte(out, 14, target.Rv());
        ParcelWriter.writeByte(out, 15, target.Rw());
        // Closes the header opened by beginObjectHeader, using the position that call returned.
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }

    @Override
    public GoogleMapOptions createFromParcel(Parcel in) {
        // parseEndPos bounds the loop below. Ids absent from the parcel keep these defaults: -1
        // for the byte options, 0 for the ints and null for the camera.
        int parseEndPos = ParcelReader.validateObjectHeader(in);
        int versionCode = 0;
        byte zOrderOnTop = -1;
        byte useViewLifecycleInFragment = -1;
        int mapType = 0;
        CameraPosition camera = null;
        byte zoomControlsEnabled = -1;
        byte compassEnabled = -1;
        byte scrollGesturesEnabled = -1;
        byte zoomGesturesEnabled = -1;
        byte tiltGesturesEnabled = -1;
        byte rotateGesturesEnabled = -1;
        byte mapToolbarEnabled = -1;
        byte ambientEnabled = -1;
        byte liteMode = -1;

        // A repeated id overwrites the earlier value, since each case only assigns.
        while(in.dataPosition() < parseEndPos) {
            int fieldHeader = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldHeader);
                    break;
                case 2:
                    zOrderOnTop = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 3:
                    useViewLifecycleInFragment = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 4:
                    mapType = ParcelReader.readInt(in, fieldHeader);
                    break;
                case 5:
                    camera = (CameraPosition)ParcelReader.createParcelable(in, fieldHeader, CameraPosition.CREATOR);
                    break;
                case 6:
                    zoomControlsEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 7:
                    compassEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 8:
                    scrollGesturesEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 9:
                    zoomGesturesEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 10:
                    tiltGesturesEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 11:
                    rotateGesturesEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 12:
                    mapToolbarEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 14:
                    ambientEnabled = ParcelReader.readByte(in, fieldHeader);
                    break;
                case 15:
                    liteMode = ParcelReader.readByte(in, fieldHeader);
                    break;
                default:
                    // Unknown ids are skipped, so parcels that carry extra fields still parse.
                    ParcelReader.skipUnknownField(in, fieldHeader);
            }
        }

        // A field that reads beyond parseEndPos leaves the position past the end and is rejected
        // here, e.g. an end of 116 with a position of 120.
        if(in.dataPosition() != parseEndPos) {
            throw new ParcelReadException("Overread allowed size end=" + parseEndPos, in);
        } else {
            return new GoogleMapOptions(versionCode, zOrderOnTop, useViewLifecycleInFragment, mapType, camera, zoomControlsEnabled, compassEnabled, scrollGesturesEnabled, zoomGesturesEnabled, tiltGesturesEnabled, rotateGesturesEnabled, mapToolbarEnabled, ambientEnabled, liteMode);
        }
    }

    @Override
    public GoogleMapOptions[] newArray(int size) {
        return new GoogleMapOptions[size];
    }
}
