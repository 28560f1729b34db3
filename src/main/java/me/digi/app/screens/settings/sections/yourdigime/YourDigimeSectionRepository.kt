/*
 * Builds the account settings section from a start-over row and a password row, and emits it once
 * as a SectionVM on the io scheduler. Unlike the sharing rows, these rows are created fresh on
 * each items call. The password row's display step reads a saved flag through the Activity given
 * to the constructor.
 */
package me.digi.app.screens.settings.sections.yourdigime

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.login.LoginActivity
import me.digi.app.screens.settings.Section
import me.digi.app.screens.settings.SectionVM
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.screens.settings.SingleItemVM
import me.digi.app.state.SharedPrefs
import rx.Observable
import rx.schedulers.Schedulers
import me.digi.app3.R

/**
 * Only the password row's display step uses this Activity. Both click handlers get their own
 * Activity parameter, which shadows this field.
 */
class YourDigimeSectionRepository(private val context: Activity) {

    fun items(): Observable<SectionVM> {

        // The start-over row first asks for confirmation. Only its Delete button calls
        // deleteDataAndStartOver on the host NavigationActivity, while Cancel just dismisses the
        // dialog.
        return Observable.just(
            mutableListOf<SettingVM>(

                // Start over
                SingleItemVM(
                    display = {
                        val itemView = it.itemView
                        itemView.findViewById<ImageView>(R.id.settings_drawable)
                            .setImageResource(R.drawable.ic_settings_library_delete)
                        itemView.findViewById<TextView>(R.id.settings_title)
                            .setText(R.string.actionStartOver)
                        itemView.findViewById<TextView>(R.id.settings_subtitle).visibility =
                            View.GONE
                    },
                    onClicked = { context, _ ->
                        AlertDialog.Builder(context)
                            .setMessage("Delete your downloaded data and start over?")
                            .setPositiveButton("Delete") { dialog, which ->
                                (context as NavigationActivity).deleteDataAndStartOver()
                            }
                            .setNegativeButton("Cancel") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .create()
                            .show()
                    }
                ),

                // Change password

                SingleItemVM(
                    display = {
                        val itemView = it.itemView
                        itemView.findViewById<ImageView>(R.id.settings_drawable)
                            .setImageResource(R.drawable.ic_key)

                        if (SharedPrefs.get(context).getBoolean("PASSWORD_SET", false)) {
                            // PASSWORD_SET defaults to false, so when the preference is missing
                            // the row shows the create-password title below.
                            itemView.findViewById<TextView>(R.id.settings_title)
                                .setText(R.string.settingsChangePassword)
                        } else {
                            itemView.findViewById<TextView>(R.id.settings_title)
                                .setText(R.string.onboardingCreatePassword)
                        }
                        itemView.findViewById<TextView>(R.id.settings_subtitle).visibility =
                            View.GONE
                    },
                    onClicked = { context, holder ->

                        if (holder.itemView.findViewById<TextView>(R.id.settings_title).text.equals("Change your Password ...")) {
                            // The change-password screen opens only when the visible title text
                            // equals the literal above. Any other title, including the
                            // create-password one, opens the password fragment instead.
                            LoginActivity.launchChangePassword(context)
                        } else {
                            (context as NavigationActivity).showPasswordFragment()
                        }
                    }
                )
            )
        )
            .map { list ->
                return@map SectionVM(settings = list, section = Section.YOURDIGIME)
            }
            .subscribeOn(Schedulers.io())
    }
}
