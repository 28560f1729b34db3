/*
 * Draws one settings row that shows the current flashback mode's name with a fixed icon and no
 * subtitle. Tapping the row opens FlashbackSettingsDialog in a fragment dialog tagged "dialog".
 */
package me.digi.app.screens.settings.sections.setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import me.digi.app.screens.FlashbackSettingsDialog
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.state.FlashbackMode
import me.digi.app3.R

class FlashbackSettingVM(private val mode: FlashbackMode) : SettingVM {

    override fun nestedLevel(): Int = 0
    override fun type(): Int = 1
    override fun size(): Int = 1
    override fun values(): List<SettingVM> = listOf(this)

    override fun display(viewHolder: SettingVMHolder) {
        with(viewHolder.itemView) {
            // With no context the mode's name can't be resolved, so the row is left as it is.
            if (context == null) {
                return
            }
            findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.ic_flashbacks)
            findViewById<TextView>(R.id.settings_title).text = mode.name(context)
            findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
        }
    }

    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideEffect: () -> Unit) {
        // The cast needs an AppCompatActivity to reach supportFragmentManager; any other Activity
        // throws ClassCastException here.
        FlashbackSettingsDialog().show((activity as AppCompatActivity).supportFragmentManager, "dialog")
    }

}
