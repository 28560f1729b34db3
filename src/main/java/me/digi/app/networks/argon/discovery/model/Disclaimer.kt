/*
 * Gson-decoded disclaimer text that can show itself as a three-button dialog. The add button runs
 * the caller's action and the cancel button only dismisses. The info button opens the info URL in
 * an in-app web view, but only when the network check passes.
 */
package me.digi.app.networks.argon.discovery.model

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import com.google.gson.annotations.SerializedName

import me.digi.app.database.Enums
import me.digi.app.screens.WebViewActivity
import me.digi.app.util.NetworkStatus

data class Disclaimer(
    @JvmField @SerializedName("title")            val title: String,
    @JvmField @SerializedName("body")             val body: String,
    @JvmField @SerializedName("infoButtonText")   val info_button_text: String,
    @JvmField @SerializedName("infoButtonUrl")    val info_button_url: String,
    @JvmField @SerializedName("addButtonText")    val add_button_text: String,
    @JvmField @SerializedName("cancelButtonText") val cancel_button_text: String,
) {

    fun show(
        activity:          Activity,
        serviceType:       Enums.ServiceType,
        action:            () -> Unit,
    ) {
        // Because setCancelable(false) is set, back presses and outside taps cannot dismiss the
        // dialog, so one of the three buttons must be chosen.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(body)
            .setPositiveButton(add_button_text) { _, _ ->
                action()
            }
            .setNeutralButton(cancel_button_text) { _, _ -> }
            .setNegativeButton(info_button_text) { _, _ ->
                if (NetworkStatus.isConnectedAndBannerAnimationOtherwise(activity))
                    // The web view's title reuses the info button's label.
                    WebViewActivity.start(activity, info_button_url, info_button_text)
            }
            .setCancelable(false)
            .show()
    }
}
