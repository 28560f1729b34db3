/*
 * Reports Done when the deeplink URI carries a name query parameter, and Ignored when it lacks one
 * or the URI itself is null; no other work happens.
 */
package me.digi.app.screens.auth.action

import android.net.Uri

/**
 * Processed when "name" is included.
 */
class AddConfiguration(val deeplinkUri: Uri?) : ActionRequest {

    override fun perform(): ActionRequest.Status {
        return when (deeplinkUri?.getQueryParameter(KEY_NAME)) {
            null -> ActionRequest.Status.Ignored
            else -> {
                ActionRequest.Status.Done
            }
        }
    }

    companion object {
        private const val KEY_NAME = "name"
    }
}
