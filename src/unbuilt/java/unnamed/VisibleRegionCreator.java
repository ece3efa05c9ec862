/*
 * Writes and reads VisibleRegion as a version code plus five nested parcelables in an object
 * header: four LatLng corners and a LatLngBounds. Each nested value is rebuilt with its own
 * CREATOR. The reader skips unknown ids and rejects a parse that ends past the header's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class VisibleRegionCreator implements Parcelable.Creator<VisibleRegion> {
    public VisibleRegionCreator() {
    }

    public static void writeVisibleRegion(VisibleRegion target, Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, target.getVersionCode());
        // Ids 2 to 6 must match the reader's cases: 2 near left, 3 near right, 4 far left, 5 far
        // right and 6 bounds.
        ParcelWriter.writeParcelable(out, 2, target.bVK, flags, false);
        ParcelWriter.writeParcelable(out, 3, target.bVL, flags, false);
        ParcelWriter.writeParcelable(out, 4, target.bVM, flags, false);
        ParcelWriter.writeParcelable(out, 5, target.bVN, flags, false);
        ParcelWriter.writeParcelable(out, 6, target.bVO, flags, false);
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }

    @Override
    public VisibleRegion createFromParcel(Parcel in) {
        // Corners and bounds that were never written arrive as null, and the version arrives as 0.
        int parseEndPos = ParcelReader.validateObjectHeader(in);
        int versionCode = 0;
        LatLng nearLeft = null;
        LatLng nearRight = null;
        LatLng farLeft = null;
        LatLng farRight = null;
        LatLngBounds latLngBounds = null;

        while(in.dataPosition() < parseEndPos) {
            int fieldHeader = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldHeader);
                    break;
                case 2:
                    // The cast relies on LatLng.CREATOR producing a LatLng; giving an id the wrong
                    // CREATOR would raise a ClassCastException here.
                    nearLeft = (LatLng)ParcelReader.createParcelable(in, fieldHeader, LatLng.CREATOR);
                    break;
                case 3:
                    nearRight = (LatLng)ParcelReader.createParcelable(in, fieldHeader, LatLng.CREATOR);
                    break;
                case 4:
                    farLeft = (LatLng)ParcelReader.createParcelable(in, fieldHeader, LatLng.CREATOR);
                    break;
                case 5:
                    farRight = (LatLng)ParcelReader.createParcelable(in, fieldHeader, LatLng.CREATOR);
                    break;
                case 6:
                    latLngBounds = (LatLngBounds)ParcelReader.createParcelable(in, fieldHeader, LatLngBounds.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, fieldHeader);
            }
        }

        // Any overrun past parseEndPos throws rather than returning a region built from misaligned
        // data.
        if(in.dataPosition() != parseEndPos) {
            throw new ParcelReadException("Overread allowed size end=" + parseEndPos, in);
        } else {
            return new VisibleRegion(versionCode, nearLeft, nearRight, farLeft, farRight, latLngBounds);
        }
    }

    @Override
    public VisibleRegion[] newArray(int size) {
        return new VisibleRegion[size];
    }
}
