package com.a.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the launch counter of an obfuscated rate-this-app library that no registry serves,
 * written from its calls in FlashActivity. The "rate_app" preferences keep the launch count, the
 * first launch's time and whether the user rated (set by the rate dialog, b).
 */
public class c {

	static final String PREFS = "rate_app";
	static final String LAUNCHES = "launches";
	static final String FIRST_LAUNCH = "first_launch";
	static final String RATED = "rated";

	/** Records a launch. The first one also records its time. */
	public static void a(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (!prefs.contains(FIRST_LAUNCH)) {
			editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
		}
		editor.putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1);
		editor.commit();
	}

	/**
	 * True once at least days days and launches launches have passed since the first launch, as
	 * long as the user has not rated.
	 */
	public static boolean a(Context context, int days, int launches) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		return !prefs.getBoolean(RATED, false) && prefs.getInt(LAUNCHES, 0) >= launches
				&& now - prefs.getLong(FIRST_LAUNCH, now) >= days * 86400000L;
	}

	/** Records that the user rated, so the prompt is not shown again. */
	static void b(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(RATED, true).commit();
	}
}
