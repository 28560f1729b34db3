/*
 * Holds one vehicle's make, model and colour as Gson reads them, linked to the owning account by
 * accountentityid.
 */
package me.digi.jfsmodels.government

import com.google.gson.annotations.SerializedName

/**
 * Stored as the account's details, keyed by accountentityid.
 */
class VehicleRegistration {

    @SerializedName("accountentityid")
    var accountentityid: String = ""

    @SerializedName("entityid")
    var entityId: String = ""

    @SerializedName("make")
    var make: String? = null

    @SerializedName("model")
    var model: String? = null

    @SerializedName("colour")
    var colour: String? = null
}
