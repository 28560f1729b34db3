@file:JvmName("HelpSectionRepositoryKt")

package me.digi.app.screens.settings.sections.help

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Throws ActivityNotFoundException if no installed app can view the URI.
 */
internal fun Activity.launchUriIntent(websiteUrl: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(websiteUrl)
    startActivity(intent)
}
