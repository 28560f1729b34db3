/*
 * Forwards the whole application's activity lifecycle events to an InvocationLifecycleObserver,
 * starting once registerCallbacks is called. The observer hears of a destruction before the base
 * ActivityCallbacks handling runs, but of a pause or resume only after it.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.ActivityCallbacks

internal class ActivityLifecycleTracker2(
    private val application: Application,
    private val invocationLifecycleObserver: InvocationLifecycleObserver,
) : ActivityCallbacks() {
    
    fun registerCallbacks() {
        application.registerActivityLifecycleCallbacks(this)
    }
    
    override fun onActivityDestroyed(activity: Activity) {
        invocationLifecycleObserver.activityDestroyed(activity)
        super.onActivityDestroyed(activity)
    }
    
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        invocationLifecycleObserver.activityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        invocationLifecycleObserver.activityResumed(activity)
    }
}
