/*
 * Gson-mapped nullable embed and post URLs of an entertainment item; the JSON keys match the
 * property names.
 */
package me.digi.app.database.subentity

import com.google.gson.annotations.SerializedName

data class EntertainmentItemDetails(
        @SerializedName("embedUrl")
        val embedUrl: String?,
        @SerializedName("postUrl")
        val postUrl: String?
)
