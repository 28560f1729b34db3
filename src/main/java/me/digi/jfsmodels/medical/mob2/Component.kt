/*
 * Pairs a CodeableConcept code with a Quantity read from the valuequantity key.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Component(
    @SerializedName("code")
    val code: CodeableConcept?,
    @SerializedName("valuequantity")
    val valueQuantity: Quantity?
)
