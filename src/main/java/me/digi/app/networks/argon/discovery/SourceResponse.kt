/*
 * Wraps the list of source entries read from the response's "data" key.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class SourceResponse (
    @SerializedName("data")
    val data: List<SourceResponseContent>
)
