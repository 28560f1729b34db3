/*
 * Maps the lowercase publishedStatus strings in JSON onto constants through SerializedName; Gson
 * deserializes a string matching no constant to null.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

enum class PublishedStatus {
    @SerializedName("approved")
    APPROVED,
    @SerializedName("pending")
    PENDING,
    @SerializedName("blocked")
    BLOCKED,
    @SerializedName("deprecated")
    DEPRECATED,
    @SerializedName("sampledataonly")
    SAMPLEDATAONLY
}
