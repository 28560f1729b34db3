/*
 * Opens the private SharedPreferences file named third_party_onboard_prefs, returning null when no
 * context is given.
 */
package me.digi.app.util

import android.content.Context
import android.content.SharedPreferences

object ThirdPartySharedPreferences {
    fun getPrefs(context: Context?): SharedPreferences? = context?.getSharedPreferences("third_party_onboard_prefs", Context.MODE_PRIVATE)
}
