/*
 * Holds a decoded services discovery payload: Gson fills its country, service group and service
 * lists from the JSON keys of the same names.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName
import me.digi.app.networks.argon.discovery.model.Country
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app.networks.argon.discovery.model.ServiceGroup

data class ServicesResponseContent (
    @SerializedName("countries")
    val countries: List<Country>,

    @SerializedName("serviceGroups")
    val serviceGroups: List<ServiceGroup>,

    @SerializedName("services")
    val services: List<Service>
)
