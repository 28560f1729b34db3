/*
 * Gson model of migration progress; every field is nullable and defaults to null, so missing JSON
 * keys stay null.
 */
package me.digi.app.sync.migrate

import com.google.gson.annotations.SerializedName

data class MigrationProgress(
    @SerializedName("current") var current: Int? = null,
    @SerializedName("mapfile") var mapFile: Boolean? = null,
    @SerializedName("total") var total: Int? = null,
    @SerializedName("vault") var vault: Boolean? = null
)
