// Stand-in for Mixpanel's MixpanelAPI (com.mixpanel.android:mixpanel-android, not served): keeps the super
// properties and writes each event to the log; nothing is sent anywhere.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MixpanelAPI {

    private static final String LOG_TAG = "MixpanelAPI";
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private final JSONObject superProperties = new JSONObject();

    private MixpanelAPI() {
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = instances.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            instances.put(token, instance);
        }
        return instance;
    }

    /**
     * Super properties are held only in memory for this process, while the library persists them
     * across app launches.
     */
    public synchronized void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        copy(superProperties, event);
        copy(properties, event);
        Log.i(LOG_TAG, eventName + " " + event);
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Cannot copy property " + key, e);
            }
        }
    }
}
