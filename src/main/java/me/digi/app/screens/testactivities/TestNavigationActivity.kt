/*
 * Subclass of NavigationActivity that never starts onboarding, ignores progress-bar show/hide
 * calls, and calls BaseApplication.instance.setSubject(true) on every user interaction;
 * defaultIntent reuses the parent's intent but retargets it at this class.
 */
package me.digi.app.screens.testactivities

import android.content.Context
import android.content.Intent

import me.digi.app.BaseApplication
import me.digi.app.screens.NavigationActivity

class TestNavigationActivity : NavigationActivity() {
    override fun shouldStartOnboarding(): Boolean = false
    override fun showProgressBar() {}
    override fun hideProgressBar() {}

    override fun onUserInteraction() {
        super.onUserInteraction()
        BaseApplication.instance.setSubject(true)
    }

    companion object {
        fun defaultIntent(context: Context, clearTask: Boolean): Intent =
                NavigationActivity.defaultIntent(context, clearTask)
                        .setClass(context, TestNavigationActivity::class.java)
    }
}
