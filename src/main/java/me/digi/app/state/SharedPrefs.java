/*
 * Returns the one private preferences file that AppUser, CADemoMode and NotificationUtils share.
 */
package me.digi.app.state;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	private static final String name = "me.digi.app3_global";

	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
