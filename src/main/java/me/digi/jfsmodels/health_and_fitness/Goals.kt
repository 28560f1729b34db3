package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents the goals for different activities - steps, calories, distance, floors and active minutes
 *
 */
data class Goals (

        @JvmField
        @SerializedName("activeminutes")
        val activeMinutes: Float?,

        @JvmField
        @SerializedName("caloriesout")
        val calories: Float?,

        @JvmField
        @SerializedName("distance")
        val distance: Float?,

        @JvmField
        @SerializedName("floors")
        val floors: Int?,

        @JvmField
        @SerializedName("steps")
        val steps: Int?
)
