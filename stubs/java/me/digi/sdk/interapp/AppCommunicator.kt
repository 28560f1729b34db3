// Stands in for the maker's SDK class me.digi.sdk.interapp.AppCommunicator (no other app to talk to here).
package me.digi.sdk.interapp

import android.content.Context
import android.content.Intent

/**
 * Receives the activity results of requests made to another app. This build sends no such
 * requests, so no result is ever one of its own.
 */
class AppCommunicator private constructor() {

    /**
     * True when the result answered a request of this communicator.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    companion object {
        private val instance = AppCommunicator()

        @JvmStatic
        fun getSharedInstance(context: Context): AppCommunicator = instance
    }
}
