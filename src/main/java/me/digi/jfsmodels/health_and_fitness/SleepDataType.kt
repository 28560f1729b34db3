package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 * Sleep data can be synced in two different formats - values ‘stages’ and ‘classic’.
 */
enum class SleepDataType {
    /**
     * Gson matches the lowercase payload value, and any other value deserializes as null.
     */
    @SerializedName("stages")
    STAGES,
    @SerializedName("classic")
    CLASSIC
}
