/*
 * Converts GetConfigResponse to and from a Parcel as a header-framed record: tag 1 is versionCode,
 * tag 2 is statusCode and tag 3 is the nested cjD ConnectionConfiguration. writeToParcel forwards
 * its flags to the nested write. readFromParcel rebuilds tag 3 through
 * ConnectionConfiguration.CREATOR. The Creator overrides forward to the typed reader and the typed
 * array factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.ConnectionConfiguration;
import com.google.android.gms.wearable.internal.GetConfigResponse;

public class GetConfigResponseCreator implements Parcelable.Creator {
	
	public GetConfigResponseCreator() {}
	
	
	public static void writeToParcel(GetConfigResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeParcelable(parcel, 3, response.cjD, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	/**
	 * Tags are matched by id, so their order in the stream does not matter. A repeated tag 3
	 * replaces the earlier configuration, and an absent tag 3 leaves it null.
	 */
	public GetConfigResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		ConnectionConfiguration configuration = null;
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
				configuration = (ConnectionConfiguration)SafeParcelReader.createParcelable(parcel, header, ConnectionConfiguration.CREATOR);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		// The loop stops once the position reaches end, so a mismatch here means a read overran
		// the record.
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetConfigResponse(versionCode, statusCode, configuration);
		}
	}
	
	public GetConfigResponse[] createArray(int size) {
		return new GetConfigResponse[size];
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
