package me.digi.app.networks.argon.argonmanageapi

import com.google.gson.annotations.SerializedName

/**
 * A JSON serializable object that represents the response from the public-keys endpoint.
 *
 */
data class PublicKeysResponse(
        @SerializedName("data")
        @JvmField
        val keys: List<PublicKey>
)
