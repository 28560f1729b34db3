/*
 * Gson model pairing a path with an optional name.
 */
package me.digi.app.consentaccess.models

import com.google.gson.annotations.SerializedName

data class Field (
    @SerializedName("path")
    val path: String,
    @SerializedName("name")
    val name: String?
)
