package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents a count of sleep phases.
 *
 */
data class SleepPhaseSummary(

        @JvmField
        @SerializedName("count")
        val count: Int?,

        @JvmField
        @SerializedName("minutes")
        val minutes: Int?,

        @JvmField
        @SerializedName("thirtydayavgminutes")
        val thirtyDayAvgMinutes: Int?

)
