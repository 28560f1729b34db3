/*
 * Holds the display strings nested in Category's json object; title alone is typed nullable, so
 * callers must handle it missing.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class CategoryJson(
    @SerializedName("expandedSubTitle")
    val expandedSubTitle: String,
    @SerializedName("expandedTitle")
    val expandedTitle: String,
    @SerializedName("subTitle")
    val subTitle: String,
    @SerializedName("title")
    val title: String?
)
