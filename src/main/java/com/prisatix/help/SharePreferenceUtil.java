package com.prisatix.help;

import android.content.Context;

/**
 * Keeps the app's string settings (memberId, city, ...) in one preferences file. A missing key reads as "".
 */
public class SharePreferenceUtil {
	private static final String NAME = "quantianduobao";

	public static String getFromSP(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveToSP(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
