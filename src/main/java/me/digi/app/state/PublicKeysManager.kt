/*
 * Keeps the list of public keys the app treats as valid, saved as JSON in shared preferences along
 * with a refresh timestamp. Reads prefer the stored list and fall back to keys bundled in the
 * app's assets when nothing usable is stored. A refresh keeps only the bundled keys that also
 * appear in a supplied list and saves them, so stored keys are always a subset of the bundled
 * ones. Callers use shouldRefreshPublicKeys to decide when a refresh is due.
 */
package me.digi.app.state

import android.content.SharedPreferences
import android.content.res.AssetManager
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.InputStreamReader
import me.digi.app.BaseApplication
import me.digi.app.networks.argon.argonmanageapi.PublicKey
import me.digi.app.util.gson.GsonUtils

class PublicKeysManager {

    companion object {
        const val PREFIX = "me.digi.app3.state.PublicKeysManager."
        const val EFFECTIVE_PUBLIC_KEYS = PREFIX + "EFFECTIVE_PUBLIC_KEYS"
        const val EFFECTIVE_PUBLIC_KEYS_LAST_REFRESHED = PREFIX + "EFFECTIVE_PUBLIC_KEYS_LAST_REFRESHED"
        /**
         * Ten minutes in milliseconds: 60 * 10 * 1000 = 600000.
         */
        const val EFFECTIVE_PUBLIC_KEYS_STALE_AFTER = 60 * 10 * 1000

        const val ASSETS_FILE_NAME = "publicKeys/publickeys.json"
    }

    private val sharedPrefs: SharedPreferences
    private val assetManager: AssetManager

    init {
        val application = BaseApplication.context()
        sharedPrefs = SharedPrefs.get(application)
        assetManager = application.assets
    }

    fun effectivePublicKeys(): List<PublicKey> {

        val json = sharedPrefs.getString(EFFECTIVE_PUBLIC_KEYS, "")
        val storedPublicKeys = GsonUtils.get().fromJson(json, PublicKeys::class.java)
        // An empty stored list also falls back, so a refresh that matched no keys leaves the
        // bundled keys in effect.
        return if (storedPublicKeys == null || storedPublicKeys.keys.isEmpty()) {
            buildTimePublicKeys()
        } else {
            storedPublicKeys.keys
        }
    }

    private fun updateEffectivePublicKeys(keys: List<PublicKey>) {
        sharedPrefs.edit().putString(EFFECTIVE_PUBLIC_KEYS, GsonUtils.get().toJson(PublicKeys(keys))).apply()
        // Every save also stamps the time, which restarts the staleness window checked by
        // shouldRefreshPublicKeys.
        sharedPrefs.edit().putLong(EFFECTIVE_PUBLIC_KEYS_LAST_REFRESHED, System.currentTimeMillis()).apply()
    }

    /**
     * True only when more than 600000 ms have passed since the last save. With no save yet the
     * timestamp reads 0, so currentTime 1000000 gives true; a gap of exactly 600000 gives false.
     */
    fun shouldRefreshPublicKeys(currentTime: Long) = currentTime - sharedPrefs.getLong(EFFECTIVE_PUBLIC_KEYS_LAST_REFRESHED, 0) > EFFECTIVE_PUBLIC_KEYS_STALE_AFTER

    fun refreshEffectivePublicKeys(refreshWith: List<PublicKey>): List<PublicKey> {
        val buildTimePublicKeys = buildTimePublicKeys()
        val result = mutableListOf<PublicKey>()
        for (key in buildTimePublicKeys) {
            // Membership uses PublicKey equality, and the result keeps the order of the bundled
            // list.
            if (refreshWith.contains(key)) {
                result.add(key)
            }
        }

        updateEffectivePublicKeys(result)

        return result
    }

    private fun buildTimePublicKeys(): List<PublicKey> {
        try {
            val publicKeys = assetManager.open(ASSETS_FILE_NAME)
            val inputStreamReader = JsonReader(InputStreamReader(publicKeys))
            val buildTimePublicKeys = inputStreamReader.use { GsonUtils.getGson().fromJson<PublicKeys>(it, PublicKeys::class.java) }
            return buildTimePublicKeys?.keys ?: mutableListOf()
        } catch (e: IOException) {
            return mutableListOf()
        }
    }
}
