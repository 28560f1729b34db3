/*
 * Gson maps the JSON strings "complete" and "progress" onto these two constants.
 */
package me.digi.app.sync.migrate

import com.google.gson.annotations.SerializedName

enum class MigrationStatus {
    @SerializedName("complete")
    COMPLETE, @SerializedName("progress")
    PROGRESS
}
