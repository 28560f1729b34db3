/*
 * Names a service type by id, name and reference, as nested in SourceService.type.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class SourceType (
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("reference")
    val reference: String
)
