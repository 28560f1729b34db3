/*
 * Builds the Help section of settings as a single SectionVM emitted once. Its only row shows a
 * follow icon and title, and a tap opens a URL taken from string resources. The URL is opened
 * through launchUriIntent, which other code in the module can also call.
 */
package me.digi.app.screens.settings.sections.help

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import me.digi.app.screens.settings.Section
import me.digi.app.screens.settings.SectionVM
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SingleItemVM
import me.digi.app3.R
import rx.Observable
import rx.schedulers.Schedulers

class HelpSectionRepository {
    fun items(): Observable<SectionVM> {
        val settings = mutableListOf<SettingVM>(
            SingleItemVM( display = { v ->
                v.itemView.findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.ic_follow)
                val titleView = v.itemView.findViewById<TextView>(R.id.settings_title)
                titleView.text = titleView.context.getString(R.string.settingsFollowDigiMe)
            }, onClicked = { activity, _ ->
                val url = activity.getString(R.string.settings_digi_me_twitter_url)
                activity.launchUriIntent(url)
            })
        )

        // The list and its lambdas are created on the calling thread when items() runs; only the
        // emission and the map to SectionVM move to the io scheduler.
        return Observable.just(settings)
            .map { SectionVM(section = Section.HELP, settings = it) }
            .subscribeOn(Schedulers.io())
    }
}

internal fun Activity.launchUriIntent(websiteUrl: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(websiteUrl)
    // startActivity throws ActivityNotFoundException when no installed app can handle the parsed
    // URI.
    startActivity(intent)
}
