/*
 * Gates demo-mode behaviour for settings screens: actions run only outside external demo mode, and
 * the demo banner shows only in demo mode. Both the blocked action and a banner click open the
 * same dialog, whose Leave button starts the leave-library flow. The object holds no state, and
 * demo mode is read fresh from the activity on each call.
 */
package me.digi.app.screens.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import me.digi.app.BaseApplication
import me.digi.app.screens.StartOverPresenter
import me.digi.app.state.CADemoMode
import me.digi.app3.R

object DemoSettingVM {

    private val isDemo = { activity: Activity ->
        CADemoMode.isExternalDemoMode(activity)
    }

    /**
     * Outside demo mode the action runs; in demo mode a dialog saying changes cannot be made is
     * shown instead.
     */
    fun handleDemoAction(activity: Activity, onClick: () -> Unit) {
        with(isDemo(activity)) {
            if (this) {
                showDemoDialog(activity, R.string.contentStillInDemo, R.string.contentCannotMakeChanges)
            } else if (!this) {
                onClick()
            }
        }
    }

    fun handleDemoBanner(activity: Activity, forceHide: () -> Boolean = { false }) {
        activity.findViewById<ViewGroup>(R.id.banner_demo_library)?.let { banner_demo_library ->
            banner_demo_library.visibility = when (isDemo(activity) to forceHide()) {
                // Visible only when demo mode is on and forceHide returns false; for example, demo
                // mode with forceHide true gives GONE.
                true to false -> View.VISIBLE
                else -> View.GONE
            }
            if (!banner_demo_library.hasOnClickListeners() ||
                    !banner_demo_library.hasOnClickListeners()) {
                // The listener is attached only when the banner has none, so repeated calls do not
                // replace it.
                banner_demo_library.setOnClickListener {
                    showDemoDialog(activity, R.string.onboardingCreateYourLibrary, R.string.contentLeaveDemoLibrary)
                }
            }
        }
    }

    private fun startOver(activity: Activity) {
        // Both services come from the application component for this activity.
        StartOverPresenter(BaseApplication.component(activity).appUser(), BaseApplication.component(activity).argonService())
                .leaveLibrary(activity)
    }

    private fun showDemoDialog(activity: Activity, title: Int, message: Int) {
        val dialog = AlertDialog.Builder(activity)
                .setTitle(activity.getString(title))
                .setMessage(activity.getString(message))
                .setPositiveButton(activity.getString(R.string.actionLeave)) { _, _ -> startOver(activity) }
                .setNegativeButton(activity.getString(R.string.actionCancel)) { _, _ -> }
                .setOnCancelListener {}
                .create()

        // Shown unfocusable first so the dialog keeps the activity's system UI visibility
        dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.show()
        // Set after show, once the dialog's decor view exists, so it matches the activity.
        dialog.window?.decorView?.systemUiVisibility = activity.window.decorView.systemUiVisibility
        // Cleared afterwards so the dialog can take focus and input again.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}
