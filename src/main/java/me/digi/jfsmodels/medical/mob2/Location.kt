package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

// this class also represents Encounter.location.location, EncounterLocation.location
data class Location(
    @SerializedName("id")
    val id: String?,

    @SerializedName("identifier")
    val identifier: Array<Identifier>?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("alias")
    val alias: Array<String>?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("address")
    val address: Address?,

    @SerializedName("physicaltype")
    val physicalType: CodeableConcept?
)
