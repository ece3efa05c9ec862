/*
 * Parcels ReceiveContentRequest. The writer stores a version code, three binders and a package
 * name under ids 1 to 5. The reader walks each field header up to the object end and assigns by
 * id. Absent fields stay null or 0, and overrunning the end throws ParcelReadException.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.sharing.internal.ReceiveContentRequest;

public class ReceiveContentRequestCreator implements Parcelable.Creator {
   public static void writeReceiveContentRequest(ReceiveContentRequest request, Parcel parcel, int flags) {
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, request.versionCode);
      // Binder ids: 2 is caI, 3 is UQ() and 5 is UE(). Field 4, between them, is the package name
      // string.
      SafeParcelWriter.writeIBinder(parcel, 2, request.caI, false);
      SafeParcelWriter.writeIBinder(parcel, 3, request.UQ(), false);
      SafeParcelWriter.writeString(parcel, 4, request.packageName, false);
      SafeParcelWriter.writeIBinder(parcel, 5, request.UE(), false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public ReceiveContentRequest readReceiveContentRequest(Parcel parcel) {
      IBinder thirdBinder = null;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int versionCode = 0;
      String packageName = null;
      IBinder secondBinder = null;
      // Locals are named in id order: firstBinder is id 2, secondBinder is id 3, thirdBinder is id
      // 5.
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
            packageName = SafeParcelReader.createString(parcel, header);
            break;
         case 5:
            thirdBinder = SafeParcelReader.readIBinder(parcel, header);
            break;
         default:
            // Fields with other ids are skipped rather than rejected.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      if (parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         // Arguments follow id order, so the package name comes between the second and third
         // binders.
         return new ReceiveContentRequest(versionCode, firstBinder, secondBinder, packageName, thirdBinder);
      }
   }

   public ReceiveContentRequest[] newReceiveContentRequestArray(int size) {
      return new ReceiveContentRequest[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.readReceiveContentRequest(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newReceiveContentRequestArray(size);
   }
}
