/*
 * Converts AncsNotificationParcelable to and from a Parcel as twelve numbered fields. These are a
 * version code, an int id, six strings (app id, date time, text, title, subtitle, display name)
 * and four bytes (event id, event flags, category id, category count). readFromParcel loops over
 * field headers until the object's end position and assigns each known number to its local. It
 * then passes all twelve to the constructor in field-number order. writeToParcel emits the same
 * numbers from the object's accessors, so reader cases, constructor argument order and writer
 * numbers must all change together. The untyped Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.AncsNotificationParcelable;

public class AncsNotificationParcelableCreator implements Parcelable.Creator {
    public AncsNotificationParcelable readFromParcel(Parcel source) {
        int start = SafeParcelReader.validateObjectHeader(source);
        // Every field absent from the parcel keeps its default here: 0 for the ints and bytes,
        // null for the strings.
        int versionCode = 0;
        int id = 0;
        String appId = null;
        String dateTime = null;
        String notificationText = null;
        String title = null;
        String subtitle = null;
        String displayName = null;
        byte eventId = 0;
        byte eventFlags = 0;
        byte categoryId = 0;
        byte categoryCount = 0;
        while (source.dataPosition() < start) {
            int fieldId = SafeParcelReader.readHeader(source);
            // getFieldId strips the header down to the field number; the full header stays in
            // fieldId for the read calls, which use it for the field's size.
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 2:
                    id = SafeParcelReader.readInt(source, fieldId);
                    break;
                case 3:
                    appId = SafeParcelReader.readString(source, fieldId);
                    break;
                case 4:
                    dateTime = SafeParcelReader.readString(source, fieldId);
                    break;
                case 5:
                    notificationText = SafeParcelReader.readString(source, fieldId);
                    break;
                case 6:
                    title = SafeParcelReader.readString(source, fieldId);
                    break;
                case 7:
                    subtitle = SafeParcelReader.readString(source, fieldId);
                    break;
                case 8:
                    displayName = SafeParcelReader.readString(source, fieldId);
                    break;
                case 9:
                    eventId = SafeParcelReader.readByte(source, fieldId);
                    break;
                case 10:
                    eventFlags = SafeParcelReader.readByte(source, fieldId);
                    break;
                case 11:
                    categoryId = SafeParcelReader.readByte(source, fieldId);
                    break;
                case 12:
                    categoryCount = SafeParcelReader.readByte(source, fieldId);
                    break;
                // Field numbers above 12, or any the reader does not know, are skipped so the rest
                // of the object still reads.
                default:
                    SafeParcelReader.skipUnknownField(source, fieldId);
                    break;
            }
        }
        // If a field read ran beyond the object's end, the position no longer equals it and
        // ParcelReadException is thrown.
        if (source.dataPosition() != start)
            throw new ParcelReadException("Overread allowed size end=" + start, source);
        // Argument order follows field numbers 1 to 12; swapping two same-typed strings here would
        // silently mislabel them.
        return new AncsNotificationParcelable(versionCode, id, appId, dateTime, notificationText, title, subtitle, displayName, eventId, eventFlags, categoryId, categoryCount);
    }

    public AncsNotificationParcelable[] newTypedArray(int size) {
        return new AncsNotificationParcelable[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }

    public static  void writeToParcel(AncsNotificationParcelable dest, Parcel target, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(target);
        SafeParcelWriter.writeInt(target, 1, dest.aAD);
        int id = dest.getId();
        SafeParcelWriter.writeInt(target, 2, id);
        String appId = dest.Or();
        SafeParcelWriter.writeString(target, 3, appId, false);
        String dateTime = dest.WO();
        SafeParcelWriter.writeString(target, 4, dateTime, false);
        String notificationText = dest.WP();
        SafeParcelWriter.writeString(target, 5, notificationText, false);
        String title = dest.getTitle();
        SafeParcelWriter.writeString(target, 6, title, false);
        String subtitle = dest.EX();
        SafeParcelWriter.writeString(target, 7, subtitle, false);
        String displayName = dest.getDisplayName();
        SafeParcelWriter.writeString(target, 8, displayName, false);
        // Fields 9 to 12 are each a single byte, so values outside byte range cannot travel.
        byte eventId = dest.WQ();
        SafeParcelWriter.writeByte(target, 9, eventId);
        byte eventFlags = dest.WR();
        SafeParcelWriter.writeByte(target, 10, eventFlags);
        byte categoryId = dest.WS();
        SafeParcelWriter.writeByte(target, 11, categoryId);
        byte categoryCount = dest.WT();
        SafeParcelWriter.writeByte(target, 12, categoryCount);
        SafeParcelWriter.finishObjectHeader(target, start);
    }
}
