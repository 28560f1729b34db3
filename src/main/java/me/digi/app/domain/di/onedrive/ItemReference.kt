/*
 * Locates a parent by driveId, item id and path strings, all nullable for Gson.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.annotations.SerializedName

data class ItemReference(
    @field:SerializedName("driveId")
    val driveId: String?,
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("path")
    val path: String?
)
