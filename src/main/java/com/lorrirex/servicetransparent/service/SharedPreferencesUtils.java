/*
 * Reads and writes string values in one private SharedPreferences file named ServiceTransparent;
 * DataFetcher reads the server address from it under the key ServiceIP.
 */
package com.lorrirex.servicetransparent.service;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	
	private static final String SHARE_PER_PREFIX="ServiceTransparent";

	/**
	 * 写入SharedPreferences
	 */
	public static void writeSharedPreferences(Context context, String key,
			String value) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PER_PREFIX,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously; its boolean outcome is ignored.
		editor.commit();
	}

	/**
	 * 读入SharedPreferences
	 */
	public static String readSharedPreferences(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PER_PREFIX,
				Context.MODE_PRIVATE);
		// Returns null when the key has never been written.
		return sp.getString(key, null);
	}

	/**
	 * 读入SharedPreferences
	 */
	public static String readSharedPreferences(Context context, String key,
			String defValue) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PER_PREFIX,
				Context.MODE_PRIVATE);
		// defValue is returned when the key is missing.
		return sp.getString(key, defValue);
	}

}
