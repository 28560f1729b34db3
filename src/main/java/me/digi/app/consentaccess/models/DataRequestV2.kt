/*
 * Gson model of a data request with optional service groups and time ranges.
 */
package me.digi.app.consentaccess.models

import com.google.gson.annotations.SerializedName

class DataRequestV2 (
    @SerializedName("serviceGroups")
    val serviceGroups: List<ServiceGroup>? = null,
    @SerializedName("timeRanges")
    val timeRanges: List<TimeRange>? = null
)
