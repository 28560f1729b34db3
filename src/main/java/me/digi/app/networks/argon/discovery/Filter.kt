/*
 * Narrows discovery results by published status strings and by platform ids wrapped in
 * FilterPlatform.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class Filter(
    @SerializedName("publishedStatus")
    val publishedStatus: List<String>,
    @SerializedName("platform")
    val platform: FilterPlatform
)
