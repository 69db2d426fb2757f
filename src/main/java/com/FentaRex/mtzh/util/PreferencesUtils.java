/*
 * Reads and writes string entries in the app's default SharedPreferences; the writer uses commit,
 * which writes synchronously before returning.
 */
package com.FentaRex.mtzh.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 字符串配置的读写
 */
public class PreferencesUtils {

	public static String getStringPreference(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setStringPreferences(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
