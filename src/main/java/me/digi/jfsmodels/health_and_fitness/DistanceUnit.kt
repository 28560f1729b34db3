/*
 * Gson maps KM to "0" and MILES to "1" when serializing units.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

enum class DistanceUnit {
    @SerializedName("0")
    KM,
    @SerializedName("1")
    MILES
}
