/*
 * Reads and writes integer preferences in the activity's private shared-preferences file "pref",
 * and on construction assigns itself to the inherited instance field.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

public class AndroidPreferences extends Preferences
{
	private Activity mActivity;

	public AndroidPreferences(Activity activity) 
	{
		instance = this;
		this.mActivity = activity;
	}

	@Override
	public int getInt(String key, int defaultValue)
	{
		SharedPreferences sp = mActivity.getSharedPreferences("pref", android.content.Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}

	@Override
	public void setInt(String key, int def)
	{
		SharedPreferences sp = mActivity.getSharedPreferences("pref", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, def);
		// commit writes synchronously before returning.
		editor.commit();
	}
}
