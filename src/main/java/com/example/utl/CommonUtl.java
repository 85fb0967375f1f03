/*
 * Thin wrappers over one private preferences file named "setting", fetched anew on every call. All
 * values are strings, so numbers and flags are stored as text.
 */
package com.example.utl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings, kept as strings in the "setting" preferences file. An absent key reads as "".
 */
public class CommonUtl {
	private static SharedPreferences settings(Context context) {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static String getMaintainData(Context context, String key) {
		return settings(context).getString(key, "");
	}

	public static boolean maintainDataIsEmpty(Context context, String key) {
		return "".equals(getMaintainData(context, key));
	}

	public static void setMaintainData(Context context, String key, String value) {
		// commit() writes synchronously, so a read that follows it in the same process sees the
		// new value.
		settings(context).edit().putString(key, value).commit();
	}

	/** Stores the value only when the key is still empty. */
	public static void setEmptyMaintainData(Context context, String key, String value) {
		// A key holding any non-empty string keeps it, while one set to "" counts as empty and is
		// overwritten.
		if (maintainDataIsEmpty(context, key)) {
			setMaintainData(context, key, value);
		}
	}
}
