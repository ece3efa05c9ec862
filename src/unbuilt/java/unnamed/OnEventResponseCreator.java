/*
 * Carries an OnEventResponse across a Parcel: an event type under id 2 and up to five event
 * objects under ids 3 and 5 to 8. Each event is read back with its own CREATOR. Id 4 is neither
 * written nor read, so a field with that id would reach the default branch. parse loops over
 * headers to the end position, and any event whose id never appears comes back null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.events.ChangeEvent;
import com.google.android.gms.drive.events.ChangesAvailableEvent;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.ProgressEvent;
import com.google.android.gms.drive.events.QueryResultEventParcelable;
import com.google.android.gms.drive.internal.OnEventResponse;

public class OnEventResponseCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnEventResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.aAD);
        SafeParcelWriter.c(parcel, 2, response.aRM);
        // The same flags go to each of the five event fields; their ids must stay in step with
        // parse's cases.
        SafeParcelWriter.a(parcel, 3, response.aVb, flags, false);
        SafeParcelWriter.a(parcel, 5, response.aVc, flags, false);
        SafeParcelWriter.a(parcel, 6, response.aVd, flags, false);
        SafeParcelWriter.a(parcel, 7, response.aVe, flags, false);
        SafeParcelWriter.a(parcel, 8, response.aVf, flags, false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnEventResponse parse(Parcel parcel) {
        // Only versionCode and eventType start at 0; the five event locals start null and stay so
        // unless their id is read.
        int eventType = 0;
        ProgressEvent progressEvent = null;
        int end = SafeParcelReader.an(parcel);
        ChangesAvailableEvent changesAvailableEvent = null;
        QueryResultEventParcelable queryResultEvent = null;
        CompletionEvent completionEvent = null;
        ChangeEvent changeEvent = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.am(parcel);
            // Dispatch is by id, so the write order of the events does not constrain reading.
            switch (SafeParcelReader.hJ(header)) {
                default:
                    // unknown field ids are skipped
                    SafeParcelReader.b(parcel, header);
                    break;
                case 1:
                    versionCode = SafeParcelReader.g(parcel, header);
                    break;
                case 2:
                    eventType = SafeParcelReader.g(parcel, header);
                    break;
                case 3:
                    changeEvent = SafeParcelReader.a(parcel, header, ChangeEvent.CREATOR);
                    break;
                case 5:
                    completionEvent = SafeParcelReader.a(parcel, header, CompletionEvent.CREATOR);
                    break;
                case 6:
                    queryResultEvent = SafeParcelReader.a(parcel, header, QueryResultEventParcelable.CREATOR);
                    break;
                case 7:
                    changesAvailableEvent = SafeParcelReader.a(parcel, header, ChangesAvailableEvent.CREATOR);
                    break;
                case 8:
                    progressEvent = SafeParcelReader.a(parcel, header, ProgressEvent.CREATOR);
            }
        }
        // Reading must end exactly at end, or ParcelReadException is thrown.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Arguments follow ids 1, 2, 3, 5, 6, 7 and 8.
        return new OnEventResponse(versionCode, eventType, changeEvent, completionEvent, queryResultEvent, changesAvailableEvent, progressEvent);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnEventResponse[] createArray(int size) {
        return new OnEventResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
