/*
 * Converts GetBuyFlowInitializationTokenResponse to and from the safe-parcel layout, with a
 * version int under id 1 and one byte array under id 2. writeToParcel frames both fields in an
 * object header. createGetBuyFlowInitializationTokenResponse reads fields by id until that
 * header's end, then constructs the response.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.firstparty.GetBuyFlowInitializationTokenResponse;

public class GetBuyFlowInitializationTokenResponseCreator implements Parcelable.Creator{
   public static void writeToParcel(GetBuyFlowInitializationTokenResponse getBuyFlowInitializationTokenResponse, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, getBuyFlowInitializationTokenResponse.getVersionCode());
      SafeParcelWriter.writeByteArray(parcel, 2, getBuyFlowInitializationTokenResponse.cip, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createGetBuyFlowInitializationTokenResponse(parcel);
   }

   public GetBuyFlowInitializationTokenResponse createGetBuyFlowInitializationTokenResponse(Parcel parcel) {
      int end = SafeParcelReader.readObjectEnd(parcel);
      int versionCode = 0;
      // Stays null if id 2 is absent, so the response is still built, with no payload.
      byte[] bytes = null;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Unknown ids are passed over rather than treated as errors.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            bytes = SafeParcelReader.readByteArray(parcel, header);
            break;
         }
      }

      // Overrunning end, such as end 40 with the position left at 44, rejects the whole parcel.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new GetBuyFlowInitializationTokenResponse(versionCode, bytes);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newGetBuyFlowInitializationTokenResponseArray(size);
   }

   /**
    * Returns a length-size array of nulls, as Parcelable.Creator requires.
    */
   public GetBuyFlowInitializationTokenResponse[] newGetBuyFlowInitializationTokenResponseArray(int size) {
      return new GetBuyFlowInitializationTokenResponse[size];
   }
}
