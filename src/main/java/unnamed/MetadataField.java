/*
 * Contract for a named field whose value is read out of an Android Bundle.
 */
package unnamed;

import android.os.Bundle;

public abstract interface MetadataField
{
  public abstract String getName();
  
  public abstract Object readValue(Bundle bundle);
}
