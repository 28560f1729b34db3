/*
 * Welcome screen at the end of onboarding: its button marks onboarding finished and opens the
 * navigation activity. On view creation, shared-preference flags and install times decide, once
 * per install, whether to fetch an upgrade JSON on a background thread and show a non-cancelable
 * upgrade dialog. The parsed file and dialog live in fields shared with the dialog callbacks. If
 * state is already saved when the download finishes, upgradeDialogPending defers showing until
 * onResume.
 */
package me.digi.app.screens.onboarding

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import com.google.gson.Gson
import java.net.URL
import java.util.Timer
import me.digi.app3.R
import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.UpgradeFile
import me.digi.app.screens.widgets.UpgradeDialog
import me.digi.app.state.OnboardingState
import me.digi.app.util.NetworkStatus

class OnboardingWelcomeFragment: OnboardingFragment(), UpgradeDialog.UpdateDialogInterface {
    /**
     * Filled by the background download or taken from a re-created dialog; onContactSupportClick
     * reads the mail recipient from it.
     */
    private var upgradeFile: UpgradeFile? = null
    private var upgradeDialog: UpgradeDialog? = null
    private var timer: Timer? = null
    /**
     * Set when the dialog is ready after onSaveInstanceState, where show would throw; onResume
     * shows it and clears the flag.
     */
    private var upgradeDialogPending = false

    override fun onResume() {
        super.onResume()
        if (upgradeDialogPending) {
            // Cleared before showing so a later resume does not show the dialog a second time.
            upgradeDialogPending = false
            upgradeDialog?.show(requireActivity().supportFragmentManager, "UPGRADE_DIALOG")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.onboarding_welcome_fragment, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.getStartedButton).setOnClickListenerWithThrottle {
            getStarted()
        }
        // A dialog that the system re-created with this screen reports to it again.
        (requireActivity().supportFragmentManager.findFragmentByTag("UPGRADE_DIALOG") as? UpgradeDialog)?.let {
            upgradeDialog = it.setListener(this)
            // Restores the parsed file so the contact support button still has its recipient after
            // re-creation.
            upgradeFile = it.upgradeFile
        }
        // Runs on every view creation; the stored flags make later calls only rewrite the same
        // values.
        checkIfAppIsUpdatedFromLegacy()
    }

    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }

    private fun getStarted() {
        OnboardingState.moveTo(appContext, OnboardingState.FINISHED)
        val intent = NavigationActivity.defaultIntent(requireContext(), true)
        intent.putExtra("just_onboarded_new_library", true)
        startActivity(intent)
        // Finishing removes the onboarding activity from the back stack, so Back does not return
        // here.
        requireActivity().finish()
    }

    private fun getUpgradeFile(): UpgradeFile? {
        val url = URL("https://downloads.vendor.example/configuration/legacy/config-upgrade.json")
        // readText blocks on network I/O, so this must run off the main thread; network and JSON
        // errors propagate to the caller's catch.
        val text: String = url.readText()

        return Gson().fromJson(text, UpgradeFile::class.java)
    }

    private fun displayUpgradeDialog() {
        // Without a connection nothing is fetched, and since the flags are already written the
        // dialog is never attempted again.
        if (NetworkStatus.isConnected(requireContext())) {
            Thread {
                try {
                    upgradeFile = getUpgradeFile()
                    // Dialog creation and fragment transactions must happen on the main thread.
                    requireActivity().runOnUiThread {
                        upgradeDialog = UpgradeDialog.newInstance(upgradeFile).setListener(this)
                        // Back and outside taps cannot close it; only onUpgradeDismissClick does.
                        upgradeDialog?.isCancelable = false
                        if (requireActivity().supportFragmentManager.isStateSaved) {
                            upgradeDialogPending = true
                        } else {
                            upgradeDialog?.show(requireActivity().supportFragmentManager, "UPGRADE_DIALOG")
                        }
                    }
                } catch (e: Exception) {
                    // Failures are only logged; there is no retry.
                    Log.e("Upgrade file error", e.message.toString())
                }
            }.start()
        }
    }

    fun isFirstInstall(context: Context): Boolean {
        return try {
            val firstInstallTime: Long = context.packageManager
                .getPackageInfo(context.packageName, 0).firstInstallTime
            val lastUpdateTime: Long = context.packageManager
                .getPackageInfo(context.packageName, 0).lastUpdateTime
            // Equal only if the package was never updated; installed at time T and updated at
            // T+5000 gives false, which allows the dialog.
            firstInstallTime == lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // An unknown package counts as a first install, so no dialog is shown.
            true
        }
    }

    // Shows the upgrade dialog once when the app was updated over a legacy install.
    fun checkIfAppIsUpdatedFromLegacy() {
        val sharedPreferences =
            requireActivity().getSharedPreferences(
                "DigiMeXShareableSharedPreferences",
                Context.MODE_PRIVATE
            )
        if (!sharedPreferences.contains("UpdateFromLegacy")) {
            val sharedPref = sharedPreferences
            if (!isFirstInstall(requireContext()) && !sharedPref.contains("legacyRemoved")) {
                // Both flags are written before the fetch, so a failed or offline fetch still ends
                // the check for good.
                sharedPreferences.edit().putBoolean("UpdateFromLegacy", true).apply()
                sharedPreferences.edit().putBoolean("legacyRemoved", true).apply()
                displayUpgradeDialog()
                return
            }
        }
        // Every other path also sets both flags, so later calls skip straight here.
        sharedPreferences.edit().putBoolean("legacyRemoved", true).apply()
        sharedPreferences.edit().putBoolean("UpdateFromLegacy", true).apply()
    }

    override fun onUpgradeDismissClick() {
        upgradeDialog?.dismiss()
    }

    override fun onContactSupportClick() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(upgradeFile?.actionButtonUrl)
        )
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Contact digi.me support"
        )
        try {
            startActivity(
                Intent.createChooser(
                    intent,
                    "Send mail."
                )
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                requireContext(),
                "There are no email clients installed.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
