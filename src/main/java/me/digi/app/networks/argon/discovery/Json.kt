/*
 * Holds a source's nested json object; title and subTitle may be null, while authorisation and
 * sync map nested types.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class Json(
    @SerializedName("authorisation")
    val authorisation: Authorisation,
    @SerializedName("homepageURL")
    val homepageURL: String,
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("sync")
    val sync: Sync
)
