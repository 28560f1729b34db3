/*
 * Renders a settings row for an account from its credentials, replacing the inherited display
 * behaviour. The partner name becomes the title, the partner logo is loaded by Picasso into the
 * row icon, and the subtitle is hidden.
 */
package me.digi.app.screens.settings.sections.accounts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import me.digi.app.database.entity.Account
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app3.R

class PostboxAccountVM(account: Account,  settingVMs: List<SettingVM>, display: (SettingVMHolder) -> Unit) : BaseAccountVM(account, settingVMs, display) {

    override fun display(viewHolder: SettingVMHolder) {
        viewHolder.itemView.apply {
            findViewById<TextView>(R.id.settings_title).visibility = View.VISIBLE
            // orEmpty makes a null partner name show as an empty title instead of failing.
            findViewById<TextView>(R.id.settings_title).text = account.credentials.partnerName.orEmpty()

            // A null or empty logo URL skips loading entirely, so the icon keeps whatever it
            // already held; a URL that fails to load shows the broken-media drawable instead.
            account.credentials.partnerLogo?.let { url ->
                if (url.isNotEmpty()) {
                    Picasso.get().load(url).error(R.drawable.ic_broken_media)
                        .into(findViewById<ImageView>(R.id.settings_drawable))
                }
            }

            findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
        }
    }
}
