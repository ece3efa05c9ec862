/*
 * Parcels StopProvidingContentRequest with three tagged fields: the version code under id 1, the
 * long caL under id 2, and the binder from UE() under id 3. The reader scans field headers up to
 * the recorded end and keeps the defaults 0, 0 and null for any field that is absent.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.sharing.internal.StopProvidingContentRequest;

public class StopProvidingContentRequestCreator implements Parcelable.Creator {
   public static void writeStopProvidingContentRequest(StopProvidingContentRequest request, Parcel parcel, int flags) {
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, request.versionCode);
      // Field ids here are independent of those in ProvideContentRequest, where caL is id 5.
      SafeParcelWriter.writeLong(parcel, 2, request.caL);
      SafeParcelWriter.writeIBinder(parcel, 3, request.UE(), false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public StopProvidingContentRequest readStopProvidingContentRequest(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int versionCode = 0;
      long longValue = 0L;
      IBinder binder = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            longValue = SafeParcelReader.readLong(parcel, header);
            break;
         case 3:
            binder = SafeParcelReader.readIBinder(parcel, header);
            break;
         default:
            // Unknown field ids are skipped, which leaves the known values untouched.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Any position other than end after the loop means a field read crossed the object boundary,
      // and that throws.
      if (parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new StopProvidingContentRequest(versionCode, longValue, binder);
      }
   }

   public StopProvidingContentRequest[] newStopProvidingContentRequestArray(int size) {
      return new StopProvidingContentRequest[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.readStopProvidingContentRequest(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newStopProvidingContentRequestArray(size);
   }
}
