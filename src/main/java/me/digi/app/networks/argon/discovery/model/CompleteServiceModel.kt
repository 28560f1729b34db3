/*
 * Gson model holding one service together with the list of service groups returned alongside it.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class CompleteServiceModel(
    @JvmField @SerializedName("service")         val service: Service,
    @JvmField @SerializedName("serviceGroups")   val serviceGroups: List<ServiceGroup>,
)
