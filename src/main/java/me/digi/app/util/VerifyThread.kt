/*
 * Thread checks that compare the current Looper with the main Looper and only log an error through
 * Timber when the expectation fails, never throwing.
 */
package me.digi.app.util

import android.os.Looper
import timber.log.Timber

object VerifyThread {
    @JvmStatic
    fun verifyIsMainThread() {
        // A thread without a Looper has a null myLooper, so it counts as not the main thread.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            Timber.e("Expected to be called on the main thread but was %s", Thread.currentThread().name)
        }
    }

    @JvmStatic
    fun verifyIsNotMainThread() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            Timber.e("Expected to be called on the worker thread but was main")
        }
    }
}
