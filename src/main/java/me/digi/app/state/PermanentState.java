/*
 * Keeps a random 32-character identifier in its own preferences file, created on first request and
 * returned unchanged afterwards. Because it is a separate file, AppUser.forgetLibrary clearing the
 * global preferences leaves it intact.
 */
package me.digi.app.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import me.digi.security.SecurityUtils;

class PermanentState {

	private static final String PREFS_NAME = "me.digi.app3_permanent";

	private static final String PREFIX = "me.digi.app3.state.PermanentState.";

	private final static String KEY_TEMP_UUID = PREFIX + "KEY_TEMP_UUID";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	static String getTempUUID(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		String token = prefs.getString(KEY_TEMP_UUID, "");
		// An absent or empty stored value both trigger generation of a new token.
		if (TextUtils.isEmpty(token)) {
			token = SecurityUtils.getRandomUpperLowerNumeric(32);
			setTempUUID(context, token);
		}
		return token;
	}

	private static void setTempUUID(Context context, String token) {
		SharedPreferences prefs = getSharedPreferences(context);
		// commit writes synchronously, so the token is stored before getTempUUID returns it.
		prefs.edit().putString(KEY_TEMP_UUID, token).commit();
	}
}
