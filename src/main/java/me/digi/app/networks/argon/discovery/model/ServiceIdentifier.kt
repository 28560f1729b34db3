/*
 * Gson model pairing a serviceId with a providerId that is null when it is absent or null in the
 * JSON.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class ServiceIdentifier(
        @JvmField
        @SerializedName("serviceId")
        val serviceId: Int,
        @JvmField
        @SerializedName("providerId")
        val providerId: Int?)
