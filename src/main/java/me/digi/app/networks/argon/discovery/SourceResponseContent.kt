/*
 * Describes one entry of SourceResponse.data, mapped by Gson from JSON keys of the same names.
 * Besides its own id, name, flags and publishing fields, it nests a Json value, category, country
 * and platform lists, a SourceService and a SourceResource.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName
import me.digi.app.networks.argon.discovery.model.Country

/**
 * The Kotlin types are all non-null, yet Gson sets fields by reflection, so an absent key can
 * still leave one null.
 */
data class SourceResponseContent (
    @SerializedName("json")
    val json: Json,

    @SerializedName("id")
    val id: Int,

    @SerializedName("dynamic")
    val dynamic: Boolean,

    @SerializedName("onboardable")
    val onboardable: Boolean,

    @SerializedName("name")
    val name: String,

    @SerializedName("providerId")
    val providerId: Int,

    @SerializedName("publishedDate")
    val publishedDate: String,

    @SerializedName("publishedStatus")
    val publishedStatus: String,

    @SerializedName("reference")
    val reference: String,

    @SerializedName("category")
    val category: List<Category>,

    @SerializedName("country")
    val country: List<Country>,

    @SerializedName("platform")
    val platform: List<Platform>,

    @SerializedName("service")
    val service: SourceService,

    @SerializedName("resource")
    val resource: SourceResource
)
