/*
 * Supplies the settings row that explains private sharing. It holds one SingleItemVM, built when
 * the object initialises and returned by every invoke call. Its display lambda fills in the row's
 * icon and title and hides the subtitle. Its click lambda opens a bottom sheet with the
 * explanation layout.
 */
package me.digi.app.screens.settings.sections.sharing

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import me.digi.app.screens.consentaccess.request.BottomSheetLayoutDialog
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.screens.settings.SingleItemVM
import me.digi.app3.R

object AboutPrivateSharing : () -> SingleItemVM {

    private val display: SettingVMHolder.() -> Unit = {
        itemView.findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.ic_about_private_sharing)
        itemView.findViewById<TextView>(R.id.settings_title).setText(R.string.consentAccessWhatIsPrivateSharingTwo)
        itemView.findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
    }

    private val onClicked: (Activity, SettingVMHolder) -> Unit = { activity, _ ->
        (activity as? FragmentActivity)?.supportFragmentManager?.also {
            BottomSheetLayoutDialog.newInstance(
                layoutRes = R.layout.about_private_sharing_fragment,
                titleRes = R.string.consentAccessWhatIsPrivateSharingTwo
            ).show(it, "about_private_sharing")
        }
    }

    private val item = SingleItemVM(display, onClicked)

    override fun invoke() = item
}
