/*
 * Reads option settings from JSON objects. It builds a white "label: " TextView from the "lab"
 * key, reads string arrays by key, takes an int default from the first element of the "def" array,
 * and maps the "def" array's 0 and 1 values to booleans. Missing objects or keys give null or 0
 * instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONから設定値を読み出すクラス
 */
public class JsonOptionParser {
	
	/**
	 * 表示用のタイトルテキストを指定するメソッド 
	 */
	protected void addLabelView(JSONObject parent_obj, Activity activity,
			LinearLayout frame_layout, ViewGroup.LayoutParams param) throws JSONException{
		TextView tv = new TextView(activity);
		tv.setTextSize(17);
		tv.setTextColor(Color.WHITE);
		
		// org.json's getString throws JSONException when "lab" is missing, and this method passes
		// that exception on.
		String text = parent_obj.getString("lab");
		tv.setText(text + ": ");
		
		frame_layout.addView(tv, param);
	}
	
	protected String[] getStringArray(JSONObject obj, String name) throws JSONException {
		
		String[] result = null;
		int len = 0;
		
		// A null object, a null or empty name, or an absent key returns null instead of an array.
		if(obj != null && (name != null && name.length() > 0) && obj.has(name)) {
			
			JSONArray array = obj.getJSONArray(name);
			len = array.length();
			
			result = new String[len];
			for(int i = 0; i < len; i++) {
				result[i] = array.getString(i);
			}
		}
		
		return result;
	}
	
	protected int getIntDefault(JSONObject obj) throws JSONException {
		
		int result = 0;
		
		String[] defArry = getStringArray(obj, "def");
		if(defArry != null && defArry.length != 0) {
			// Only the first element is used. A non-numeric string throws NumberFormatException,
			// which is not a JSONException.
			result = Integer.parseInt(defArry[0]);
		}
		
		return result;
	}
	
	protected boolean[] getBooleanArray(JSONObject obj) throws JSONException {
		
		boolean[] boolArry = null;
		String name = "def";
		int len = 0;
		
		if(obj != null) {
			if(obj.has(name)) {
				JSONArray boolJsonArry = obj.getJSONArray(name);
				len = boolJsonArry.length();
				
				boolArry = new boolean[len];
				for(int i = 0; i < len; i++) {
					int value = boolJsonArry.getInt(i);
					switch(value) {
						case 0: boolArry[i] = false; break;
						case 1: boolArry[i] = true; break;
						// Values other than 0 and 1 keep the array default of false. For example,
						// [1, 2, 0] gives true, false, false.
						default: break;
					}
				}
			}
		}
		
		return boolArry;
	}
	
}
