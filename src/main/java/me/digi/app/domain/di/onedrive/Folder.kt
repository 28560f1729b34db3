/*
 * Holds the JSON childCount number, stored in the property named hashes.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.annotations.SerializedName

data class Folder(
    @field:SerializedName("childCount")
    val hashes: Int?
)
