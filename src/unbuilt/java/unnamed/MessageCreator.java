/*
 * Converts Message objects to and from a field-tagged parcel layout. writeMessage opens an object
 * header, writes each field under a numeric id, and closes the header. readMessage walks the field
 * headers up to the recorded end and assigns each value by its id. Because fields are matched by
 * id, their order in the parcel does not matter, and a missing field keeps its default of null or
 * 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.devices.NearbyDevice;

public class MessageCreator implements Parcelable.Creator {
   public static void writeMessage(Message message, Parcel parcel, int flags) {
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      // Field ids are 1 for bytes, 2 for type, 3 for namespace, 4 for devices and 1000 for the
      // version code; readMessage must use the same numbers.
      SafeParcelWriter.writeByteArray(parcel, 1, message.Un(), false);
      SafeParcelWriter.writeInt(parcel, 1000, message.versionCode);
      SafeParcelWriter.writeString(parcel, 2, message.getType(), false);
      SafeParcelWriter.writeString(parcel, 3, message.getNamespace(), false);
      SafeParcelWriter.writeTypedArray(parcel, 4, message.Uo(), flags, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public Message readMessage(Parcel parcel) {
      byte[] content = null;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int versionCode = 0;
      String type = null;
      String namespace = null;
      NearbyDevice[] devices = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            content = SafeParcelReader.createByteArray(parcel, header);
            break;
         case 2:
            type = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            namespace = SafeParcelReader.createString(parcel, header);
            break;
         case 4:
            devices = (NearbyDevice[])SafeParcelReader.createTypedArray(parcel, header, NearbyDevice.CREATOR);
            break;
         case 1000:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         default:
            // Unknown ids are skipped, so parcels that carry extra fields still decode.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Reading must stop exactly at end. A field that ran past it throws ParcelReadException.
      if (parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         // The constructor takes namespace before type, the reverse of their field ids.
         return new Message(versionCode, content, namespace, type, devices);
      }
   }

   public Message[] newMessageArray(int size) {
      return new Message[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.readMessage(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newMessageArray(size);
   }
}
