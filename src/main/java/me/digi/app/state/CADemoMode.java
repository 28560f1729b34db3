/*
 * Stores an external demo-mode flag and per-service enabled flags in the shared preferences file,
 * and posts an event on the application bus when demo mode turns on.
 */
package me.digi.app.state;

import android.content.Context;

import me.digi.app.BaseApplication;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CADemoMode {

	private static final String KEY_EXTERNAL_DEMO_MODE = "KEY_EXTERNAL_DEMO_MODE";

	// The event is posted only on a false-to-true change, before the flag is saved. Setting the
	// value already stored writes nothing and posts nothing.
	public static void setExternalDemoMode(Context context, boolean isDemoMode) {
		boolean wasDemoMode = isExternalDemoMode(context);

		if (!wasDemoMode && isDemoMode) {
			BaseApplication.getEventBus().post(new DemoLibraryDetected());
		}

		if (wasDemoMode != isDemoMode) {
			SharedPrefs.get(context).edit().putBoolean(KEY_EXTERNAL_DEMO_MODE, isDemoMode).apply();
		}
	}

	public static boolean isExternalDemoMode(Context context) {
		return SharedPrefs.get(context).getBoolean(KEY_EXTERNAL_DEMO_MODE, false);
	}

	public static void setServiceEnabled(Context context, int serviceId, boolean enabled) {
		final String key = generateKey(String.valueOf(serviceId));

		SharedPrefs.get(context).edit().putBoolean(key, enabled).apply();
	}

	// For example, service id 7 becomes KEY_SERVICE_ID_7.
	private static String generateKey(String serviceId) {
		return "KEY_SERVICE_ID_" + serviceId;
	}

	public static class DemoLibraryDetected {}
}
