/*
 * Gson wrapper whose single data field holds the response payload.
 */
package me.digi.app.consentaccess.models

import com.google.gson.annotations.SerializedName

data class DataResponse (
    @SerializedName("data")
        val data: Data
)
