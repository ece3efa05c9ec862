/*
 * A field type that reads its value from a Bundle as a boolean stored under the field's name,
 * boxed into a Boolean.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collection;

public class BooleanMetadataField
  extends BaseField
{
  public BooleanMetadataField(String name, int version)
  {
    super(name, version);
  }
  
  public BooleanMetadataField(String name, Collection collection1, Collection collection2, int version)
  {
    super(name, collection1, collection2, version);
  }
  
  protected Boolean readBoolean(Bundle bundle)
  {
    // Bundle.getBoolean returns false when the key is missing, so an absent value and a stored
    // false look the same.
    return Boolean.valueOf(bundle.getBoolean(getName()));
  }
  
  @Override
  protected Object readFromBundle(Bundle bundle)
  {
    return readBoolean(bundle);
  }
}
