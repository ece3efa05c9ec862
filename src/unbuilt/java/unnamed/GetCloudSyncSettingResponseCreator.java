/*
 * Converts GetCloudSyncSettingResponse to and from a Parcel as a header-framed record: tag 1 is
 * versionCode, tag 2 is statusCode and tag 3 is the enabled boolean. writeToParcel wraps the three
 * writes in beginObjectHeader and finishObjectHeader. readFromParcel loops by tag until it reaches
 * the bound from validateObjectHeader. The Creator overrides only delegate.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.GetCloudSyncSettingResponse;

public class GetCloudSyncSettingResponseCreator implements Parcelable.Creator {
	
	public GetCloudSyncSettingResponseCreator() {}
	
	
	public static void writeToParcel(GetCloudSyncSettingResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeBoolean(parcel, 3, response.enabled);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	/**
	 * A record holding only tag 3 set to true yields (0, 0, true), because the ints keep their
	 * zero defaults.
	 */
	public GetCloudSyncSettingResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		boolean enabled = false;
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
				enabled = SafeParcelReader.readBoolean(parcel, header);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		// A read that ended past end causes the record to be rejected rather than returned.
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetCloudSyncSettingResponse(versionCode, statusCode, enabled);
		}
	}
	
	public GetCloudSyncSettingResponse[] createArray(int size) {
		return new GetCloudSyncSettingResponse[size];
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
