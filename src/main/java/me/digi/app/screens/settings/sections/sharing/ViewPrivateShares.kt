/*
 * Supplies the settings row for viewing private shares. It is laid out like the about row, with
 * its own icon and title and a hidden subtitle.
 */
package me.digi.app.screens.settings.sections.sharing

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.digi.app.BaseApplication
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.screens.settings.SingleItemVM
import me.digi.app3.R

object ViewPrivateShares : () -> SingleItemVM {

    private val display: SettingVMHolder.() -> Unit = {
        itemView.findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.ic_view_private_shares)
        itemView.findViewById<TextView>(R.id.settings_title).setText(R.string.settingsViewPrivateShares)
        itemView.findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
    }

    private val onClicked: (Activity, SettingVMHolder) -> Unit = { _, _ ->
        BaseApplication.getEventBus()
    }

    /**
     * This is built once at object initialisation, so every invoke returns this same instance.
     * Each getItems call in PrivateSharingSectionRepository therefore gets the same row object.
     */
    private val item = SingleItemVM(display, onClicked)

    override fun invoke() = item
}
