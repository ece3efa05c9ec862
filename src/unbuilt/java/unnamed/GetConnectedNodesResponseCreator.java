/*
 * Converts GetConnectedNodesResponse to and from a Parcel as a header-framed record: tag 1 is
 * versionCode, tag 2 is statusCode and tag 3 is the cjF list, written with writeTypedList. Reading
 * rebuilds each element with NodeParcelable.CREATOR into a raw ArrayList, which goes straight to
 * the constructor. The Creator overrides forward to the typed reader and the typed array factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.GetConnectedNodesResponse;
import com.google.android.gms.wearable.internal.NodeParcelable;

import java.util.ArrayList;

public class GetConnectedNodesResponseCreator implements Parcelable.Creator {

	public GetConnectedNodesResponseCreator() {}

	
	public static void writeToParcel(GetConnectedNodesResponse response, Parcel parcel, int flags) {
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, response.statusCode);
		SafeParcelWriter.writeTypedList(parcel, 3, response.cjF, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}

	/**
	 * A record holding only tag 2 with the value 0 yields (0, 0, null), because the node list
	 * keeps its null default.
	 */
	public GetConnectedNodesResponse readFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int statusCode = 0;
		ArrayList nodes = null;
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
				nodes = SafeParcelReader.createTypedList(parcel, header, NodeParcelable.CREATOR);
				break;
			// Unrecognised tags are skipped, which keeps the loop moving toward end.
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		
		if(parcel.dataPosition() != end) {
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		} else {
			return new GetConnectedNodesResponse(versionCode, statusCode, nodes);
		}
	}

	
	public GetConnectedNodesResponse[] createArray(int size) {
		return new GetConnectedNodesResponse[size];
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
