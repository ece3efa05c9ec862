/*
 * Converts GetConfigsResponse to and from a Parcel as a header-framed record: tag 1 is
 * versionCode, tag 2 is statusCode and tag 3 is the cjE array, written with writeTypedArray and
 * the caller's flags. Reading rebuilds that array through ConnectionConfiguration.CREATOR and
 * casts it to ConnectionConfiguration[]. The Creator overrides only delegate to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.ConnectionConfiguration;
import com.google.android.gms.wearable.internal.GetConfigsResponse;

public class GetConfigsResponseCreator implements Parcelable.Creator {

	public GetConfigsResponseCreator() {}

	public static void writeToParcel(GetConfigsResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeTypedArray(parcel, 3, response.cjE, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}

	public GetConfigsResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		// This stays null when tag 3 is missing, so the response can carry a null array rather
		// than an empty one.
		ConnectionConfiguration[] configurations = null;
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
				configurations = (ConnectionConfiguration[])SafeParcelReader.createTypedArray(parcel, header, ConnectionConfiguration.CREATOR);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		// The record is rejected when the last field read carried the position past end.
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetConfigsResponse(versionCode, statusCode, configurations);
		}
	}

	
	public GetConfigsResponse[] createArray(int size) {
		return new GetConfigsResponse[size];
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
