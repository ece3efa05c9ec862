/*
 * Retry policy that counts attempts and grows the timeout after each one, rethrowing the given
 * error once the attempt limit is passed.
 */
package unnamed;

public class ExponentialBackoffPolicy
  implements RetryPolicy
{
  private int attempts;
  private int delay;
  private final float backoffFactor;
  private final int maxAttempts;
  
  public ExponentialBackoffPolicy()
  {
    this(2500, 1, 1.0F);
  }
  
  public ExponentialBackoffPolicy(int paramInt1, int paramInt2, float paramFloat)
  {
    this.delay = paramInt1;
    this.maxAttempts = paramInt2;
    this.backoffFactor = paramFloat;
  }
  
  @Override
  public void retry(TrackerBase paramTrackerBase)
    throws TrackerBase
  {
    this.attempts += 1;
    // Each retry multiplies the delay by (1 + factor). With the defaults of 2500, 1 and 1.0, the
    // first retry gives a delay of 5000 with attempts 1 ≤ 1, so retrying is allowed; the second
    // gives 10000 with attempts 2, which throws.
    this.delay = (int)(this.delay + this.delay * this.backoffFactor);
    if (!canRetry()) {
      throw paramTrackerBase;
    }
  }
  
  protected boolean canRetry()
  {
    return this.attempts <= this.maxAttempts;
  }
  
  @Override
  public int getCurrentTimeout()
  {
    return this.delay;
  }
  
  @Override
  public int getCurrentRetryCount()
  {
    return this.attempts;
  }
}
