/*
 * Gson model of deprecation options: an optional popup message and optional information on what
 * supersedes the item.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class DeprecatedOptions(
    @JvmField @SerializedName("popup")        val popup: DeprecatedMessage?,
    @JvmField @SerializedName("supersededBy") val supersededBy: SupersededBy?
)
