package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * birthDate is epoch milliseconds, read only from the lowercase key "birthdate".
 */
data class Patient(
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
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("birthdate")
    val birthDate: Long?,
    @SerializedName("address")
    val address: Array<Address>?,
    @SerializedName("contact")
    val contact: Array<Contact>?,
    @SerializedName("communication")
    val communication: Array<Communication>?
)
