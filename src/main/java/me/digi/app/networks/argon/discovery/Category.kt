/*
 * Gson fills a category from JSON, nesting its display strings in CategoryJson beside numeric ids
 * and names.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("json")
    val json: CategoryJson,
    @SerializedName("id")
    val id: Int,
    @SerializedName("categoryTypeId")
    val categoryTypeId: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("reference")
    val reference: String
)
