package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents a short period of movement of one type, e.g. 15 minutes of walking.
 */
data class EpochSummary(

        @SerializedName("accountentityid")
        var accountEntityId: String = "",

        @SerializedName("entityid")
        var entityId: String = "",

        @SerializedName("createddate")
        var createdDate: Long? = null,

        @SerializedName("type")
        var type: String? = null,

        @SerializedName("duration")
        var duration: Long? = null,

        @SerializedName("steps")
        var steps: Int? = null,

        @SerializedName("distance")
        var distance: Float? = null,

        @SerializedName("calories")
        var calories: Float? = null
)
