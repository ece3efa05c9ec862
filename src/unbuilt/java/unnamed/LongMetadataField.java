/*
 * A field type that reads its value from a Bundle as a long stored under the field's name, boxed
 * into a Long.
 */
package unnamed;

import android.os.Bundle;

public class LongMetadataField
  extends BaseField
{
  public LongMetadataField(String name, int version)
  {
    super(name, version);
  }
  
  @Override
  protected Object readFromBundle(Bundle bundle)
  {
    return readLong(bundle);
  }
  
  protected Long readLong(Bundle bundle)
  {
    // getLong yields 0 for a missing key, so an absent value reads as 0.
    return Long.valueOf(bundle.getLong(getName()));
  }
}
