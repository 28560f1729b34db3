/*
 * Gathers shared string constants naming a shared-preferences store and the keys used with it, so
 * every caller spells them identically.
 */
package me.digi.app

object AppConst {
    const val SHARED_PREFS_KEY: String = "DigiMeXShareableSharedPreferences"

    const val USER_EXISTS: String = "UserExists"
    const val ONBOARDED_SERVICE: String = "OnboardedService"

    const val CACHED_CREDENTIAL_KEY: String = "CachedCredential"
    const val CACHED_SESSION_DATA: String = "CachedSessionData"

    const val POST_CLEANER_PREFS: String = "PostCleanerPrefs"
}
