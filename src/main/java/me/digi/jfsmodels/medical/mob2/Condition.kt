/*
 * Holds a condition record mapped from lowercase JSON keys, carrying both entityid and id plus an
 * array of categories; only accountEntityId can be reassigned.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Condition(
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
    val code: CodeableConcept?
)
