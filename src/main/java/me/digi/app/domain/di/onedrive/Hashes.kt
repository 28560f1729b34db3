/*
 * Holds a file's crc32Hash and sha1Hash strings, each null when absent from the JSON.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.annotations.SerializedName

data class Hashes(
    @field:SerializedName("crc32Hash")
    val crc32Hash: String?,
    @field:SerializedName("sha1Hash")
    val sha1Hash: String?
)
