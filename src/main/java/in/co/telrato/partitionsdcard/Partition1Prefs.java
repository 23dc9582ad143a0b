package in.co.telrato.partitionsdcard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility class for preference access
 * 
 */
public class Partition1Prefs {

	// Preference Name
	public static String prefsName = "Partition1";
	/**
	 * This field is reassigned on every call from the passed activity, so no method relies on an
	 * earlier value.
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
	public static String getValue(String key, String defValue, Activity act) {
		// MODE_PRIVATE: only this app can read the file.
		prefs = act.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);		
	}

	/**
	 * Set the value of the specified shared preference
	 * 
	 * @param key
	 *            Preference Key
	 * @param value
	 *            Value to set
	 */
	public static void putString(String key, String value, Activity act) {
		prefs = act.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit() writes synchronously, so the caller waits for the disk write to finish.
		editor.commit();
	}

	public static String getString(String key, String defValue, Activity act) {
		prefs = act.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);	
	}

	/**
	 * Throws ClassCastException if the key holds a value that is not an int.
	 */
	public static int getInt(String key, int defValue, Activity act) {
		prefs = act.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defValue);
	}

	public static void putInt(String key, int value, Activity act) {
		prefs = act.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

}
