/*
 * Parcels ProvideContentRequest as tagged fields with ids 1 to 6. Here the version code is field
 * 1, not 1000 as in the message types. The writer emits a version code, three binders, a
 * SharedContent list and a long. The reader collects them by id and builds the request only if it
 * reaches the object end exactly.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.sharing.SharedContent;
import com.google.android.gms.nearby.sharing.internal.ProvideContentRequest;

import java.util.ArrayList;

public class ProvideContentRequestCreator implements Parcelable.Creator {
   public static void writeProvideContentRequest(ProvideContentRequest request, Parcel parcel, int flags) {
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, request.versionCode);
      // Binders by id: 2 is caI, 3 is UP() and 6 is UE(). The reader names them firstBinder,
      // secondBinder and thirdBinder in that id order.
      SafeParcelWriter.writeIBinder(parcel, 2, request.caI, false);
      SafeParcelWriter.writeIBinder(parcel, 3, request.UP(), false);
      SafeParcelWriter.writeTypedList(parcel, 4, request.caK, false);
      // The long goes under id 5, between the list and the last binder. Changing any id here needs
      // the same change in readProvideContentRequest.
      SafeParcelWriter.writeLong(parcel, 5, request.caL);
      SafeParcelWriter.writeIBinder(parcel, 6, request.UE(), false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public ProvideContentRequest readProvideContentRequest(Parcel parcel) {
      IBinder thirdBinder = null;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int versionCode = 0;
      long longValue = 0L;
      ArrayList contents = null;
      IBinder secondBinder = null;
      IBinder firstBinder = null;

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
            contents = SafeParcelReader.createTypedList(parcel, header, SharedContent.CREATOR);
            break;
         case 5:
            longValue = SafeParcelReader.readLong(parcel, header);
            break;
         case 6:
            thirdBinder = SafeParcelReader.readIBinder(parcel, header);
            break;
         default:
            // Unknown ids are skipped, so extra fields from another writer are tolerated.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      if (parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         // Constructor order follows the ids: version, binders 2 and 3, list, long, then binder 6.
         return new ProvideContentRequest(versionCode, firstBinder, secondBinder, contents, longValue, thirdBinder);
      }
   }

   public ProvideContentRequest[] newProvideContentRequestArray(int size) {
      return new ProvideContentRequest[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.readProvideContentRequest(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newProvideContentRequestArray(size);
   }
}
