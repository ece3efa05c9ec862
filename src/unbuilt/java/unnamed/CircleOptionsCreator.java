/*
 * Writes and reads CircleOptions as eight numbered parcel fields inside an object header whose end
 * position bounds the read loop. Field 1 is the version code, 2 a LatLng, 3 a double, 4 the stroke
 * width, 5 and 6 ints, 7 a float and 8 visibility. The reader matches fields by id rather than
 * order, skips ids it does not know, and rejects a parcel whose fields overrun the header. Both
 * sides keep the same numbering, so changing one field id means changing it in both methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

public class CircleOptionsCreator
        implements Parcelable.Creator {
    /**
     * Each getter maps to a fixed id: RJ to 2, RK to 3, RL to 5, RM to 6 and RN to 7, matching the
     * reader's local names field3 to field7.
     */
    public static void writeToParcel(CircleOptions options, Parcel parcel, int flags) {
        // The start offset from beginObjectHeader is passed to finishObjectHeader once all eight
        // fields are written.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, options.getVersionCode());
        ParcelWriter.writeParcelable(parcel, 2, options.RJ(), flags, false);
        ParcelWriter.writeDouble(parcel, 3, options.RK());
        ParcelWriter.writeFloat(parcel, 4, options.getStrokeWidth());
        ParcelWriter.writeInt(parcel, 5, options.RL());
        ParcelWriter.writeInt(parcel, 6, options.RM());
        ParcelWriter.writeFloat(parcel, 7, options.RN());
        ParcelWriter.writeBoolean(parcel, 8, options.isVisible());
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createCircleOptions(parcel);
    }

    public CircleOptions createCircleOptions(Parcel parcel) {
        float field7 = 0.0F;
        boolean visible = false;
        int end = ParcelReader.validateObjectHeader(parcel);
        float strokeWidth = 0.0F;
        LatLng latLng = null;
        double field3 = 0.0D;
        int field6 = 0;
        int field5 = 0;
        int versionCode = 0;
        // A field absent from the parcel keeps its default: 0, 0.0, null or false for visible.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    latLng = (LatLng) ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    field3 = ParcelReader.readDouble(parcel, header);
                    break;
                case 4:
                    strokeWidth = ParcelReader.readFloat(parcel, header);
                    break;
                case 5:
                    field5 = ParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    field6 = ParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    visible = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped, so a newer writer's extra fields do not break
                    // this reader.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Position must equal end exactly; landing past it means a field read beyond the object's
        // declared size.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Constructor arguments follow field ids 1 through 8 in order.
        return new CircleOptions(versionCode, latLng, field3, strokeWidth, field5, field6, field7, visible);
    }

    public CircleOptions[] newCircleOptionsArray(int size) {
        return new CircleOptions[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newCircleOptionsArray(size);
    }
}
