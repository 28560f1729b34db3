/*
 * Holds a drive entry's file details: its nested Hashes and its MIME type string.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.annotations.SerializedName

data class File(
    @field:SerializedName("hashes")
    val hashes: Hashes?,
    @field:SerializedName("mimeType")
    val mimeType: String?
)
