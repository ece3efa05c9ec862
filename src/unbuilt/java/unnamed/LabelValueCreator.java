/*
 * Converts LabelValue to and from the safe-parcel layout: a version under id 1, the label under id
 * 2 and the value under id 3, in an object header. createLabelValue reads fields by id up to the
 * header's end and constructs the pair.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.wobs.LabelValue;

public class LabelValueCreator implements Parcelable.Creator{
   public static void writeToParcel(LabelValue labelValue, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, labelValue.getVersionCode());
      // Label and value are separate string fields, so either can be null independently.
      SafeParcelWriter.writeString(parcel, 2, labelValue.label, false);
      SafeParcelWriter.writeString(parcel, 3, labelValue.value, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createLabelValue(parcel);
   }

   public LabelValue createLabelValue(Parcel parcel) {
      // Each string stays null when its id is absent; a parcel with only id 2 gives a label with a
      // null value.
      String value = null;
      int end = SafeParcelReader.readObjectEnd(parcel);
      int versionCode = 0;
      String label = null;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Unknown ids are skipped rather than rejected.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            label = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            value = SafeParcelReader.createString(parcel, header);
            break;
         }
      }

      // Ending beyond end, such as 28 against an end of 24, rejects the parcel.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new LabelValue(versionCode, label, value);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newLabelValueArray(size);
   }

   public LabelValue[] newLabelValueArray(int size) {
      return new LabelValue[size];
   }
}
