/*
 * Converts DeleteDataItemsResponse to and from a Parcel as a header-framed record of three int
 * fields: tag 1 is versionCode, tag 2 is statusCode and tag 3 is cjv. The static writer places the
 * three writes between beginObjectHeader and finishObjectHeader, and passes the saved header
 * position to the finishing call. The reader loops by tag up to the end bound, then checks that it
 * stopped exactly on that bound.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.DeleteDataItemsResponse;

public class DeleteDataItemsResponseCreator implements Parcelable.Creator {

	public DeleteDataItemsResponseCreator() {}

	public static void writeToParcel(DeleteDataItemsResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeInt(parcel, 3, response.cjv);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}


	public DeleteDataItemsResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		// Missing tags keep these zero defaults, so a record holding only tag 2 with the value 7
		// yields (0, 7, 0).
		int numDeleted = 0;
		int statusCode = 0;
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
				numDeleted = SafeParcelReader.readInt(parcel, header);
				break;
			// Tags other than 1 to 3 are skipped, so extra fields in a record do not stop the
			// read.
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new DeleteDataItemsResponse(versionCode, statusCode, numDeleted);
		}
	}


	public DeleteDataItemsResponse[] createArray(int size) {
		return new DeleteDataItemsResponse[size];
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
