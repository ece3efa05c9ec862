/*
 * A single hook that AuthFlow calls, if one is set, each time one of its server checks fails.
 */
package unnamed;

public abstract interface FinishCallback
{
	public abstract void onFinish();
}
