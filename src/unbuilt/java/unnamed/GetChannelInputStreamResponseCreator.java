/*
 * Converts GetChannelInputStreamResponse to and from a Parcel as a header-framed record: tag 1 is
 * versionCode, tag 2 is statusCode and tag 3 is the cjz ParcelFileDescriptor. writeToParcel
 * forwards the caller's flags to the nested descriptor write. readFromParcel rebuilds the
 * descriptor with ParcelFileDescriptor.CREATOR. The Creator overrides only delegate.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.GetChannelInputStreamResponse;

public class GetChannelInputStreamResponseCreator implements Parcelable.Creator {

	public GetChannelInputStreamResponseCreator() {}

	
	public static void writeToParcel(GetChannelInputStreamResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeParcelable(parcel, 3, response.cjz, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}

	/**
	 * Fields are filled in the order their tags occur in the stream. When the descriptor tag is
	 * missing, the response gets null, so code using the result must allow for that.
	 */
	public GetChannelInputStreamResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		ParcelFileDescriptor fileDescriptor = null;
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
				fileDescriptor = (ParcelFileDescriptor)SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		// Any position other than end means the loop overran the record, and this is reported with
		// ParcelReadException instead of a response.
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetChannelInputStreamResponse(versionCode, statusCode, fileDescriptor);
		}
	}

	
	public GetChannelInputStreamResponse[] createArray(int size) {
		return new GetChannelInputStreamResponse[size];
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
