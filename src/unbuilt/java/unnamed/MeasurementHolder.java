/*
 * Wraps a MeasurementManager, which the constructor requires to be non-null through
 * Preconditions.checkNotNull.
 */
package unnamed;

public class MeasurementHolder
{
    private final MeasurementManager target;
    
    public MeasurementHolder(final MeasurementManager target) {
        Preconditions.checkNotNull(target);
        this.target = target;
    }
}
