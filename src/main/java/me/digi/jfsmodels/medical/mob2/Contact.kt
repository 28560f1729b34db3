package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * A contact person of a patient, such as next of kin. The arrays compare by reference in equals.
 */
data class Contact(
    @SerializedName("relationship")
    val relationship: Array<CodeableConcept>?,
    @SerializedName("name")
    val name: HumanName?,
    @SerializedName("telecom")
    val telecom: Array<ContactPoint>?,
    @SerializedName("address")
    val address: Address?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("organization")
    val organization: Organization?,
    @SerializedName("period")
    val period: Period?
)
