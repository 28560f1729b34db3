package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents a sleep phase with its length in seconds.
 *
 */
data class SleepPhase (
        @JvmField
        @SerializedName("createddate")
        val createdDate: Long?,

        @JvmField
        @SerializedName("level")
        val phase: String?,

        @JvmField
        @SerializedName("seconds")
        val seconds: Int?
)
