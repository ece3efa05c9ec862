/*
 * A field type whose value is the parcelable ArrayList stored in a Bundle under the field's name.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collection;

public class CollectionMetadataField
  extends MultiValueField
{
  public CollectionMetadataField(String name, Collection collection1, Collection collection2, int version)
  {
    super(name, collection1, collection2, version);
  }
  
  @Override
  protected Object readFromBundle(Bundle bundle)
  {
    return readCollection(bundle);
  }
  
  protected Collection readCollection(Bundle bundle)
  {
    // getParcelableArrayList returns null when the key is absent.
    return bundle.getParcelableArrayList(getName());
  }
}
