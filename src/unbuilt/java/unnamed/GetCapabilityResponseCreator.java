/*
 * Converts GetCapabilityResponse to and from a Parcel as a header-framed record: tag 1 is
 * versionCode, tag 2 is statusCode and tag 3 is the single cjy parcelable. writeToParcel saves the
 * header position, writes the three fields and then hands that position to finishObjectHeader.
 * readFromParcel walks the tags until it reaches the end bound. The Creator overrides delegate to
 * the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.CapabilityInfoParcelable;
import com.google.android.gms.wearable.internal.GetCapabilityResponse;

public class GetCapabilityResponseCreator implements Parcelable.Creator {
	
	public GetCapabilityResponseCreator() {}
	
	
	public static void writeToParcel(GetCapabilityResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeParcelable(parcel, 3, response.cjy, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	/**
	 * A record holding only tags 1 and 2, with the values 1 and 0, yields (1, 0, null), because
	 * the capability keeps its null default.
	 */
	public GetCapabilityResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		CapabilityInfoParcelable capability = null;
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
				capability = (CapabilityInfoParcelable)SafeParcelReader.createParcelable(parcel, header, CapabilityInfoParcelable.CREATOR);
				break;
			// Unrecognised tags are skipped, which keeps the loop moving toward end.
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetCapabilityResponse(versionCode, statusCode, capability);
		}
	}
	
	public GetCapabilityResponse[] createArray(int size) {
		return new GetCapabilityResponse[size];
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
