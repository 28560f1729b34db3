/*
 * Gson wrapper whose only field is the nested password settings object.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class Security(
        @SerializedName("password")
        val password: Password)
