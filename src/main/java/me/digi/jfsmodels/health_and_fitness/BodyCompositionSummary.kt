package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents a body composition measurement (weight, BMI, body fat).
 */
data class BodyCompositionSummary(

        @SerializedName("accountentityid")
        var accountEntityId: String = "",

        @SerializedName("entityid")
        var entityId: String = "",

        @SerializedName("createddate")
        var createdDate: Long? = null,

        @SerializedName("weight")
        var weight: Float? = null,

        @SerializedName("bodymassindex")
        var bodyMassIndex: Float? = null,

        @SerializedName("bodyfat")
        var bodyFat: Float? = null
)
