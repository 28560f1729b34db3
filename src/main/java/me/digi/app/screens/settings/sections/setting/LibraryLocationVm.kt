/*
 * Renders one settings row that names the library and shows the label from the vault's pcloudType
 * for it. display sets the row's icon and title and hides its subtitle. The row reports itself as
 * a single top-level entry of view type 1, and it does nothing when clicked.
 */
package me.digi.app.screens.settings.sections.setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.vault.Vault
import me.digi.app3.R

class LibraryLocationVm(
    private val vault: Vault,
    private val libraryName: String
) : SettingVM {

    override fun type(): Int = 1

    override fun display(viewHolder: SettingVMHolder) {
        viewHolder.itemView.apply {
            findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.ic_settings_library_location)
            // The format arguments go in this order: library name first, label second. The
            // placeholders in settingsLibraryInPcloud must expect that order.
            findViewById<TextView>(R.id.settings_title).text = this.resources.getString(
                    R.string.settingsLibraryInPcloud,
                    libraryName,
                    vault.pcloudType().labelForLibrary()
            )
            findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
        }
    }

    override fun values(): List<SettingVM> = listOf(this)

    override fun size(): Int = 1

    override fun nestedLevel(): Int = 0

    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideEffect: () -> Unit) {}
}
