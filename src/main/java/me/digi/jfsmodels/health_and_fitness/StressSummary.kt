package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents the stress levels measured over one day.
 */
data class StressSummary(

        @SerializedName("accountentityid")
        var accountEntityId: String = "",

        @SerializedName("entityid")
        var entityId: String = "",

        @SerializedName("createddate")
        var createdDate: Long? = null,

        @SerializedName("averagestresslevel")
        var averageStressLevel: Int? = null,

        @SerializedName("maxstresslevel")
        var maxStressLevel: Int? = null,

        @SerializedName("stressduration")
        var stressDuration: Long? = null
)
