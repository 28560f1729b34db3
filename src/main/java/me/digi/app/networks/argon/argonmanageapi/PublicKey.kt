package me.digi.app.networks.argon.argonmanageapi

import com.google.gson.annotations.SerializedName

/**
 * A JSON serializable object that represents a public key.
 *
 */
data class PublicKey(
        @SerializedName("algorithm")
        @JvmField
        val algorithm: String,
        @SerializedName("key")
        @JvmField
        val key: String
)
