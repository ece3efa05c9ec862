/*
 * Converts GetInstrumentsRequest to and from the safe-parcel layout: a version under id 1 and an
 * int array under id 2, framed by an object header. The reader collects fields by id up to the
 * header's end and fails if a field runs past it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.firstparty.GetInstrumentsRequest;

public class GetInstrumentsRequestCreator implements Parcelable.Creator{
   public static void writeToParcel(GetInstrumentsRequest getInstrumentsRequest, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, getInstrumentsRequest.getVersionCode());
      // The int array keeps its order and length through the write and read pair.
      SafeParcelWriter.writeIntArray(parcel, 2, getInstrumentsRequest.ciq, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createGetInstrumentsRequest(parcel);
   }

   public GetInstrumentsRequest createGetInstrumentsRequest(Parcel parcel) {
      int end = SafeParcelReader.readObjectEnd(parcel);
      int versionCode = 0;
      // Remains null when id 2 is missing, which differs from an empty array sent explicitly.
      int[] values = null;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            values = SafeParcelReader.readIntArray(parcel, header);
            break;
         }
      }

      // The loop stops at or after end; any position beyond it, such as 52 against an end of 48,
      // throws ParcelReadException.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new GetInstrumentsRequest(versionCode, values);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newGetInstrumentsRequestArray(size);
   }

   public GetInstrumentsRequest[] newGetInstrumentsRequestArray(int size) {
      return new GetInstrumentsRequest[size];
   }
}
