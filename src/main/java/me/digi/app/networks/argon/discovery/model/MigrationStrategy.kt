/*
 * Two strategies Gson decodes from the strings replace and archive.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

enum class MigrationStrategy {
    @SerializedName("replace") REPLACE,
    @SerializedName("archive") ARCHIVE
}
