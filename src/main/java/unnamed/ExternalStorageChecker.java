/*
 * Reports whether external storage is mounted. Each call to checkStorageMounted first refreshes
 * the stored state from Environment and then compares it with MEDIA_MOUNTED.
 */
package unnamed;

import android.os.Environment;

public class ExternalStorageChecker {
	private String storageState;
	
	private boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(storageState);
	}
	
	protected boolean checkStorageMounted() {
		storageState = Environment.getExternalStorageState();
		
	    return isMounted();
	}
	
}
