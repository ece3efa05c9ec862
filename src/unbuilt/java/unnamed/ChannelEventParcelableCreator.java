/*
 * Converts ChannelEventParcelable to and from a Parcel as five numbered fields: version code, a
 * nested ChannelImpl, event type, close reason and an app-specific error code. readFromParcel
 * reads headers until the object's end and rebuilds the channel through ChannelImpl.CREATOR.
 * writeToParcel writes the channel with writeParcelable and the three ints. The untyped Creator
 * methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.ChannelEventParcelable;
import com.google.android.gms.wearable.internal.ChannelImpl;

public class ChannelEventParcelableCreator implements Parcelable.Creator {
    public ChannelEventParcelable readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        int versionCode = 0;
        ChannelImpl channel = null;
        // Locals are declared in a different order from the field numbers; what matters is that
        // type is field 3, close reason 4 and error code 5.
        int closeReason = 0;
        int appSpecificErrorCode = 0;
        int type = 0;
        while (source.dataPosition() < start) {
            int fieldId = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 2:
                    // The channel is parsed as its own nested object and stays null if field 2 is
                    // missing.
                    channel = SafeParcelReader.createParcelable(source, fieldId, ChannelImpl.CREATOR);
                    break;
                case 3:
                    type = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 4:
                    closeReason = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 5:
                    appSpecificErrorCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // Overrunning the end position throws ParcelReadException.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        // The constructor takes type before closeReason, matching field numbers 3 and 4, not the
        // declaration order above.
        return new ChannelEventParcelable(versionCode, channel, type, closeReason, appSpecificErrorCode);
    }

    public ChannelEventParcelable[] newTypedArray(int size) {
        return new ChannelEventParcelable[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(ChannelEventParcelable dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.aAD);
        ChannelImpl channel = dest.cjq;
        SafeParcelWriter.writeParcelable(target, 2, channel, flags, false);
        SafeParcelWriter.writeInt(target, 3, dest.type);
        // cjr fills field 4 and cjs field 5, which the reader maps to closeReason and
        // appSpecificErrorCode.
        SafeParcelWriter.writeInt(target, 4, dest.cjr);
        SafeParcelWriter.writeInt(target, 5, dest.cjs);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
