/*
 * Converts FrameMetadataParcel to and from the safe-parcel layout. writeToParcel writes six
 * numeric fields under ids 1 to 6 inside an object header. createFrameMetadataParcel reads them
 * back by id until the header's end offset, then builds the object with its arguments in id order.
 * The Parcelable.Creator methods delegate to these typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.internal.client.FrameMetadataParcel;

public class FrameMetadataParcelCreator implements Parcelable.Creator{
   /**
    * None of these primitive writes takes flags; values come directly from the object's fields.
    */
   public static void writeToParcel(FrameMetadataParcel frameMetadataParcel, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, frameMetadataParcel.versionCode);
      SafeParcelWriter.writeInt(parcel, 2, frameMetadataParcel.width);
      SafeParcelWriter.writeInt(parcel, 3, frameMetadataParcel.height);
      SafeParcelWriter.writeInt(parcel, 4, frameMetadataParcel.id);
      SafeParcelWriter.writeLong(parcel, 5, frameMetadataParcel.cgQ);
      SafeParcelWriter.writeInt(parcel, 6, frameMetadataParcel.rotation);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createFrameMetadataParcel(parcel);
   }

   public FrameMetadataParcel createFrameMetadataParcel(Parcel parcel) {
      // A field missing from the parcel stays 0, so a parcel holding only the version yields
      // width, height, id and rotation of 0.
      int rotation = 0;
      int end = SafeParcelReader.readObjectEnd(parcel);
      long longField5 = 0L;
      int id = 0;
      int height = 0;
      int width = 0;
      int versionCode = 0;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Unknown ids are skipped, so parcels with extra fields still decode.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            width = SafeParcelReader.readInt(parcel, header);
            break;
         case 3:
            height = SafeParcelReader.readInt(parcel, header);
            break;
         case 4:
            id = SafeParcelReader.readInt(parcel, header);
            break;
         case 5:
            // Id 5 is the only 64-bit field and must be read with readLong to match writeLong.
            longField5 = SafeParcelReader.readLong(parcel, header);
            break;
         case 6:
            rotation = SafeParcelReader.readInt(parcel, header);
            break;
         }
      }

      // A position past end, such as end 60 with the position at 64 after the last field, means a
      // read overran the object, so decoding fails.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new FrameMetadataParcel(versionCode, width, height, id, longField5, rotation);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newFrameMetadataParcelArray(size);
   }

   public FrameMetadataParcel[] newFrameMetadataParcelArray(int size) {
      return new FrameMetadataParcel[size];
   }
}
