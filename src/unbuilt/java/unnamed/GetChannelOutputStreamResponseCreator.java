/*
 * Converts GetChannelOutputStreamResponse to and from a Parcel as a header-framed record: tag 1 is
 * versionCode, tag 2 is statusCode and tag 3 is the cjz ParcelFileDescriptor. The static writer
 * places the three writes between the header calls. The reader dispatches on each tag until it
 * reaches the end bound and rebuilds the descriptor with ParcelFileDescriptor.CREATOR. The Creator
 * overrides forward to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.GetChannelOutputStreamResponse;

public class GetChannelOutputStreamResponseCreator implements Parcelable.Creator {

	public GetChannelOutputStreamResponseCreator() {}

	
	/**
	 * The flags argument reaches only the nested descriptor write; the int fields do not use it.
	 */
	public static void writeToParcel(GetChannelOutputStreamResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeParcelable(parcel, 3, response.cjz, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}

	/**
	 * A record holding tag 1 with the value 1 and tag 3, but no tag 2, leaves statusCode at its
	 * default of 0.
	 */
	public GetChannelOutputStreamResponse readFromParcel(Parcel parcel) {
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
			// Unknown tags are skipped rather than treated as errors.
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetChannelOutputStreamResponse(versionCode, statusCode, fileDescriptor);
		}
	}

	
	public GetChannelOutputStreamResponse[] createArray(int size) {
		return new GetChannelOutputStreamResponse[size];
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
