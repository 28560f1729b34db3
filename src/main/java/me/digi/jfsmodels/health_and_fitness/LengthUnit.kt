package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 * Enumeration of different units used in body measurement length
 */
enum class LengthUnit {
    /**
     * Gson reads the unit code "0" or "1", never the constant name.
     */
    @SerializedName("0")
    CM,
    @SerializedName("1")
    INCHES
}
