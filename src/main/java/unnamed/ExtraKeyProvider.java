/*
 * Contract for types that hand out a single string key on request.
 */
package unnamed;

public abstract interface ExtraKeyProvider
{
  public abstract String getExtraKey();
}
