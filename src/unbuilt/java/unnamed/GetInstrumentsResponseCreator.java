/*
 * Converts GetInstrumentsResponse to and from the safe-parcel layout: a version under id 1, a
 * string array under id 2 and an array of byte arrays under id 3, inside an object header.
 * createGetInstrumentsResponse reads them by id until the header's end and constructs the response
 * with arguments in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.firstparty.GetInstrumentsResponse;

public class GetInstrumentsResponseCreator implements Parcelable.Creator{
   public static void writeToParcel(GetInstrumentsResponse getInstrumentsResponse, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, getInstrumentsResponse.getVersionCode());
      // cir and cis are written as two separate arrays, each under its own id.
      SafeParcelWriter.writeStringArray(parcel, 2, getInstrumentsResponse.cir, false);
      SafeParcelWriter.writeByteArrayArray(parcel, 3, getInstrumentsResponse.cis, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createGetInstrumentsResponse(parcel);
   }

   public GetInstrumentsResponse createGetInstrumentsResponse(Parcel parcel) {
      // Both arrays stay null when their ids are absent.
      String[] strings = null;
      int end = SafeParcelReader.readObjectEnd(parcel);
      int versionCode = 0;
      byte[][] byteArrays = (byte[][])null;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Unknown ids are skipped so extra fields do not stop decoding.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            strings = SafeParcelReader.readStringArray(parcel, header);
            break;
         case 3:
            byteArrays = SafeParcelReader.readByteArrayArray(parcel, header);
            break;
         }
      }

      if(parcel.dataPosition() != end) {
         // Landing past end, for instance at 96 when end is 90, shows the last field overran the
         // object, so the parcel is rejected.
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new GetInstrumentsResponse(versionCode, strings, byteArrays);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newGetInstrumentsResponseArray(size);
   }

   public GetInstrumentsResponse[] newGetInstrumentsResponseArray(int size) {
      return new GetInstrumentsResponse[size];
   }
}
