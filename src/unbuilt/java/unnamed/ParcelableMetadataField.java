/*
 * An abstract field type whose value is the single Parcelable stored in a Bundle under the field's
 * name.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Collection;

public abstract class ParcelableMetadataField
  extends BaseField
{
  public ParcelableMetadataField(String name, Collection collection1, Collection collection2, int version)
  {
    super(name, collection1, collection2, version);
  }
  
  @Override
  protected Object readFromBundle(Bundle bundle)
  {
    return readParcelable(bundle);
  }
  
  protected Parcelable readParcelable(Bundle bundle)
  {
    // getParcelable returns null for a missing key, and the cast passes the null through.
    return (Parcelable)bundle.getParcelable(getName());
  }
}
