package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 * This class represents a Move IQ state with the length of time spent in it.
 *
 */
data class MoveIqSummary (

        @SerializedName("accountentityid")
        var accountEntityId: String = "",

        @SerializedName("calendarDate")
        var calendarDate: Long = 0,

        @SerializedName("createddate")
        var createdDate: Long = 0,

        @SerializedName("duration")
        var duration: Long = 0L,

        @SerializedName("entityid")
        var entityId: String = "",

        @SerializedName("id")
        var id: String = "",

        @SerializedName("type")
        var type: String = "",

        @SerializedName("subType")
        var subType: String = ""

)
