/*
 * Reads and writes string and boolean settings in the default SharedPreferences, passing each
 * value through Crypto with a fixed key. Booleans are stored as the strings "true" or "false" and
 * parsed back on read.
 */
package es.quateto.thewinegurus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
	public static Context appContext(Context context) {
		return context;
	}

	// Values are stored encrypted.
	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext(context));
		String value = null;
		try {
			value = Crypto.decrypt("PREF_KEY_0000000", sp.getString(key, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When decryption throws or yields null, defValue is returned instead.
		return value != null ? value : defValue;
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return Boolean.parseBoolean(getString(appContext(context), key, String.valueOf(defValue)));
	}

	public static void putString(Context context, String key, String value) {
		Context ctx = appContext(context);
		String encValue = null;
		try {
			// If encryption throws, encValue stays null and null is written under the key.
			encValue = Crypto.encrypt("PREF_KEY_0000000", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString(key, encValue);
		// commit writes synchronously, so the value is stored when this returns.
		editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		putString(appContext(context), key, String.valueOf(value));
	}

}
