package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents the information of a specific heart rate zone.
 */
data class HeartRateZone (

        @JvmField
        @SerializedName("max")
        val max: Float?,

        @JvmField
        @SerializedName("min")
        val min: Float?,

        @JvmField
        @SerializedName("minutes")
        val minutes: Float?,

        @JvmField
        @SerializedName("name")
        val name: String?,

        @JvmField
        @SerializedName("caloriesout")
        val caloriesOut: Float?)
