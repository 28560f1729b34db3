/*
 * Stores an on/off switch for each spotlight message type in the app's shared preferences, keyed
 * by a fixed prefix followed by the type number.
 */
package me.digi.app.state;

import android.content.Context;
import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Preferences for the spotlight tool
public class SpotlightState {
    private static final String PREFIX = "me.digi.app3.state.SpotlightState.",
            PREF_NAME = PREFIX + "TYPE.";


    // Messages types
    // --------------
    @IntDef({SAVE_OR_SHARE, SHAKE, PULSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final int SAVE_OR_SHARE = 2;
    public static final int SHAKE = 5;
    static final int PULSE = 7;


    @Type
    static boolean getTypeStatus(int spotlightType, Context context) {
        // A type never written reads as true, so every type is enabled until it is switched off.
        return SharedPrefs.get(context).getBoolean(PREF_NAME + spotlightType, true);
    }

    public static void setTypeStatus(int spotlightType, boolean state, Context context) {
        SharedPrefs.get(context).edit().putBoolean(PREF_NAME + spotlightType, state).apply();
    }
}
