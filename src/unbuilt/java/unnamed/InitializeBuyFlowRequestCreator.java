/*
 * Converts InitializeBuyFlowRequest to and from the safe-parcel layout: a version under id 1 and
 * an array of byte arrays under id 2, inside an object header. The reader gathers fields by id
 * until the header's end and then builds the request.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.firstparty.InitializeBuyFlowRequest;

public class InitializeBuyFlowRequestCreator implements Parcelable.Creator{
   public static void writeToParcel(InitializeBuyFlowRequest initializeBuyFlowRequest, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, initializeBuyFlowRequest.getVersionCode());
      // The nested byte arrays are written as one field, so they are read back together by
      // readByteArrayArray.
      SafeParcelWriter.writeByteArrayArray(parcel, 2, initializeBuyFlowRequest.cit, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createInitializeBuyFlowRequest(parcel);
   }

   public InitializeBuyFlowRequest createInitializeBuyFlowRequest(Parcel parcel) {
      int end = SafeParcelReader.readObjectEnd(parcel);
      int versionCode = 0;
      // Stays null if id 2 never appears.
      byte[][] byteArrays = (byte[][])null;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Unknown ids are skipped, keeping parcels with extra fields readable.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            byteArrays = SafeParcelReader.readByteArrayArray(parcel, header);
            break;
         }
      }

      // A position past end, such as 36 against an end of 32, means a field overran the object, so
      // decoding fails instead of returning the request.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new InitializeBuyFlowRequest(versionCode, byteArrays);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newInitializeBuyFlowRequestArray(size);
   }

   public InitializeBuyFlowRequest[] newInitializeBuyFlowRequestArray(int size) {
      return new InitializeBuyFlowRequest[size];
   }
}
