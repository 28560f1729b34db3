/*
 * Describes a platform; unlike Category, its json field stays a raw string here rather than a
 * parsed object.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class Platform(
    @SerializedName("id")
    val id: Int,
    @SerializedName("json")
    val json: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("reference")
    val reference: String
)
