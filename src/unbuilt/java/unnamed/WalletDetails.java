/*
 * Extends ModelBase with accessors for a title string and an id string.
 */
package unnamed;

public interface WalletDetails extends ModelBase {

  public abstract String getTitle();

  public abstract String getId();
}
