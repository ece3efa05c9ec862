/*
 * Parcels UnsubscribeRequest as eight tagged fields under ids 1 to 8: a version code, two binders,
 * a PendingIntent, an int, two strings and a boolean. The writer opens an object header, writes
 * each field, and closes the header with finishObjectHeader. The reader loops over field headers
 * up to the recorded end, assigns by id, and builds the request. Any absent field stays null, 0 or
 * false.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.internal.UnsubscribeRequest;

public class UnsubscribeRequestCreator implements Parcelable.Creator {
   public static void writeUnsubscribeRequest(UnsubscribeRequest request, Parcel parcel, int flags) {
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, request.aAD);
      // Binders: id 2 comes from UH() and id 3 from UE(). The reader calls them firstBinder and
      // secondBinder.
      SafeParcelWriter.writeIBinder(parcel, 2, request.UH(), false);
      SafeParcelWriter.writeIBinder(parcel, 3, request.UE(), false);
      // Only this PendingIntent write takes flags, which are passed on to its own parcelling.
      SafeParcelWriter.writeParcelable(parcel, 4, request.cay, flags, false);
      SafeParcelWriter.writeInt(parcel, 5, request.caz);
      // Strings: id 6 comes from cam and id 7 from caq, read back as firstString and secondString.
      SafeParcelWriter.writeString(parcel, 6, request.cam, false);
      SafeParcelWriter.writeString(parcel, 7, request.caq, false);
      SafeParcelWriter.writeBoolean(parcel, 8, request.cat);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public UnsubscribeRequest readUnsubscribeRequest(Parcel parcel) {
      String secondString = null;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int versionCode = 0;
      String firstString = null;
      PendingIntent pendingIntent = null;
      int intValue = 0;
      IBinder secondBinder = null;
      IBinder firstBinder = null;
      boolean flag = false;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            firstBinder = SafeParcelReader.readIBinder(parcel, header);
            break;
         case 3:
            secondBinder = SafeParcelReader.readIBinder(parcel, header);
            break;
         case 4:
            // Decoded with PendingIntent.CREATOR, matching the writeParcelable at id 4.
            pendingIntent = (PendingIntent)SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            break;
         case 5:
            intValue = SafeParcelReader.readInt(parcel, header);
            break;
         case 6:
            firstString = SafeParcelReader.createString(parcel, header);
            break;
         case 7:
            secondString = SafeParcelReader.createString(parcel, header);
            break;
         case 8:
            flag = SafeParcelReader.readBoolean(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // The position must match end exactly; any overrun throws ParcelReadException.
      if (parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         // Argument order follows ids 1 to 8.
         return new UnsubscribeRequest(versionCode, firstBinder, secondBinder, pendingIntent, intValue, firstString, secondString, flag);
      }
   }

   public UnsubscribeRequest[] newUnsubscribeRequestArray(int size) {
      return new UnsubscribeRequest[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.readUnsubscribeRequest(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newUnsubscribeRequestArray(size);
   }
}
