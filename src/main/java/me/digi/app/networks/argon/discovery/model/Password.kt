/*
 * Gson model for password settings: whether a password is required, and the requireAfter value
 * kept as the raw JSON string.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class Password (
        @SerializedName("required")
        val required: Boolean,
        @SerializedName("requireAfter")
        val requireAfter: String)
