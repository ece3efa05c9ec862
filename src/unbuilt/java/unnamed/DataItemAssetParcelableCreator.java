/*
 * Converts DataItemAssetParcelable to and from a Parcel as a header-framed record with three
 * tagged fields: tag 1 is the aAD int, tag 2 is the getId() string and tag 3 is the WI() string.
 * The static writeToParcel places these fields between beginObjectHeader and finishObjectHeader.
 * readFromParcel walks the fields back by tag until it reaches the end bound that the header check
 * returns. The two Parcelable.Creator overrides only forward to the typed reader and the typed
 * array factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.DataItemAssetParcelable;

public class DataItemAssetParcelableCreator implements Parcelable.Creator {
	
	public DataItemAssetParcelableCreator() {}
	
	
	public static void writeToParcel(DataItemAssetParcelable parcelable, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, parcelable.aAD);
		SafeParcelWriter.writeString(parcel, 2, parcelable.getId(), false);
		SafeParcelWriter.writeString(parcel, 3, parcelable.WI(), false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	/**
	 * Tags are matched by id, not by position, and a repeated tag overwrites the earlier value. A
	 * record holding only tag 1 with the value 3 yields (3, null, null).
	 */
	public DataItemAssetParcelable readFromParcel(Parcel parcel) {
		String dataItemKey = null;
		
		int end = SafeParcelReader.validateObjectHeader(parcel);
		String id = null;
		int versionCode = 0;
		
		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
			case 1:
				versionCode = SafeParcelReader.readInt(parcel, header);
				break;
			case 2:
				id = SafeParcelReader.createString(parcel, header);
				break;
			case 3:
				dataItemKey = SafeParcelReader.createString(parcel, header);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new DataItemAssetParcelable(versionCode, id, dataItemKey);
		}
	}
	
	public DataItemAssetParcelable[] createArray(int size) {
		return new DataItemAssetParcelable[size];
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
