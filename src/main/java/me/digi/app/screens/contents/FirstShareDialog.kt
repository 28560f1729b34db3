/*
 * Builds and shows a new modal dialog on each call, from a layout with a title, a description and
 * one button that closes it.
 */
package me.digi.app.screens.contents

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import me.digi.app3.R
import timber.log.Timber

object FirstShareDialog {

    fun showDialog(context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside taps leave it open; only the button
        // dismisses it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.layout_first_time_share)
        // Full screen width with height wrapping the content; the window exists once the content
        // view is set.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation

        val dialogTitle = dialog.findViewById<TextView>(R.id.firstshare_title)
        dialogTitle.text = context.getString(R.string.consentAccessFirstShareMessage)

        val description = dialog.findViewById<TextView>(R.id.firstshare_description)
        // getText keeps any styling in the string resource, whereas the title uses plain
        // getString.
        description.text = context.getText(R.string.consentAccessTapApps)

        val dismissButton = dialog.findViewById<Button>(R.id.firstshare_button)
        dismissButton.setOnClickListener {
            dialog.dismiss()
        }

        Timber.tag(dialog.javaClass.simpleName).d("FirstShareDialog triggered!")
        dialog.show()
    }
}
