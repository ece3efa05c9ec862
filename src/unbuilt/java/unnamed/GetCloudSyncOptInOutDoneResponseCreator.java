/*
 * Converts GetCloudSyncOptInOutDoneResponse to and from a Parcel as a header-framed record: tag 1
 * is versionCode, tag 2 is statusCode and tag 3 is the cjA boolean. writeToParcel places the three
 * writes between beginObjectHeader and finishObjectHeader. readFromParcel reads the tags in
 * whatever order they occur, up to the end bound. The Creator overrides only delegate.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.GetCloudSyncOptInOutDoneResponse;

public class GetCloudSyncOptInOutDoneResponseCreator implements Parcelable.Creator {
	
	public GetCloudSyncOptInOutDoneResponseCreator() {}
	
	
	public static void writeToParcel(GetCloudSyncOptInOutDoneResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeBoolean(parcel, 3, response.cjA);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	public GetCloudSyncOptInOutDoneResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		// This stays false when tag 3 is absent, so a missing field cannot be told apart from an
		// explicit false.
		boolean done = false;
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
				done = SafeParcelReader.readBoolean(parcel, header);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		// The record is refused when a read ended past end rather than exactly on it.
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetCloudSyncOptInOutDoneResponse(versionCode, statusCode, done);
		}
	}
	
	public GetCloudSyncOptInOutDoneResponse[] createArray(int size) {
		return new GetCloudSyncOptInOutDoneResponse[size];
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
