/*
 * Callback base class passing a ResultCode to handleFailure.
 */
package unnamed;

import com.galnenia.auth.ResultCode;

public abstract class ResultReceiver {
	public abstract void handleFailure(ResultCode result);
}
