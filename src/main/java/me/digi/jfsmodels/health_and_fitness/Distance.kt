/*
 * Gson-mapped pair of an activity name and its distance, both nullable.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

data class Distance(
    @JvmField
    @SerializedName("activity")
    val activity: String?,
    @JvmField
    @SerializedName("distance")
    val distance: Float?
)
