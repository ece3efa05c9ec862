/*
 * Lists the package names of the installed applications through the context's PackageManager. The
 * result is null for a null context, for a null application list and for an empty application
 * list. Otherwise the names appear in the order the list returns them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppLister {
	
	// パッケージマネージャを使って，インストールされたアプリケーション情報を取得
	protected List getInstalledApplications2(Context context) {
		List applicationInfoList = null;
		
		if(context != null) {
			// Flag value 0 requests the plain application list with no extra metadata.
			applicationInfoList = context.getPackageManager()
					.getInstalledApplications(0);
		}
		
		return applicationInfoList;
	}
	
	// アプリケーション情報からパッケージ名を取得
	public List getInstalledPackageNames(Context context) {
		List packageList = null;
		
		if(context != null) {
			packageList = new ArrayList();
			
			List list = getInstalledApplications2(context);
			
			if(list != null){
				//パッケージ名取得
				if(list.size() != 0) {
					java.util.Iterator iterator = list.iterator();
					while(iterator.hasNext()){
						ApplicationInfo appInfo = (ApplicationInfo)iterator.next();
						String packageName = appInfo.packageName;
						packageList.add(packageName);
					}
				} else {
					// An empty list is reported as null rather than as an empty list, so callers
					// must check for null.
					packageList = null;
				}
			} else {
				packageList = null;
			}
			
		}
		
		return packageList;
		
	}
	
}
