/*
 * Callback base class receiving a ResultCode through handleResult.
 */
package unnamed;

import com.galnenia.auth.ResultCode;

public abstract class ResultHandler2 {
	public abstract void handleResult(ResultCode result);
}
