/*
 * A field type that reads its value from a Bundle as an int stored under the field's name, boxed
 * into an Integer.
 */
package unnamed;

import android.os.Bundle;

public class IntegerMetadataField
  extends BaseField
{
  public IntegerMetadataField(String name, int version)
  {
    super(name, version);
  }
  
  @Override
  protected Object readFromBundle(Bundle bundle)
  {
    return readInteger(bundle);
  }
  
  protected Integer readInteger(Bundle bundle)
  {
    // getInt yields 0 for a missing key, so an absent value reads as 0.
    return Integer.valueOf(bundle.getInt(getName()));
  }
}
