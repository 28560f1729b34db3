/*
 * Gson-decoded release tiers, each with a check of whether it counts as available.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

enum class Availability {
    @SerializedName("none")       NONE,
    @SerializedName("demo")       DEMO,
    @SerializedName("beta")       BETA,
    @SerializedName("production") PRODUCTION,
    ;

    /**
     * True only for BETA and PRODUCTION; DEMO and NONE yield false.
     */
    fun isServiceAvailable(): Boolean {
        return when (this) {
            BETA, PRODUCTION -> true
            else -> false
        }
    }
}
