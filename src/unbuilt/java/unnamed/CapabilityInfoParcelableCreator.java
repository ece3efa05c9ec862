/*
 * Converts CapabilityInfoParcelable to and from a Parcel as three numbered fields: version code,
 * capability name and a list of NodeParcelable. readFromParcel reads headers until the object's
 * end and rebuilds the node list element by element through NodeParcelable.CREATOR. writeToParcel
 * writes the same numbers, taking the list from WU. The untyped Creator methods forward to the
 * typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.CapabilityInfoParcelable;
import com.google.android.gms.wearable.internal.NodeParcelable;

import java.util.List;

public class CapabilityInfoParcelableCreator implements Parcelable.Creator {
    public CapabilityInfoParcelable readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        int versionCode = 0;
        String name = null;
        // Stays null, not an empty list, when field 3 is absent, and the constructor receives that
        // null.
        List<NodeParcelable> nodes = null;
        while (source.dataPosition() < start) {
            int fieldId = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 2:
                    name = SafeParcelReader.readString(source, fieldId);
                    break;
                case 3:
                    nodes = SafeParcelReader.createTypedList(source, fieldId, NodeParcelable.CREATOR);
                    break;
                default:
                    // Unknown field numbers are skipped, not treated as errors.
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // Reading beyond the object's end throws ParcelReadException instead of returning a
        // partial object.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        return new CapabilityInfoParcelable(versionCode, name, nodes);
    }

    public CapabilityInfoParcelable[] newTypedArray(int size) {
        return new CapabilityInfoParcelable[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(CapabilityInfoParcelable dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.aAD);
        String name = dest.getName();
        SafeParcelWriter.writeString(target, 2, name, false);
        List<NodeParcelable> nodes = dest.WU();
        SafeParcelWriter.writeTypedList(target, 3, nodes, false);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
