/*
 * Parcels a Subscription: a nested DataSource at id 1, a nested DataType at 2, a long at 3, an int
 * at 4 and the version code at 1000. readSubscription collects them by id and constructs the
 * subscription with the version first.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Subscription;

public class SubscriptionCreator implements Parcelable.Creator {
  public static void write(Subscription subscription, Parcel parcel, int flags)
  {
    // Writes happen between beginObjectHeader and finishObjectHeader, with the start position
    // passed from one to the other. Writing the version second, out of id order, works because the
    // reader dispatches by id.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeParcelable(parcel, 1, subscription.Ca(), flags, false);
    SafeParcelWriter.writeInt(parcel, 1000, subscription.getVersionCode());
    SafeParcelWriter.writeParcelable(parcel, 2, subscription.Cf(), flags, false);
    SafeParcelWriter.writeLong(parcel, 3, subscription.Cy());
    SafeParcelWriter.writeInt(parcel, 4, subscription.Cx());
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return this.readSubscription(parcel);
  }

  public Subscription readSubscription(Parcel parcel)
  {
    DataType type = null;
    // The source and type stay null, and the numbers 0, when their ids are absent.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    long field3 = 0;
    DataSource source = null;
    int field4 = 0;
    int versionCode = 0;
    int header = 0;
    while(parcel.dataPosition() < end) {
      header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1: {
          source = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
          continue;
        }
        case 2: {
          type = SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
          continue;
        }
        case 3: {
          field3 = SafeParcelReader.readLong(parcel, header);
          continue;
        }
        case 4: {
          field4 = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 1000: {
          versionCode = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        default: {
          SafeParcelReader.skipUnknownField(parcel, header);
          continue;
        }
      }
    }

    // A position past end after the loop throws ParcelReadException, so an oversized field cannot
    // produce a subscription.
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    return new Subscription(versionCode, source, type, field3, field4);
  }

  public Subscription[] newSubscriptionArray(int size)
  {
    return new Subscription[size];
  }

  @Override
  public Object[] newArray(int size)
  {
    return this.newSubscriptionArray(size);
  }
}
