package me.digi.app.consentaccess.models

import com.google.gson.annotations.SerializedName

/**
 * The service groups a data response covers; null when the key is missing from the JSON.
 */
data class Data(
    @SerializedName("serviceGroups")
    val serviceGroups: List<ServiceGroup>? = null
)
