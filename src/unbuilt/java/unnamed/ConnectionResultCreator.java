/*
 * Writes a ConnectionResult as numbered fields 1 to 4 and reads them back by id. Fields may come
 * in any order, unknown ids are skipped, and absent ones keep their defaults of 0 or null.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public class ConnectionResultCreator implements Parcelable.Creator<ConnectionResult> { 

  public static void writeToParcel(ConnectionResult obj, Parcel dest, int flags) {
    // The returned value goes to finishObjectHeader, so the two calls must bracket every field
    // write.
    int size = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, obj.aAD);
    SafeParcelWriter.writeInt(dest, 2, obj.getErrorCode());
    SafeParcelWriter.writeParcelable(dest, 3, obj.yY(), flags, false);
    SafeParcelWriter.writeString(dest, 4, obj.getErrorMessage(), false);
    SafeParcelWriter.finishObjectHeader(dest, size);
  }

  @Override
  public ConnectionResult createFromParcel(Parcel src) {
    int size = SafeParcelReader.validateObjectHeader(src);
    String errorMessage = null;
    int errorCode = 0;
    PendingIntent pendingIntent = null;
    int versionCode = 0;
    // Loop until the end position that validateObjectHeader returned.
    while (src.dataPosition() < size) {
      int field = SafeParcelReader.readHeader(src);
      switch (SafeParcelReader.getFieldId(field)) {
      case 1:
        versionCode = SafeParcelReader.readInt(src, field);
        break;

      case 2:
        errorCode = SafeParcelReader.readInt(src, field);
        break;

      case 3:
        pendingIntent = SafeParcelReader.createParcelable(src, field, PendingIntent.CREATOR);
        break;

      case 4:
        errorMessage = SafeParcelReader.createString(src, field);
        break;

      default:
        // Skipping unknown ids lets this reader accept parcels carrying fields it does not know.
        SafeParcelReader.skipUnknownField(src, field);
      }
    }
    // Ending past the declared end means a field ran over the object, so reading fails with
    // ParcelReadException instead of returning.
    if (src.dataPosition() != size) {
      throw new ParcelReadException("Overread allowed size end=" + size, src);
    }
    return new ConnectionResult(versionCode, errorCode, pendingIntent, errorMessage);
  }

  @Override
  public ConnectionResult[] newArray(int size) {
    return new ConnectionResult[size];
  }

}
