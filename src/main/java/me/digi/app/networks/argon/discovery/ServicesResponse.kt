/*
 * Gson model exposing the services content under the JSON "data" key.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class ServicesResponse(
    @field:SerializedName("data") val data: ServicesResponseContent
)
