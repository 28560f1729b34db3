/*
 * Gson model of the status reply, pairing the required status with optional progress details and
 * jfsVersion.
 */
package me.digi.app.sync.migrate

import com.google.gson.annotations.SerializedName

data class MigrationStatusResponse(
    @SerializedName("jfsVersion") var jfsVersion: String? = null,
    @SerializedName("progress") var progress: MigrationProgress? = null,
    @SerializedName("status") var status: MigrationStatus
)
