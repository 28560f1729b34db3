/*
 * Describes the service nested in a source entry; its kind comes from the nested SourceType.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

/**
 * Here json is a plain String and publishedStatus an Int, unlike the same-named fields of
 * SourceResponseContent.
 */
data class SourceService (
    @SerializedName("id")
    val id: Int,

    @SerializedName("dynamic")
    val dynamic: Boolean,

    @SerializedName("json")
    val json: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("publishedDate")
    val publishedDate: String,

    @SerializedName("publishedStatus")
    val publishedStatus: Int,

    @SerializedName("reference")
    val reference: String,

    @SerializedName("serviceTypeId")
    val serviceTypeId: Int,

    @SerializedName("type")
    val type: SourceType
)
