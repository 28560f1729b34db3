/*
 * Describes an account held at a provider, filled by Gson from lowercase JSON keys; every property
 * is nullable and stays null when its key is absent. It shares the accountentityid, entityid and
 * dataset keys with Provider, and adds preferences and profile objects.
 */
package me.digi.jfsmodels.finance

import com.google.gson.annotations.SerializedName

class ProviderAccount {
    @SerializedName("accountentityid")
    var accountEntityId: String? = null
    @SerializedName("aggregationsource")
    var aggregationSource: String? = null
    /**
     * Declared Int, unlike the String ids, so Gson needs a JSON number here.
     */
    @SerializedName("consentid")
    var consentId: Int? = null
    @SerializedName("dataset")
    var dataset: List<IDataset>? = null
    @SerializedName("destinationprovideraccountid")
    var destinationProviderAccountId: Int? = null
    @SerializedName("entityid")
    var entityId: String? = null
    @SerializedName("id")
    var id: String? = null
    @SerializedName("isdeleted")
    var isDeleted: Boolean? = null
    @SerializedName("ismanual")
    var isManual: Boolean? = null
    @SerializedName("oauthmigrationstatus")
    var oauthMigrationStatus: String? = null
    @SerializedName("preferences")
    var preferences: IPreferences? = null
    @SerializedName("profile")
    var profile: List<IProfile>? = null
    @SerializedName("providerid")
    var providerId: String? = null
    @SerializedName("requestid")
    var requestId: String? = null
    @SerializedName("status")
    var status: String? = null
}
