/*
 * Parcels Strategy as tagged fields: six settings under ids 1 to 6 (five ints and a boolean at id
 * 4) plus a version code under id 1000. readStrategy collects them by id, uses 0 or false as
 * defaults, and passes the version code first to the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.Strategy;

public class StrategyCreator implements Parcelable.Creator {
   public static void writeStrategy(Strategy strategy, Parcel parcel, int flags) {
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      // Fields are written in the order 1, 1000, 2 and so on. The reader does not depend on this
      // order because it dispatches on each header's id.
      SafeParcelWriter.writeInt(parcel, 1, strategy.bZP);
      SafeParcelWriter.writeInt(parcel, 1000, strategy.aAD);
      SafeParcelWriter.writeInt(parcel, 2, strategy.bZQ);
      SafeParcelWriter.writeInt(parcel, 3, strategy.bZR);
      SafeParcelWriter.writeBoolean(parcel, 4, strategy.bZS);
      // Uu() and Uv() supply ids 5 and 6, which are read back as field5 and field6.
      SafeParcelWriter.writeInt(parcel, 5, strategy.Uu());
      SafeParcelWriter.writeInt(parcel, 6, strategy.Uv());
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public Strategy readStrategy(Parcel parcel) {
      int field1 = 0;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int field2 = 0;
      int field3 = 0;
      boolean field4 = false;
      int field5 = 0;
      int field6 = 0;
      int versionCode = 0;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            field1 = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            field2 = SafeParcelReader.readInt(parcel, header);
            break;
         case 3:
            field3 = SafeParcelReader.readInt(parcel, header);
            break;
         case 4:
            field4 = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 5:
            field5 = SafeParcelReader.readInt(parcel, header);
            break;
         case 6:
            field6 = SafeParcelReader.readInt(parcel, header);
            break;
         case 1000:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         default:
            // Unknown ids are skipped, so a parcel with extra settings still yields a Strategy.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      if (parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         // The constructor takes the version code first, then fields 1 through 6 in id order.
         return new Strategy(versionCode, field1, field2, field3, field4, field5, field6);
      }
   }

   public Strategy[] newStrategyArray(int size) {
      return new Strategy[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.readStrategy(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newStrategyArray(size);
   }
}
