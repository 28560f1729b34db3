/*
 * Keeps the screen provider pointed at the foreground activity, but only after register has added
 * this tracker to the application's lifecycle callbacks.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.ActivityCallbacks
import java.lang.ref.WeakReference

internal class ActivityLifecycleTracker(
    private val application: Application,
    private val screenProvider: ScreenProvider
) : ActivityCallbacks() {

    fun register() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        // Cleared on pause so a paused activity is not offered as current; resume sets it again
        // through a weak reference that does not keep the activity alive.
        screenProvider.setCurrentActivity(null)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        screenProvider.setCurrentActivity(WeakReference(activity))
    }
}
