/*
 * Describes a source's linked resource by its url and mimetype fields.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class SourceResource (
    @SerializedName("url")
    val url: String,

    @SerializedName("mimetype")
    val mimetype: String
)
