/*
 * Gson maps the JSON strings available, temporary_available and unavailable onto these three
 * constants.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

enum class ServiceStatus {
    @SerializedName("available")
    AVAILABLE,

    @SerializedName("temporary_available")
    TEMPORARY_AVAILABLE,

    @SerializedName("unavailable")
    UNAVAILABLE
}
