/*
 * Parcels MessageFilter through the same tagged layout. The writer stores two typed lists, a
 * boolean and a version code under ids 1, 2, 3 and 1000. The reader rebuilds them by id, leaving
 * absent lists null and the boolean false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.devices.NearbyDeviceFilter;
import com.google.android.gms.nearby.messages.internal.MessageType;

import java.util.ArrayList;

public class MessageFilterCreator implements Parcelable.Creator {
   public static void writeMessageFilter(MessageFilter filter, Parcel parcel, int flags) {
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      // Up() goes out as field 1 and is read back as a MessageType list; Ur() goes out as field 2
      // and becomes a NearbyDeviceFilter list.
      SafeParcelWriter.writeTypedList(parcel, 1, filter.Up(), false);
      // The version code uses id 1000, kept apart from the data ids.
      SafeParcelWriter.writeInt(parcel, 1000, filter.aAD);
      SafeParcelWriter.writeTypedList(parcel, 2, filter.Ur(), false);
      SafeParcelWriter.writeBoolean(parcel, 3, filter.Uq());
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public MessageFilter readMessageFilter(Parcel parcel) {
      boolean flag = false;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int versionCode = 0;
      ArrayList messageTypes = null;
      ArrayList deviceFilters = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            messageTypes = SafeParcelReader.createTypedList(parcel, header, MessageType.CREATOR);
            break;
         case 2:
            deviceFilters = SafeParcelReader.createTypedList(parcel, header, NearbyDeviceFilter.CREATOR);
            break;
         case 3:
            flag = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 1000:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         default:
            // Skipping unrecognized ids lets a writer add fields without breaking this reader.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // The loop exits only once the position reaches or passes end. Anything other than an exact
      // match means the last field overran the object.
      if (parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new MessageFilter(versionCode, messageTypes, deviceFilters, flag);
      }
   }

   public MessageFilter[] newMessageFilterArray(int size) {
      return new MessageFilter[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.readMessageFilter(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newMessageFilterArray(size);
   }
}
