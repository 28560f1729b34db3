/*
 * Holds an organization parsed by Gson; all four properties are nullable and read-only.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Organization(
    @SerializedName("id")
    val id: String?,
    @SerializedName("identifier")
    val identifier: Array<Identifier>?,
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("type")
    val type: Array<CodeableConcept>?
)
