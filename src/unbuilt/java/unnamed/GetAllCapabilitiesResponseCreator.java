/*
 * Converts GetAllCapabilitiesResponse to and from a Parcel as a header-framed record: tag 1 is
 * versionCode, tag 2 is statusCode and tag 3 is the cjx list, written with writeTypedList. Reading
 * rebuilds that list with CapabilityInfoParcelable.CREATOR and gathers the elements into a raw
 * ArrayList, which is passed straight to the constructor. The Creator overrides forward to the
 * typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.CapabilityInfoParcelable;
import com.google.android.gms.wearable.internal.GetAllCapabilitiesResponse;

import java.util.ArrayList;

public class GetAllCapabilitiesResponseCreator implements Parcelable.Creator {

	public GetAllCapabilitiesResponseCreator() {}

	public static void writeToParcel(GetAllCapabilitiesResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeTypedList(parcel, 3, response.cjx, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}

	public GetAllCapabilitiesResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		// This stays null when tag 3 is absent, so the constructed response can hold a null list
		// rather than an empty one.
		ArrayList capabilities = null;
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
				capabilities = SafeParcelReader.createTypedList(parcel, header, CapabilityInfoParcelable.CREATOR);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		// This rejects a record whose last field read went past the bound from
		// validateObjectHeader, instead of returning partly read data.
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetAllCapabilitiesResponse(versionCode, statusCode, capabilities);
		}
	}

	
	public GetAllCapabilitiesResponse[] createArray(int size) {
		return new GetAllCapabilitiesResponse[size];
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
