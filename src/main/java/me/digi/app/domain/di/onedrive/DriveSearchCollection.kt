/*
 * Holds one page of DriveItem results from the JSON value array, plus the @odata.nextLink string.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.annotations.SerializedName

data class DriveSearchCollection(
    @field:SerializedName("value")
    val items: List<DriveItem>?,
    @field:SerializedName("@odata.nextLink")
    val nextPageLink: String?
)
