package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 * Enumeration of the units used for water intake
 */
enum class WaterUnit {
    @SerializedName("0")
    MILLILITERS,
    @SerializedName("1")
    FLUID_OUNCES
}
