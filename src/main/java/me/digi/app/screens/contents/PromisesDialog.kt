/*
 * Builds and shows a separate Dialog rather than the DialogFragment's own. The dialog has no
 * title, cannot be cancelled by back or by touching outside, and is full width. It shows the app
 * name in upper case and a logo loaded by Picasso, and is dismissed by its go button.
 */
package me.digi.app.screens.contents

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.squareup.picasso.Picasso
import me.digi.app3.R
import timber.log.Timber

class PromisesDialog : DialogFragment() {

    fun showDialog(context: Context, appName: String, appLogo: String) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.layout_promises_dialog)

        val lp = WindowManager.LayoutParams()
        // The layout and the animation style are applied only when the dialog has a window;
        // otherwise the defaults stay.
        if (dialog.window != null) {
            lp.width = LayoutParams.MATCH_PARENT
            lp.height = LayoutParams.WRAP_CONTENT
            dialog.window!!.setLayout(lp.width, lp.height)
            dialog.window!!.attributes?.windowAnimations = R.style.DialogAnimation
        }

        val title = dialog.findViewById<TextView>(R.id.promises_dialog_title)
        if (title != null) {
            // toUpperCase uses the default locale, and the title is set only if the layout has
            // that view.
            title.text = context.getString(R.string.onboardingConsentGetStarted, appName.toUpperCase())
        }

        val appLogoImage = dialog.findViewById<ImageView>(R.id.promises_dialog_app_logo)
        // The placeholder shows while the image loads; if load throws synchronously, the catch
        // loads the broken-media drawable directly.
        try {
            Picasso.get().load(appLogo)
                .placeholder(R.drawable.ic_broken_media)
                .into(appLogoImage)
        } catch (e: Exception) {
            e.printStackTrace()
            Picasso.get().load(R.drawable.ic_broken_media).into(appLogoImage)
        }

        val buttonGo = dialog.findViewById<Button>(R.id.promises_dialog_button_go)
        buttonGo?.setOnClickListener {
            dialog.dismiss()
        }

        Timber.tag(dialog.javaClass.simpleName).d("PromisesDialog triggered!")
        // show is called last, so the title, logo and listener are in place before the dialog
        // appears.
        dialog.show()
    }
}
