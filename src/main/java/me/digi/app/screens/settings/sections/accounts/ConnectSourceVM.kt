/*
 * A top-level menu with the fixed id "connect_source" whose children are the given settings. It is
 * drawn with the connect-source icon, a visible title read from string resources and a hidden
 * subtitle.
 */
package me.digi.app.screens.settings.sections.accounts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.screens.settings.SubMenuVM
import me.digi.app3.R

/**
 * The empty display lambda is never used, because display is overridden below.
 */
class ConnectSourceVM(settingVMs: List<SettingVM>) : SubMenuVM("connect_source", 0, settingVMs, { }) {
    override fun display(viewHolder: SettingVMHolder) {
        viewHolder.itemView.findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.ic_vector_connect_source)
        viewHolder.itemView.findViewById<TextView>(R.id.settings_title).visibility = View.VISIBLE
        viewHolder.itemView.findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
        viewHolder.itemView.findViewById<TextView>(R.id.settings_title).text = viewHolder.itemView.resources.getString(R.string.actionConnectSources)
    }
}
