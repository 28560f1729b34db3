/*
 * Gson model of a country with its code, numeric id and display name.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class Country(
    @JvmField
    @SerializedName("code")
    val code: String,
    @JvmField
    @SerializedName("id")
    val id: Int,
    @JvmField
    @SerializedName("name")
    val name: String
)
