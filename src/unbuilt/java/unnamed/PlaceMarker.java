/*
 * Adds no members to ModelBase; it only gives that base this further type name.
 */
package unnamed;

public interface PlaceMarker
    extends ModelBase
{
}
