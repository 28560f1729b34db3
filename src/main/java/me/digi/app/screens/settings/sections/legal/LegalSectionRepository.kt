/*
 * Builds the Legal section of settings as one SectionVM holding two rows, emitted once. The first
 * row opens the licences screen and the second opens the terms of use in a web view. Each row's
 * display lambda sets its icon and title and hides the subtitle.
 */
package me.digi.app.screens.settings.sections.legal

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.digi.app.screens.WebViewActivity
import me.digi.app.screens.acknowledgement.LicencesActivity
import me.digi.app.screens.settings.Section
import me.digi.app.screens.settings.SectionVM
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SingleItemVM
import me.digi.app3.R
import rx.Observable
import rx.schedulers.Schedulers

class LegalSectionRepository {
    fun items(): Observable<SectionVM> {
        // List order is display order: acknowledgements first, then terms of use.
        val settings = mutableListOf<SettingVM>(
            SingleItemVM(
                display = { v ->
                    v.itemView.findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.acknowledgements)
                    val titleView = v.itemView.findViewById<TextView>(R.id.settings_title)
                    titleView.text =  titleView.context.getString(R.string.settingsAcknowledgements)
                    val subtitleView = v.itemView.findViewById<TextView>(R.id.settings_subtitle)
                    subtitleView.visibility = View.GONE
                },
                onClicked = { a, _ ->
                    val intent = Intent(a, LicencesActivity::class.java)
                    a.startActivity(intent)
                }),
            SingleItemVM(
                display = { v ->
                    v.itemView.findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.ic_legal)
                    val titleView = v.itemView.findViewById<TextView>(R.id.settings_title)
                    titleView.text =  titleView.context.getString(R.string.settingsTermsOfUse)
                    val subtitleView = v.itemView.findViewById<TextView>(R.id.settings_subtitle)
                    subtitleView.visibility = View.GONE
                },
                onClicked = { a, _ ->
                    WebViewActivity.start(a, a.resources.getString(R.string.terms_of_service_url), a.resources.getString(R.string.settingsTermsOfUse))
                })
        )

        // As in the other section repositories, subscribeOn affects only emission and mapping; the
        // display and click lambdas run later, whenever the caller invokes them.
        return Observable.just(settings)
            .map { SectionVM(section = Section.LEGAL, settings = it) }
            .subscribeOn(Schedulers.io())
    }
}
