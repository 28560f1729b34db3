/*
 * Gson-mapped measured amount; each field is nullable, so a missing JSON key stays null.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Quantity(
    @SerializedName("value")
    val value: Double?,
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("system")
    val system: String?,
    @SerializedName("code")
    val code: String?
)
