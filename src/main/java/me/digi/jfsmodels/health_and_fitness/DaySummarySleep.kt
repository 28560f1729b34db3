package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents one night of sleep with its phases.
 */
data class DaySummarySleep(

        @SerializedName("accountentityid")
        var accountEntityId: String = "",

        @SerializedName("entityid")
        var entityId: String = "",

        @SerializedName("createddate")
        var createdDate: Long? = null,

        @SerializedName("startdate")
        var startDate: Long? = null,

        @SerializedName("enddate")
        var endDate: Long? = null,

        /**
         * Milliseconds asleep.
         */
        @SerializedName("duration")
        var duration: Int? = null,

        @SerializedName("type")
        var type: SleepDataType? = null,

        @SerializedName("phases")
        var phases: List<SleepPhase>? = null,

        @SerializedName("summary")
        var summary: Map<String, SleepPhaseSummary>? = null
)
