/*
 * Parcels Tile objects as four id-tagged fields inside an object header: version, width, height
 * and the image bytes. createFromParcel reads until the header's end, skips unknown ids and throws
 * if the last field overran that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Tile;

public class TileCreator implements Parcelable.Creator<Tile> {
    public TileCreator() {
    }

    public static void writeTile(Tile tile, Parcel dest, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, tile.getVersionCode());
        ParcelWriter.writeInt(dest, 2, tile.width);
        ParcelWriter.writeInt(dest, 3, tile.height);
        ParcelWriter.writeByteArray(dest, 4, tile.data, false);
        ParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }

    @Override
    public Tile createFromParcel(Parcel in) {
        // If their ids are missing, width and height default to 0 and data to null, and the Tile
        // is still built.
        int parseEndPos = ParcelReader.validateObjectHeader(in);
        int versionCode = 0;
        int width = 0;
        int height = 0;
        byte[] data = null;

        while(in.dataPosition() < parseEndPos) {
            int fieldHeader = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldHeader);
                    break;
                case 2:
                    width = ParcelReader.readInt(in, fieldHeader);
                    break;
                case 3:
                    height = ParcelReader.readInt(in, fieldHeader);
                    break;
                case 4:
                    data = ParcelReader.createByteArray(in, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, fieldHeader);
            }
        }

        // An overrun is reported as an exception instead of returning a tile built from misaligned
        // fields.
        if(in.dataPosition() != parseEndPos) {
            throw new ParcelReadException("Overread allowed size end=" + parseEndPos, in);
        } else {
            return new Tile(versionCode, width, height, data);
        }
    }

    @Override
    public Tile[] newArray(int size) {
        return new Tile[size];
    }
}
