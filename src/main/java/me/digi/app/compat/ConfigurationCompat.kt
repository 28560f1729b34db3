/*
 * Returns the primary locale of a context's configuration, using the locale list on API 24 and
 * later and the single deprecated field before that.
 */
package me.digi.app.compat

import android.content.Context
import android.os.Build
import java.util.Locale

object ConfigurationCompat {

    /**
     * The user's primary locale for the context's configuration.
     */
    @JvmStatic
    fun locale(context: Context): Locale {
        val configuration = context.resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Index 0 is the user's first-ranked locale.
            configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
    }
}
