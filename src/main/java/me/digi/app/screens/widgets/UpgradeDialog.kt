/*
 * Full-screen, non-cancelable dialog fragment that shows the title, HTML body and two button texts
 * of an UpgradeFile and reports taps to a listener. newInstance stores the file as JSON in the
 * arguments, the upgradeFile getter parses it again on each read, and onViewCreated fills the
 * views and then wires the buttons. Callers must call setListener before a button can be tapped,
 * because onClick reads the lateinit listener.
 */
package me.digi.app.screens.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.google.gson.Gson

import me.digi.app.screens.UpgradeFile
import me.digi.app3.R

class UpgradeDialog : DialogFragment(), View.OnClickListener {

    companion object {
        fun newInstance(upgradeFile: UpgradeFile?) : UpgradeDialog {
            // Gson serializes a null file too, so the argument is always written; it reads back as
            // null and the layout's own texts stay.
            return UpgradeDialog().apply { arguments = Bundle().apply { putString("upgradeFile", Gson().toJson(upgradeFile)) } }
        }
    }

    /**
     * Kept in the arguments, so a dialog that the system re-creates shows the same texts.
     */
    val upgradeFile: UpgradeFile?
        get() = Gson().fromJson(arguments?.getString("upgradeFile"), UpgradeFile::class.java)

    lateinit var interfaceListener: UpdateDialogInterface

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists: the window fills the screen and its
        // background is made transparent, so only the inflated layout is visible.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = requireActivity().layoutInflater.inflate(R.layout.upgrade_dialog, null).apply {
        // Inside apply this sets the fragment's isCancelable, so back presses and outside touches
        // do not close the dialog.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFormDetails(view)
        setButtonClickListeners()
    }

    private fun setFormDetails(view: View?) {
        view?.apply {
            val titleText= this.findViewById<TextView>(R.id.dialog_title)
            val bodyText = this.findViewById<TextView>(R.id.dialog_text)
            val secondaryButtonText = this.findViewById<Button>(R.id.action_button)
            val primaryButtonText = this.findViewById<Button>(R.id.dismiss_button)

            upgradeFile?.apply {
                secondaryButtonText.text = this.dismissButtonText
                primaryButtonText.text = this.actionButtonText

                if(titleText != null) {
                    titleText.text = this.titleText
                }

                if(bodyText != null) {
                    // The body is parsed as HTML in legacy mode, so markup in the file shows as
                    // formatting.
                    bodyText.text = HtmlCompat.fromHtml(this.bodyText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }
        }
    }

    fun setListener(sunsetInterface: UpdateDialogInterface): UpgradeDialog {
        interfaceListener = sunsetInterface
        return this
    }

    private fun setButtonClickListeners() {
        requireView().findViewById<Button>(R.id.action_button)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.dismiss_button)?.setOnClickListener(this)
    }

    interface UpdateDialogInterface {
        fun onUpgradeDismissClick()
        fun onContactSupportClick()
    }

    /**
     * Each button closes the dialog before notifying the listener; taps on any other view are
     * ignored.
     */
    override fun onClick(view: View?) {
        val id = view?.id ?: null
        when(id) {
            R.id.action_button -> {
                dismiss()
                interfaceListener.onUpgradeDismissClick()
            }
            R.id.dismiss_button -> {
                dismiss()
                interfaceListener.onContactSupportClick()
            }
        }
    }
}
