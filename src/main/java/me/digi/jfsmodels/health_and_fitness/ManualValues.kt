package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  Flags for the calories, distance and steps values that were recorded manually.
 */
data class ManualValues(

        @JvmField
        @SerializedName("calories")
        val calories: Boolean?,

        @JvmField
        @SerializedName("distance")
        val distance: Boolean?,

        @JvmField
        @SerializedName("steps")
        val steps: Boolean?
)
