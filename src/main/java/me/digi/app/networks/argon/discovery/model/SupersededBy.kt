/*
 * Gson fills this record from JSON, and each field is nullable, so an absent key leaves null.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class SupersededBy(
        @SerializedName("sourceId")
        val sourceId: Int?,

        @SerializedName("reference")
        val reference: String?,

        @SerializedName("serviceId")
        val serviceId : Int?,

        @SerializedName("migrationStrategy")
        val migrationStrategy : MigrationStrategy?
)
