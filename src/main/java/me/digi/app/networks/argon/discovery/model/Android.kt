/*
 * Gson-mapped pair of an availability tier and a current service status for Android.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class Android(
    @JvmField
    @SerializedName("availability")
    val availability: Availability,
    @JvmField
    @SerializedName("currentStatus")
    val currentStatus: ServiceStatus,
)
