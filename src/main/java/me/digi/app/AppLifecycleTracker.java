/*
 * Sends Mixpanel analytics events when activities start and pause, "app-brought-to-foreground" and
 * "app-sent-to-background". Each of the two handlers reads the stored device id from private
 * shared preferences and sends it as the distinct id, together with the server version from
 * EventLogger. Before tracking, each handler registers the release and build number as super
 * properties on the application-wide Mixpanel instance. The other lifecycle callbacks do nothing.
 */
package me.digi.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import me.digi.app.logger.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private int numStarted = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // DeviceId defaults to an empty string, so an event is still sent with an empty distinctid
        // when no id was stored.
        SharedPreferences preferences = activity.getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("DeviceId", "");

        JSONObject properties = new JSONObject();
        try {
            properties.put("distinctid", deviceId);
            properties.put("versionserver", EventLogger.Companion.getServerVersion());
        } catch (JSONException ignored) {}

        JSONObject base = new JSONObject();
        try {
            // Super properties are attached by Mixpanel to later events, so registering them on
            // every start sets the same values again.
            base.put("App Release", "5.1.1");
            base.put("App Build Number", 2L);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final MixpanelAPI mixpanel = BaseApplication.getInstance().getMixPanel();
        mixpanel.registerSuperProperties(base);
        // Fires on every activity start, so moving from one activity to another also records this
        // event, not only a return from the background.
        mixpanel.track("app-brought-to-foreground", properties);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("DeviceId", "");

        JSONObject properties = new JSONObject();
        try {
            properties.put("distinctid", deviceId);
            properties.put("versionserver", EventLogger.Companion.getServerVersion());
        } catch (JSONException ignored) {}

        JSONObject base = new JSONObject();
        try {
            base.put("App Release", "5.1.1");
            base.put("App Build Number", 2L);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final MixpanelAPI mixpanel = BaseApplication.getInstance().getMixPanel();
        mixpanel.registerSuperProperties(base);
        // Fires on every activity pause, including a pause during a switch between activities
        // inside the app.
        mixpanel.track("app-sent-to-background", properties);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
