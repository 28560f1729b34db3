/*
 * Stores the flashback mode in shared preferences as its string value. It reads the value back
 * either once or as an Rx stream, through an RxSharedPreferences wrapper over the same
 * preferences.
 */
package me.digi.app.state

import android.content.SharedPreferences
import com.f2prateek.rx.preferences.RxSharedPreferences
import rx.Observable

class FlashbackModeSharedPrefRepository(private val sharedPrefs: SharedPreferences) : FlashbackModeRepository {

    val preferences = RxSharedPreferences.create(sharedPrefs)
    val TAG = "me.digi.app3.flashbackstate"

    override fun set(mode: FlashbackMode) {
        sharedPrefs.edit().putString(TAG, mode.value).apply()
    }

    override fun get(): FlashbackMode {
        // A missing or unrecognised stored string matches no mode and falls back to
        // DAILY_FLASHBACKS. stream() applies the same fallback to each emission.
        return preferences.getString(TAG).get().let { modeString ->
            FlashbackMode.values().firstOrNull { it.value == modeString }
        } ?: FlashbackMode.DAILY_FLASHBACKS // default mode
    }

    override fun stream(): Observable<FlashbackMode> {
        return preferences.getString(TAG).asObservable().map {modeString ->
            FlashbackMode.values().firstOrNull { it.value == modeString }
        }.map { it ?: FlashbackMode.DAILY_FLASHBACKS }
    }
}
