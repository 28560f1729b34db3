package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because any key may be absent; the arrays compare by reference.
 */
data class Practitioner(
    @SerializedName("id")
    val id: String?,
    @SerializedName("identifier")
    val identifier: Array<Identifier>?,
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("name")
    val name: Array<HumanName>?,
    @SerializedName("telecom")
    val telecom: Array<ContactPoint>?,
    @SerializedName("address")
    val address: Array<Address>?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("qualification")
    val qualification: Array<Qualification>?
)
