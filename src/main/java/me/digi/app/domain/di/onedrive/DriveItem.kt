/*
 * Holds one drive entry as Gson fields keyed by SerializedName, each nullable so absent keys stay
 * null. parentReference, file and folder nest the ItemReference, File and Folder types, and both
 * timestamps are Calendar values like those DriveDateDeserializer.read returns.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.annotations.SerializedName

import java.util.Calendar

data class DriveItem(
    @field:SerializedName("createdDateTime")
    val createdDateTime: Calendar?,
    @field:SerializedName("eTag")
    val eTag: String?,
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("lastModifiedDateTime")
    val lastModifiedDateTime: Calendar?,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("parentReference")
    val parentReference: ItemReference?,
    @field:SerializedName("size")
    val size: Long?,
    @field:SerializedName("webUrl")
    val webUrl: String?,
    @field:SerializedName("file")
    val file: File?,
    @field:SerializedName("folder")
    val folder: Folder?
)
