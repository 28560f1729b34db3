/*
 * Draws a settings row that offers to leave the named library and asks for confirmation first.
 * Only the positive button acts: it builds a StartOverPresenter from the stored user and service
 * and calls leaveLibrary with the activity. The negative button just dismisses the dialog. The row
 * does not use the sideEffect callback.
 */
package me.digi.app.screens.settings.sections.setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import me.digi.app.networks.argon.usermanager.ArgonService
import me.digi.app.screens.StartOverPresenter
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.state.AppUser
import me.digi.app3.R

class LeaveLibraryVm(private val appUser: AppUser, private val argonService: ArgonService, private val libraryName: String) : SettingVM {

    override fun nestedLevel(): Int = 0
    override fun size(): Int = 1
    override fun type(): Int = 1
    override fun values(): List<SettingVM> = listOf(this)

    override fun display(viewHolder: SettingVMHolder) {
        with(viewHolder.itemView) {
            findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.ic_settings_library_leave)
            // libraryName fills the placeholder in the title string, so the row names the library
            // being left.
            findViewById<TextView>(R.id.settings_title).text = resources.getString(R.string.settingsLeaveLibrary, libraryName)
            findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
        }
    }

    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideEffect: () -> Unit) {
        // Inside apply, context is the builder's context, which comes from the activity passed in.
        AlertDialog.Builder(activity).apply {
            setTitle(context.getString(R.string.contentLeaveLibrary))
            setMessage(context.getString(R.string.contentLeaveLibraryMessage))
            // A new presenter is made on each confirmation, so it holds no state between taps.
            setPositiveButton(context.getString(R.string.actionLeave), { _, _ ->
                StartOverPresenter(appUser, argonService).leaveLibrary(activity)
            })
            setNegativeButton(context.getString(R.string.actionCancel), { dialog, _ -> dialog.dismiss() })

            create().show()
        }
    }
}
