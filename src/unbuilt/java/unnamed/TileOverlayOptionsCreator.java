/*
 * Moves TileOverlayOptions through a Parcel as five id-tagged fields in an object header, with an
 * IBinder under id 2. The reader loops to the header's end position, skipping unknown ids, and
 * then checks that it stopped exactly there.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.TileOverlayOptions;

public class TileOverlayOptionsCreator implements Parcelable.Creator<TileOverlayOptions> {
    public TileOverlayOptionsCreator() {
    }

    public static void writeTileOverlayOptions(TileOverlayOptions target, Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, target.getVersionCode());
        ParcelWriter.writeIBinder(out, 2, target.Se(), false);
        ParcelWriter.writeBoolean(out, 3, target.isVisible());
        ParcelWriter.writeFloat(out, 4, target.RN());
        ParcelWriter.writeBoolean(out, 5, target.Sf());
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }

    @Override
    public TileOverlayOptions createFromParcel(Parcel in) {
        int parseEndPos = ParcelReader.validateObjectHeader(in);
        int versionCode = 0;
        IBinder delegate = null;
        boolean visible = false;
        float zIndex = 0.0F;
        // When id 5 is absent, fadeIn comes back true, while visible defaults to false and zIndex
        // to 0.
        boolean fadeIn = true;

        while(in.dataPosition() < parseEndPos) {
            int fieldHeader = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldHeader);
                    break;
                case 2:
                    // The binder is read directly from the parcel rather than through a CREATOR
                    // like the nested objects in the other creators.
                    delegate = ParcelReader.readIBinder(in, fieldHeader);
                    break;
                case 3:
                    visible = ParcelReader.readBoolean(in, fieldHeader);
                    break;
                case 4:
                    zIndex = ParcelReader.readFloat(in, fieldHeader);
                    break;
                case 5:
                    fadeIn = ParcelReader.readBoolean(in, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, fieldHeader);
            }
        }

        // An overrun by the last field is reported instead of returning partial options.
        if(in.dataPosition() != parseEndPos) {
            throw new ParcelReadException("Overread allowed size end=" + parseEndPos, in);
        } else {
            return new TileOverlayOptions(versionCode, delegate, visible, zIndex, fadeIn);
        }
    }

    @Override
    public TileOverlayOptions[] newArray(int size) {
        return new TileOverlayOptions[size];
    }
}
