package me.digi.app.networks.argon.usyncengine

import com.google.gson.annotations.SerializedName

/**
 * POSO describing a postbox to import.
 */
data class PostboxToImport(
    @SerializedName("postboxId")
    val postboxId: String
)
