package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 * Enumeration of the units used for body weight
 */
enum class WeightUnit {
    @SerializedName("0")
    KG,
    @SerializedName("1")
    POUNDS,
    @SerializedName("2")
    STONE
}
