/*
 * Converts SubscribeRequest to and from a Parcel in the tagged layout, with thirteen fields under
 * ids 1 to 13. They are two ints, three binders from the accessors UH(), UE() and UI(), three
 * nested Parcelables (Strategy, MessageFilter, PendingIntent), two strings, a byte array and two
 * booleans. The reader loops over headers up to the end position and sends each id to a local. It
 * builds the request with the locals in id order. Absent fields keep defaults, and an overrun
 * throws ParcelReadException.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.internal.SubscribeRequest;

public class SubscribeRequestCreator
  implements Parcelable.Creator
{
  public static void writeSubscribeRequestToParcel(SubscribeRequest paramSubscribeRequest, Parcel paramParcel, int paramInt)
  {
    // All thirteen fields go between this call and finishObjectHeader, which takes its result.
    int i = ParcelWriter.beginObjectHeader(paramParcel);
    // Ids 1 and 7 are the two ints, aAD and caz; on read they land in j and i.
    ParcelWriter.writeInt(paramParcel, 1, paramSubscribeRequest.aAD);
    // Binders sit at ids 2, 4 and 12, from UH(), UE() and UI() in that order.
    ParcelWriter.writeIBinder(paramParcel, 2, paramSubscribeRequest.UH(), false);
    // Nested Parcelables at ids 3, 5 and 6 receive the caller's paramInt and are read back with
    // the CREATORs of Strategy, MessageFilter and PendingIntent.
    ParcelWriter.writeParcelable(paramParcel, 3, paramSubscribeRequest.cap, paramInt, false);
    ParcelWriter.writeIBinder(paramParcel, 4, paramSubscribeRequest.UE(), false);
    ParcelWriter.writeParcelable(paramParcel, 5, paramSubscribeRequest.cax, paramInt, false);
    ParcelWriter.writeParcelable(paramParcel, 6, paramSubscribeRequest.cay, paramInt, false);
    ParcelWriter.writeInt(paramParcel, 7, paramSubscribeRequest.caz);
    // Id 8 is cam and id 9 is caq; the reader puts them in str2 and str1.
    ParcelWriter.writeString(paramParcel, 8, paramSubscribeRequest.cam, false);
    ParcelWriter.writeString(paramParcel, 9, paramSubscribeRequest.caq, false);
    // The byte array caA is id 10.
    ParcelWriter.writeByteArray(paramParcel, 10, paramSubscribeRequest.caA, false);
    // Booleans: car is id 11 and cat is id 13; the reader stores them in bool2 and bool1.
    ParcelWriter.writeBoolean(paramParcel, 11, paramSubscribeRequest.car);
    ParcelWriter.writeIBinder(paramParcel, 12, paramSubscribeRequest.UI(), false);
    ParcelWriter.writeBoolean(paramParcel, 13, paramSubscribeRequest.cat);
    ParcelWriter.finishObjectHeader(paramParcel, i);
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createSubscribeRequest(paramParcel);
  }
  
  public SubscribeRequest createSubscribeRequest(Parcel paramParcel)
  {
    // Defaults of null, false or 0 stand in for any field the Parcel lacks.
    byte[] bytes = null;
    boolean bool2 = false;
    boolean bool1 = false;
    // Here k is the end position and m the per-field header, unlike the j/k naming in the other
    // creators.
    int k = ParcelReader.validateObjectHeader(paramParcel);
    int j = 0;
    PendingIntent pendingIntent = null;
    MessageFilter filter = null;
    IBinder secondBinder = null;
    Strategy strategy = null;
    int i = 0;
    String str2 = null;
    String str1 = null;
    IBinder firstBinder = null;
    IBinder thirdBinder = null;
    // Field order on the wire is free; only ids decide where values go.
    while (paramParcel.dataPosition() < k)
    {
      int m = ParcelReader.readHeader(paramParcel);
      switch (ParcelReader.getFieldId(m))
      {
      default: 
        // Unknown ids are passed to skipUnknownField rather than raising an error.
        ParcelReader.skipUnknownField(paramParcel, m);
        break;
      case 1: 
        // Id 1 goes into j; the other int, id 7, goes into i.
        j = ParcelReader.readInt(paramParcel, m);
        break;
      case 2: 
        // firstBinder is id 2 (UH()), secondBinder is id 4 (UE()) and thirdBinder is id 12 (UI()).
        firstBinder = ParcelReader.readIBinder(paramParcel, m);
        break;
      case 3: 
        strategy = (Strategy)ParcelReader.createParcelable(paramParcel, m, Strategy.CREATOR);
        break;
      case 4: 
        secondBinder = ParcelReader.readIBinder(paramParcel, m);
        break;
      case 5: 
        filter = (MessageFilter)ParcelReader.createParcelable(paramParcel, m, MessageFilter.CREATOR);
        break;
      case 6: 
        pendingIntent = (PendingIntent)ParcelReader.createParcelable(paramParcel, m, PendingIntent.CREATOR);
        break;
      case 7: 
        i = ParcelReader.readInt(paramParcel, m);
        break;
      case 8: 
        // Unlike PublishRequestCreator, id 8 fills str2 and id 9 fills str1, and the constructor
        // call keeps that order.
        str2 = ParcelReader.createString(paramParcel, m);
        break;
      case 9: 
        str1 = ParcelReader.createString(paramParcel, m);
        break;
      case 10: 
        // The id 10 bytes are taken whole from the field.
        bytes = ParcelReader.createByteArray(paramParcel, m);
        break;
      case 11: 
        // Id 11 goes into bool2 and id 13 into bool1, again the reverse of the local names.
        bool2 = ParcelReader.readBoolean(paramParcel, m);
        break;
      case 12: 
        thirdBinder = ParcelReader.readIBinder(paramParcel, m);
        break;
      case 13: 
        // Last case, so no break is needed.
        bool1 = ParcelReader.readBoolean(paramParcel, m);
      }
    }
    // A position beyond k means a field overran the object, so no request is built.
    if (paramParcel.dataPosition() != k) {
      throw new ParcelReadException("Overread allowed size end=" + k, paramParcel);
    }
    // Arguments match ids 1 to 13 in order. For example, slot 8 is str2 (cam) and slot 9 is str1
    // (caq).
    return new SubscribeRequest(j, firstBinder, strategy, secondBinder, filter, pendingIntent, i, str2, str1, bytes, bool2, thirdBinder, bool1);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newSubscribeRequestArray(paramInt);
  }
  
  /**
   * Typed array for Parcelable.Creator; every slot starts null.
   */
  public SubscribeRequest[] newSubscribeRequestArray(int paramInt)
  {
    return new SubscribeRequest[paramInt];
  }
}
