/*
 * Event model whose toString joins time, type, elapsed time and detail on one line.
 */
package unnamed;

/**
 * Basic model for event information.
 */
public abstract class StatsEvent {

  public abstract long getTimeMillis();

  public abstract int getEventType();

  public abstract long getElapsedTime();

  public abstract String getDetail();

  @Override
  public String toString() {
    // The detail follows the elapsed time with no tab between them.
    return getTimeMillis() + "\t" + getEventType() + "\t" + getElapsedTime() + getDetail();
  }

}
