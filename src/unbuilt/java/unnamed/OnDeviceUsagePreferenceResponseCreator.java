/*
 * Converts an OnDeviceUsagePreferenceResponse, made of a version code and a
 * FileUploadPreferencesImpl, to and from a Parcel with SafeParcelWriter and SafeParcelReader.
 * writeToParcel() wraps both fields in one object header, and readFromParcel() reads them back by
 * id until that header's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.FileUploadPreferencesImpl;
import com.google.android.gms.drive.internal.OnDeviceUsagePreferenceResponse;

public class OnDeviceUsagePreferenceResponseCreator implements Parcelable.Creator {
    public static void writeToParcel(OnDeviceUsagePreferenceResponse onDeviceUsagePreferenceResponse, Parcel parcel, int i) {
        // Keep both writes between this call and finishObjectHeader, which needs the returned
        // position.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, onDeviceUsagePreferenceResponse.versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, onDeviceUsagePreferenceResponse.uploadPreferences, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public OnDeviceUsagePreferenceResponse readFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        // Stays null if field 2 never appears, and versionCode stays 0 without field 1.
        FileUploadPreferencesImpl fileUploadPreferencesImpl = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    fileUploadPreferencesImpl = (FileUploadPreferencesImpl) SafeParcelReader.createParcelable(parcel, header, FileUploadPreferencesImpl.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Returns only if the reads ended exactly at end; otherwise ParcelReadException is thrown.
        if (parcel.dataPosition() == end) {
            return new OnDeviceUsagePreferenceResponse(versionCode, fileUploadPreferencesImpl);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public OnDeviceUsagePreferenceResponse[] createArray(int i) {
        return new OnDeviceUsagePreferenceResponse[i];
    }

    @Override
    public Object[] newArray(int i) {
        // Parcelable.Creator's array factory; the typed array holds i null slots.
        return createArray(i);
    }
}
