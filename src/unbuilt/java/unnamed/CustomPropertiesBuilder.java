/*
 * Wraps the values of its private map into a new AppVisibleCustomProperties, passing null as the
 * second argument.
 */
package unnamed;

import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;

import java.util.HashMap;
import java.util.Map;

public class CustomPropertiesBuilder
{
  private final Map properties = new HashMap();
  
  public AppVisibleCustomProperties build()
  {
    return new AppVisibleCustomProperties(properties.values(), null);
  }
}
