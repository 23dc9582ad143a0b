package in.co.telrato.partitionsdcard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility class for preference access
 * 
 */
public class AppPrefs {

	// Preference Name
	public static String prefsName = "in.co.telrato.partitionsdcard_preferences";
	/**
	 * The file name follows the package name plus "_preferences" form, which is the store used by
	 * the default shared preferences.
	 */
	static SharedPreferences prefs;

	/**
	 * Get the value of the specified shared preference
	 * 
	 * @param key
	 *            Preference Key
	 * @param defValue
	 *            Default value if there is no preference as yet
	 * @return the stored value, or the default value
	 */
	public static String getString(String key, String defValue, Activity act) {
		// Reads only; this class offers no write method.
		prefs = act.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);		
	}
}
