package unnamed;

import java.util.List;

public class ObjectIndexHelper {
  /**
   * Returns the index of the first occurrence of the object in the list,
   * appending the object first if it is not yet in the list.
   * @param ofThis
   * @param findHere
   * @return -1 when ofThis is null
   */
  public static int indexOf(Object ofThis, List findHere) {
    // Null is never added, so -1 is returned for it.
    if (ofThis == null)
      return -1;
    int which= findHere.indexOf(ofThis);
    // A missing object is appended, so its index is the last position. Equality follows the list's
    // indexOf, so an equal object is reused.
    if (which < 0) {
      findHere.add(ofThis);
      which= findHere.size() - 1;
    }
    return which;
  }
}
