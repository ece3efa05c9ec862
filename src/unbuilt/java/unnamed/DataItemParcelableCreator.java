/*
 * Converts DataItemParcelable to and from a Parcel as a header-framed record with these tagged
 * fields: tag 1 is the aAD int, tag 2 the getUri() Uri, tag 4 the WJ() Bundle and tag 5 the
 * getData() byte array. writeToParcel passes its flags on to the nested Uri write. readFromParcel
 * rebuilds the object from whatever tags appear before the header's end bound. The two Creator
 * overrides forward to the typed methods.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.DataItemParcelable;

public class DataItemParcelableCreator implements Parcelable.Creator {
	
	public DataItemParcelableCreator() {}
	
	
	public static void writeToParcel(DataItemParcelable parcelable, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, parcelable.aAD);
		SafeParcelWriter.writeParcelable(parcel, 2, parcelable.getUri(), flags, false);
		SafeParcelWriter.writeBundle(parcel, 4, parcelable.WJ(), false);
		SafeParcelWriter.writeByteArray(parcel, 5, parcelable.getData(), false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	public DataItemParcelable readFromParcel(Parcel parcel) {
		byte[] data = null;
		
		int end = SafeParcelReader.validateObjectHeader(parcel);
		Bundle bundle = null;
		Uri uri = null;
		int versionCode = 0;
		
		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
			case 1:
				versionCode = SafeParcelReader.readInt(parcel, header);
				break;
			case 2:
				uri = (Uri)SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
				break;
			// Tag 3 is never written here and is read like any unknown tag: it is skipped, so no
			// constructor argument depends on it.
			case 3:
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
				break;
			case 4:
				bundle = SafeParcelReader.createBundle(parcel, header);
				break;
			case 5:
				data = SafeParcelReader.createByteArray(parcel, header);
			}
		}
		
		// The loop exits once the position reaches end, so a mismatch here means a field read went
		// past the record, and the record is rejected.
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new DataItemParcelable(versionCode, uri, bundle, data);
		}
	}
	
	public DataItemParcelable[] createArray(int size) {
		return new DataItemParcelable[size];
	}
	
	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.readFromParcel(parcel);
	}
	
	@Override
	public Object[] newArray(int size) {
		return this.createArray(size);
	}
	
}
