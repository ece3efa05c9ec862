/*
 * Converts HintRequest objects to and from a Parcel as a framed object of numbered fields.
 * writeHintRequest writes a picker config, a version code under id 1000, two booleans and a string
 * array between the begin and finish calls. readHintRequest walks field headers until the frame's
 * end, dispatching on field id, and builds the object from what it found. The Parcelable.Creator
 * methods delegate to these typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;

public class HintRequestCreator implements Parcelable.Creator {
    public static void writeHintRequest(HintRequest hintRequest, Parcel dest, int flags) {
        // The value returned here is handed to finishObjectHeader after the last field, so every
        // field write must sit between the two calls.
        int start = ParcelWriter.beginObjectHeader(dest);
        // The config is nested with the caller's flags. The version code goes out second, but
        // readers find fields by id, not by position.
        ParcelWriter.writeParcelable(dest, 1, hintRequest.xL(), flags, false);
        ParcelWriter.writeInt(dest, 1000, hintRequest.aAD);
        ParcelWriter.writeBoolean(dest, 2, hintRequest.xM());
        ParcelWriter.writeBoolean(dest, 3, hintRequest.xN());
        ParcelWriter.writeStringArray(dest, 4, hintRequest.xI(), false);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    public HintRequest readHintRequest(Parcel parcel) {
        String[] idTokenProviderUriArr = null;
        boolean idTokenRequested = false;
        int end = ParcelReader.readObjectEnd(parcel);
        boolean expectingEmail = false;
        CredentialPickerConfig hintPickerConfig = null;
        int versionCode = 0;
        // Fields may arrive in any order, and unknown ids are skipped. A field that never appears
        // keeps its default of null, false or 0.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    hintPickerConfig = (CredentialPickerConfig) ParcelReader.readParcelable(parcel, header, CredentialPickerConfig.CREATOR);
                    break;
                case 2:
                    expectingEmail = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    idTokenRequested = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    idTokenProviderUriArr = ParcelReader.readStringArray(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // If the last field left the position beyond end, no object is returned and
        // ParcelReadException is thrown instead.
        if (parcel.dataPosition() == end) {
            return new HintRequest(versionCode, hintPickerConfig, expectingEmail, idTokenRequested, idTokenProviderUriArr);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readHintRequest(parcel);
    }

    /**
     * newArray delegates here so the array has the HintRequest element type.
     */
    public HintRequest[] newHintRequestArray(int size) {
        return new HintRequest[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newHintRequestArray(size);
    }
}
