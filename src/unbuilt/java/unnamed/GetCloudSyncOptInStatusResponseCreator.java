/*
 * Converts GetCloudSyncOptInStatusResponse to and from a Parcel as a header-framed record with
 * four tags: tag 1 is versionCode, tag 2 is statusCode, tag 3 is the cjB boolean and tag 4 is the
 * cjC boolean. The writer emits them in tag order inside the header pair. The reader matches each
 * tag by id until it reaches the end bound, then builds the response. The Creator overrides
 * forward to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.GetCloudSyncOptInStatusResponse;

public class GetCloudSyncOptInStatusResponseCreator implements Parcelable.Creator {
	
	public GetCloudSyncOptInStatusResponseCreator() {}
	
	
	public static void writeToParcel(GetCloudSyncOptInStatusResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeBoolean(parcel, 3, response.cjB);
		SafeParcelWriter.writeBoolean(parcel, 4, response.cjC);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	/**
	 * Because the booleans are keyed by tag, a record with tag 4 set to true ahead of tag 3 still
	 * fills each one correctly. A record with only tag 4 set to true yields (0, 0, false, true).
	 */
	public GetCloudSyncOptInStatusResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		boolean optInOutDone = false;
		boolean optedIn = false;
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
				optInOutDone = SafeParcelReader.readBoolean(parcel, header);
				break;
			case 4:
				optedIn = SafeParcelReader.readBoolean(parcel, header);
				break;
			// Tags beyond 4 are skipped, so extra fields in a record do not stop the read.
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetCloudSyncOptInStatusResponse(versionCode, statusCode, optInOutDone, optedIn);
		}
	}
	
	public GetCloudSyncOptInStatusResponse[] createArray(int size) {
		return new GetCloudSyncOptInStatusResponse[size];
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
