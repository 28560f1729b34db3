package me.digi.app.networks.argon.devicesmanagment

import com.google.gson.annotations.SerializedName

/**
 * A device connected to the library. name is URL-encoded and updatedAt is ISO 8601.
 */
data class Device(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("updatedAt")
    val updatedAt: String?
)
