/*
 * Gson wrapper for a single integer id read from the id key.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class Id(
    @JvmField
    @SerializedName("id")
    val id: Int
)
