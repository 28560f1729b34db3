/*
 * Authorization modes decoded by Gson from the lowercase strings webview, browser and none.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

enum class AuthMode {
    @SerializedName("webview") WEBVIEW,
    @SerializedName("browser") BROWSER,
    @SerializedName("none")    NONE,
}
