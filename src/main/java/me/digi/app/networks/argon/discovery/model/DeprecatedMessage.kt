/*
 * Gson model of the popup text for a deprecated service; every field is nullable, so callers must
 * handle absent text.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class DeprecatedMessage(
    @JvmField @SerializedName("title")            val title: String?,
    @JvmField @SerializedName("body")             val body: String?,
    @JvmField @SerializedName("addButtonText")    val addButtonText: String?,
    @JvmField @SerializedName("cancelButtonText") val cancelButtonText: String?
)
