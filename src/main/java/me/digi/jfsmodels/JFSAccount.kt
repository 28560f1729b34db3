/*
 * Holds one connected account as Gson reads it from a record: identity, provider, balance, tokens,
 * sync settings and measurement units, each taken from the lowercase key in its SerializedName.
 * Two members compute values rather than store them: serviceId parses the start of entityId, and
 * obscuredAccountId masks whatever id it is given. accountType holds the raw number, which matches
 * the ids of AccountType.
 */
package me.digi.jfsmodels

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.health_and_fitness.DistanceUnit
import me.digi.jfsmodels.health_and_fitness.LengthUnit
import me.digi.jfsmodels.health_and_fitness.WaterUnit
import me.digi.jfsmodels.health_and_fitness.WeightUnit

/**
 * Gson model of an account record. entityId starts with the service id, as in "3_1234": serviceId
 * is read from it.
 */
class JFSAccount {

    @JvmField
    @SerializedName("entityid")
    var entityId: String = ""

    @SerializedName("accountid")
    var accountId: String? = null

    @SerializedName("sourceid")
    var sourceId: String? = null

    /**
     * Non-null with an empty default, unlike most fields here, so a missing key reads as "" rather
     * than null.
     */
    @SerializedName("personentityid")
    var personEntityId: String = ""

    @JvmField
    @SerializedName("username")
    var username: String? = null

    @JvmField
    @SerializedName("fullname")
    var fullName: String? = null

    @SerializedName("displayname")
    var displayName: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("status")
    var status: AccountStatus? = null

    @SerializedName("accounttype")
    var accountType: Int? = null

    @SerializedName("accountname")
    var accountName: String? = null

    @SerializedName("accountnumber")
    var accountNumber: String? = null

    @SerializedName("accountbalance")
    var accountBalance: Double? = null

    @SerializedName("accountcurrency")
    var accountCurrency: String? = null

    @SerializedName("providerid")
    var providerId: String? = null

    @SerializedName("serviceproviderid")
    var serviceProviderId: Int? = null

    @SerializedName("serviceprovidername")
    var serviceProviderName: String? = null

    @SerializedName("externalprovidername")
    var externalProviderName: String? = null

    @SerializedName("providericon")
    var providerIcon: String? = null

    @SerializedName("providerlogo")
    var providerLogo: String? = null

    @SerializedName("instructionurl")
    var instructionUrl: String? = null

    @SerializedName("accesstoken")
    var accessToken: String? = null

    @SerializedName("accesstokensecret")
    var accessTokenSecret: String? = null

    @SerializedName("authorization")
    var authorization: Authorization? = null

    @SerializedName("connectionstatus")
    var connectionStatus: Int? = null

    @SerializedName("syncenabled")
    var syncEnabled: Boolean? = null

    @SerializedName("sync")
    var syncConfig: JFSAccountSyncConfig? = null

    @SerializedName("updateddate")
    var updatedDate: Long? = null

    @SerializedName("distanceunits")
    var distanceUnits: DistanceUnit? = null

    /**
     * Gson reads the numeric code as the constant's SerializedName: 0 gives MILLILITERS and 1
     * gives FLUID_OUNCES.
     */
    @SerializedName("waterunits")
    var waterUnits: WaterUnit? = null

    /**
     * 0 gives KG, 1 gives POUNDS and 2 gives STONE.
     */
    @SerializedName("weightunits")
    var weightUnits: WeightUnit? = null

    @SerializedName("lengthunits")
    var lengthUnits: LengthUnit? = null

    /**
     * The numeric prefix of entityId before the first "_", or -1 when there is none.
     */
    val serviceId: Int
        get() = entityId.substringBefore('_').toIntOrNull() ?: -1

    /**
     * Masks all but the last four characters: "12345678" gives "****5678". Null gives "".
     */
    fun obscuredAccountId(id: String?): String {
        if (id == null) return ""
        val visible = 4
        // An id of four characters or fewer comes back whole, so "123" gives "123". A longer id
        // gets one star per hidden character, so a ten-character id shows six stars and then its
        // last four.
        return if (id.length <= visible) id else "*".repeat(id.length - visible) + id.takeLast(visible)
    }

    class Authorization {
        @SerializedName("authorized")
        var authorized: Boolean? = null
    }

    /**
     * Read by constant name, so an unknown status reads as null.
     */
    enum class AccountStatus {
        /**
         * No SerializedName is set, so only the exact names "ACTIVE" and "DISABLED" match.
         */
        ACTIVE,
        DISABLED
    }

    /**
     * Each id equals the constant's ordinal, 0 through 4.
     */
    enum class AccountType(val id: Int) {
        USER(0),
        ADMIN(1),
        CURRENT(2),
        SAVINGS(3),
        CREDIT_CARD(4)
    }
}
