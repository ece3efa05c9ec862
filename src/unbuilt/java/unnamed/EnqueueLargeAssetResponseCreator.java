/*
 * Converts EnqueueLargeAssetResponse to and from a Parcel as a header-framed record: tag 1 is the
 * aAD int, tag 2 is statusCode and tag 3 is the nested cjw parcelable. writeToParcel forwards its
 * flags to the nested write. readFromParcel rebuilds tag 3 through
 * LargeAssetQueueEntryParcelable.CREATOR. The Creator overrides only delegate to the typed reader
 * and the typed array factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.EnqueueLargeAssetResponse;
import com.google.android.gms.wearable.internal.LargeAssetQueueEntryParcelable;

public class EnqueueLargeAssetResponseCreator implements Parcelable.Creator {

	public EnqueueLargeAssetResponseCreator() {}

	
	public static void writeToParcel(EnqueueLargeAssetResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.aAD);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeParcelable(parcel, 3, response.cjw, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}

	/**
	 * The order of fields in the stream does not matter. If tag 3 appears twice, the second value
	 * wins, and if tag 3 is absent the entry stays null.
	 */
	public EnqueueLargeAssetResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		LargeAssetQueueEntryParcelable entry = null;
		int versionCode = 0;
		
		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
			case 1:
				versionCode = SafeParcelReader.readInt(parcel, header);
				break;
			case 2:
				statusCode = SafeParcelReader.readInt(parcel, header);
				break;
			case 3:
				entry = (LargeAssetQueueEntryParcelable)SafeParcelReader.createParcelable(parcel, header, LargeAssetQueueEntryParcelable.CREATOR);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		// Any position past end means a read overran the record, and the record is then refused
		// rather than returned.
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new EnqueueLargeAssetResponse(versionCode, statusCode, entry);
		}
	}

	
	public EnqueueLargeAssetResponse[] createArray(int size) {
		return new EnqueueLargeAssetResponse[size];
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
