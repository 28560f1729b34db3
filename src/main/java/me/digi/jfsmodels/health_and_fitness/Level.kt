package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents a specific intensity level and the minutes spent in it.
 */
data class Level (
        @JvmField
        @SerializedName("name")
        val name: String?,

        @JvmField
        @SerializedName("minutes")
        val minutes: Float?)
