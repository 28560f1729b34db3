/*
 * Low and high Quantities plus type, applicable codes, an age Range and text; the lowercase key
 * appliesto maps onto appliesTo.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class ReferenceRange(
    @SerializedName("low")
    val low: Quantity?,
    @SerializedName("high")
    val high: Quantity?,
    @SerializedName("type")
    val type: CodeableConcept?,
    @SerializedName("appliesto")
    val appliesTo: Array<CodeableConcept>?,
    @SerializedName("age")
    val age: Range?,
    @SerializedName("text")
    val text: String?
)
