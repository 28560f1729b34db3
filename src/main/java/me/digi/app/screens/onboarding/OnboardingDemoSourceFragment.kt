/*
 * Shows a single onboarding button that starts the QR code scanner activity for a result and
 * reacts to what comes back. The view reuses the pcloud button layout, restyled with a QR code
 * logo and text. On RESULT_OK, a QRCodeResult extra logs the demo onboarding start event, while a
 * QRCodeError extra with no result appears in an alert dialog. A disposables container is created
 * when the view is created and cleaned up when it is destroyed.
 */
package me.digi.app.screens.onboarding

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import io.reactivex.disposables.CompositeDisposable

import me.digi.app.screens.qr.QRCodeScannerActivity
import me.digi.app.util.rx.RxUtils
import me.digi.app3.R
import me.digi.eventslogger.EventMessage
import me.digi.eventslogger.EventsLogger

class OnboardingDemoSourceFragment : Fragment() {

    companion object {
        const val TAG = "DEMO_SOURCE"
        /**
         * Must match the code checked in onActivityResult, or scanner results are ignored.
         */
        private const val BARCODE_SCANNER_REQUEST_CODE = 0x1E
    }

    /**
     * Assigned in onViewCreated only while an activity is attached, and read again in
     * onDestroyView.
     */
    private lateinit var disposables: CompositeDisposable

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pcloud_button, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            disposables = RxUtils.getNewCompositeDisposableIfUnsubscribed(null)
        }

        setupDemoButton()
    }

    private fun setupDemoButton() {
        val pCloudContainerView =
            requireView().findViewById<ConstraintLayout>(R.id.pcloud_container_view)
        pCloudContainerView.setOnClickListener {
            startActivityForResult(
                Intent(
                    context,
                    QRCodeScannerActivity::class.java
                ), BARCODE_SCANNER_REQUEST_CODE
            )
        }

        // The logo and text of the inflated pcloud button layout are replaced so the button reads
        // as a QR code entry point.
        val pcloudButtonLogo = requireView().findViewById<ImageView>(R.id.pcloudButtonLogo)
        pcloudButtonLogo.setImageResource(R.drawable.ic_new_qr_code)

        val pcloudButtonText = requireView().findViewById<TextView>(R.id.pcloudButtonText)
        pcloudButtonText.text = getString(R.string.onboardingQRCode)
    }

    override fun onDestroyView() {
        RxUtils.cleanDisposablesIfNotNull(disposables)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes, cancelled results and a null intent all fall through with no
        // effect.
        if (requestCode == BARCODE_SCANNER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let { intent ->
                    if (intent.getStringExtra("QRCodeResult") != null) {
                        EventsLogger.logEvent(EventMessage.DEMO_LIBRARY_ONBOARDING_STARTED)
                    } else {
                        // Checked only when QRCodeResult is absent; if neither extra is set,
                        // nothing is shown or logged.
                        val errorMessage = intent.getStringExtra("QRCodeError")
                        if (errorMessage != null) {
                            val builder = AlertDialog.Builder(context)
                            builder.setMessage(errorMessage)
                            // The listener is empty, so pressing the button only dismisses the
                            // dialog.
                            builder.setNeutralButton("Okay") { _, _ -> }
                            builder.create().show()
                        }
                    }
                }
            }
        }
    }
}
