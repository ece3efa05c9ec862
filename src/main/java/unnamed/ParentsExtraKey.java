/*
 * Supplies the fixed key string "parentsExtraHolder" through the ExtraKeyProvider contract.
 */
package unnamed;

final class ParentsExtraKey
  implements ExtraKeyProvider
{
  @Override
  public String getExtraKey()
  {
    return "parentsExtraHolder";
  }
}
