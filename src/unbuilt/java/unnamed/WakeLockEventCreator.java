/*
 * Writes a WakeLockEvent as numbered fields and rebuilds it from a parcel. Ids 3, 7 and 9 are
 * neither written nor read. Each id must mean the same value on both sides: the reader stores id 4
 * as wakeLockName, 10 as key, 12 as packageName and 13 as secondaryKey. Fields not present keep 0,
 * 0.0 or null, and unknown ids are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public class WakeLockEventCreator implements Parcelable.Creator<WakeLockEvent> { 

  public static void writeToParcel(WakeLockEvent obj, Parcel dest, int flags) {
    // The returned value goes to finishObjectHeader, so the two calls must bracket every field
    // write.
    int size = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, obj.aAD);
    SafeParcelWriter.writeLong(dest, 2, obj.getTimeMillis());
    SafeParcelWriter.writeString(dest, 4, obj.Be(), false);
    SafeParcelWriter.writeInt(dest, 5, obj.Bg());
    SafeParcelWriter.b(dest, 6, obj.Bh(), false);
    SafeParcelWriter.writeLong(dest, 8, obj.Bc());
    SafeParcelWriter.writeString(dest, 10, obj.Bf(), false);
    // Written under id 11 though it comes third in the WakeLockEvent constructor; ids follow no
    // argument order.
    SafeParcelWriter.writeInt(dest, 11, obj.getEventType());
    SafeParcelWriter.writeString(dest, 12, obj.AZ(), false);
    SafeParcelWriter.writeString(dest, 13, obj.Bj(), false);
    SafeParcelWriter.writeInt(dest, 14, obj.Bi());
    SafeParcelWriter.writeFloat(dest, 15, obj.Bk());
    SafeParcelWriter.writeLong(dest, 16, obj.Bl());
    SafeParcelWriter.finishObjectHeader(dest, size);
  }

  @Override
  public WakeLockEvent createFromParcel(Parcel src) {
    int size = SafeParcelReader.validateObjectHeader(src);
    int versionCode = 0;
    long timeMillis = 0L;
    int eventType = 0;
    String wakeLockName = null;
    int wakeLockType = 0;
    ArrayList callingPackages = null;
    String packageName = null;
    long elapsedRealtime = 0L;
    int timeout = 0;
    String key = null;
    String secondaryKey = null;
    float effectiveness = 0.0F;
    long requestedElapsedRealtime = 0L;
    // Loop until the end position that validateObjectHeader returned; field order in the parcel
    // does not matter.
    while (src.dataPosition() < size) {
      int field = SafeParcelReader.readHeader(src);
      switch (SafeParcelReader.getFieldId(field)) {
      case 1:
        versionCode = SafeParcelReader.readInt(src, field);
        break;

      case 2:
        timeMillis = SafeParcelReader.readLong(src, field);
        break;

      case 4:
        wakeLockName = SafeParcelReader.createString(src, field);
        break;

      case 5:
        wakeLockType = SafeParcelReader.readInt(src, field);
        break;

      case 6:
        callingPackages = SafeParcelReader.D(src, field);
        break;

      case 8:
        elapsedRealtime = SafeParcelReader.readLong(src, field);
        break;

      case 10:
        key = SafeParcelReader.createString(src, field);
        break;

      case 11:
        eventType = SafeParcelReader.readInt(src, field);
        break;

      case 12:
        packageName = SafeParcelReader.createString(src, field);
        break;

      case 13:
        secondaryKey = SafeParcelReader.createString(src, field);
        break;

      case 14:
        timeout = SafeParcelReader.readInt(src, field);
        break;

      case 15:
        effectiveness = SafeParcelReader.readFloat(src, field);
        break;

      case 16:
        requestedElapsedRealtime = SafeParcelReader.readLong(src, field);
        break;

      default:
        // Skipping unknown ids lets this reader accept parcels carrying fields it does not know.
        SafeParcelReader.skipUnknownField(src, field);
      }
    }
    // Ending past the declared end means a field ran over the object, so reading fails with
    // ParcelReadException.
    if (src.dataPosition() != size) {
      throw new ParcelReadException("Overread allowed size end=" + size, src);
    }
    // Arguments follow the constructor's order, not id order: eventType, id 11, is third and
    // timeout, id 14, is ninth.
    return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, packageName, elapsedRealtime, timeout, key, secondaryKey, effectiveness, requestedElapsedRealtime);
  }

  @Override
  public WakeLockEvent[] newArray(int size) {
    return new WakeLockEvent[size];
  }

}
