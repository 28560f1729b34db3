/*
 * Holds an observation parsed by Gson from lowercase keys, and any key missing from the JSON
 * leaves its nullable property null.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * Only accountEntityId can be reassigned after parsing; equals compares the category and component
 * arrays by reference.
 */
data class Observation(
    @SerializedName("entityid")
    val entityID: String?,
    @SerializedName("accountentityid")
    var accountEntityId: String?,
    @SerializedName("createddate")
    val createdDate: Long?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("category")
    val category: Array<CodeableConcept>?,
    @SerializedName("code")
    val code: CodeableConcept?,
    @SerializedName("valuequantity")
    val valueQuantity: Quantity?,
    @SerializedName("component")
    val component: Array<Component>?
) {
}
