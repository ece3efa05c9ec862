/*
 * Adds no members to ModelBase; AutocompletePredictionBuffer hands out its rows typed as this
 * interface.
 */
package unnamed;

public interface AutocompletePrediction
    extends ModelBase
{
}
