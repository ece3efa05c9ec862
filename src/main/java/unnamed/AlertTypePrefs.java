/*
 * Reads the stored alert type through PrefsHelper and returns it; the result is 0 when the context
 * is null or nothing is stored, and a stored -1 is overwritten with 0.
 */
package unnamed;

import android.content.Context;

public class AlertTypePrefs {
	
	private PrefsHelper prefs = new PrefsHelper();
	
	protected int readAlertType(Context context) {
		int alertType = 0;
		
		if (context != null) {
			Object obj = prefs.readPreference("EqsAlertType", context, 3);
			
			// パース
			int storedAlertType = obj != null ? (Integer)obj:0;
			if (storedAlertType != -1) {
				alertType = storedAlertType;
			// 初期値
			} else {
				if (context != null) {
					prefs.writePreference("EqsAlertType", 0, context, 3);
				}
			}
		}
		
		return alertType;
		
	}
	
}
