/*
 * Moves a PlayLoggerContext through a Parcel as ten numbered fields. In id order 1 to 10 they are
 * the version code, package name, two ints, two strings, a boolean, a string, a boolean and an
 * int. writeToParcel frames them with begin and finish header calls. parseFromParcel reads fields
 * by id until the framed end and builds the object from whatever arrived.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.playlog.internal.PlayLoggerContext;

public class PlayLoggerContextCreator implements Parcelable.Creator {

    public static void writeToParcel(PlayLoggerContext playLoggerContext, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        // Each write pairs a field id with its value, and these ids must match the cases in
        // parseFromParcel.
        ParcelWriter.writeInt(parcel, 1, playLoggerContext.versionCode);
        ParcelWriter.writeString(parcel, 2, playLoggerContext.packageName, false);
        ParcelWriter.writeInt(parcel, 3, playLoggerContext.caU);
        ParcelWriter.writeInt(parcel, 4, playLoggerContext.caV);
        ParcelWriter.writeString(parcel, 5, playLoggerContext.caW, false);
        ParcelWriter.writeString(parcel, 6, playLoggerContext.caX, false);
        ParcelWriter.writeBoolean(parcel, 7, playLoggerContext.caY);
        ParcelWriter.writeString(parcel, 8, playLoggerContext.caZ, false);
        ParcelWriter.writeBoolean(parcel, 9, playLoggerContext.cba);
        ParcelWriter.writeInt(parcel, 10, playLoggerContext.cbb);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }

    public PlayLoggerContext parseFromParcel(Parcel parcel) {
        // Missing fields default to 0 for ints and null for strings.
        String field8Value = null;
        int field10Value = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        // Field 7 defaults to true while field 9 defaults to false, so a parcel lacking field 7
        // yields true for it.
        boolean field7Value = true;
        boolean field9Value = false;
        String field6Value = null;
        String field5Value = null;
        int field4Value = 0;
        int field3Value = 0;
        String packageName = null;
        int versionCode = 0;
        // Each pass reads one header and its payload, and the switch picks the local to fill by
        // id. A repeated id simply overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    packageName = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3Value = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    field4Value = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    field5Value = ParcelReader.createString(parcel, header);
                    break;
                case 6:
                    field6Value = ParcelReader.createString(parcel, header);
                    break;
                case 7:
                    field7Value = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    field8Value = ParcelReader.createString(parcel, header);
                    break;
                case 9:
                    field9Value = ParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    field10Value = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids, such as any above 10, are skipped, so a parcel with extra
                    // fields still parses.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Ending past end signals an overread field and raises a ParcelReadException.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Arguments are passed in field id order, 1 through 10.
        return new PlayLoggerContext(versionCode, packageName, field3Value, field4Value, field5Value, field6Value, field7Value, field8Value, field9Value, field10Value);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PlayLoggerContext[] createArray(int size) {
        return new PlayLoggerContext[size];
    }
}
