/*
 * Converts GetBuyFlowInitializationTokenRequest to and from the safe-parcel layout: a version int
 * under id 1 and two byte arrays under ids 2 and 3, wrapped in an object header. Reading walks
 * fields by id up to the header's end and rejects a parcel whose last field runs past it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.firstparty.GetBuyFlowInitializationTokenRequest;

public class GetBuyFlowInitializationTokenRequestCreator implements Parcelable.Creator{
   public static void writeToParcel(GetBuyFlowInitializationTokenRequest getBuyFlowInitializationTokenRequest, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, getBuyFlowInitializationTokenRequest.getVersionCode());
      // cin and cio go under ids 2 and 3, and the reader maps those ids back to the constructor's
      // second and third arguments.
      SafeParcelWriter.writeByteArray(parcel, 2, getBuyFlowInitializationTokenRequest.cin, false);
      SafeParcelWriter.writeByteArray(parcel, 3, getBuyFlowInitializationTokenRequest.cio, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createGetBuyFlowInitializationTokenRequest(parcel);
   }

   public GetBuyFlowInitializationTokenRequest createGetBuyFlowInitializationTokenRequest(Parcel parcel) {
      // Either array stays null when its id is absent, and the version then stays 0.
      byte[] secondBytes = null;
      int end = SafeParcelReader.readObjectEnd(parcel);
      int versionCode = 0;
      byte[] firstBytes = null;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Skipping unknown ids lets parcels with fields this reader does not know still
            // decode.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            firstBytes = SafeParcelReader.readByteArray(parcel, header);
            break;
         case 3:
            secondBytes = SafeParcelReader.readByteArray(parcel, header);
            break;
         }
      }

      // A position beyond end means the last read consumed bytes outside this object, so the
      // parcel is rejected instead of returning partial data.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new GetBuyFlowInitializationTokenRequest(versionCode, firstBytes, secondBytes);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newGetBuyFlowInitializationTokenRequestArray(size);
   }

   public GetBuyFlowInitializationTokenRequest[] newGetBuyFlowInitializationTokenRequestArray(int size) {
      return new GetBuyFlowInitializationTokenRequest[size];
   }
}
