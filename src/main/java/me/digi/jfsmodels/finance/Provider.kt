/*
 * Describes a provider record that Gson fills from JSON, each @SerializedName naming the
 * all-lowercase key read into the property beside it. Every property is nullable and starts as
 * null, so a key missing from the input leaves that property null and readers must check it before
 * use. Nested datasets arrive as a list of IDataset objects.
 */
package me.digi.jfsmodels.finance

import com.google.gson.annotations.SerializedName

class Provider {
    @SerializedName("accountentityid")
    var accountEntityId: String? = null
    @SerializedName("accounttype")
    var accountType: List<String>? = null
    @SerializedName("associatedproviderids")
    var associatedProviderIds: List<String>? = null
    @SerializedName("authparameter")
    var authParameter: List<String>? = null
    @SerializedName("authtype")
    var authType: String? = null
    @SerializedName("baseurl")
    var baseUrl: String? = null
    @SerializedName("countryisocode")
    var countryISOCode: String? = null
    @SerializedName("dataset")
    var dataset: List<IDataset>? = null
    @SerializedName("entityid")
    var entityId: String? = null
    @SerializedName("favicon")
    var favicon: String? = null
    @SerializedName("forgetpasswordurl")
    var forgetPasswordUrl: String? = null
    @SerializedName("help")
    var help: String? = null
    @SerializedName("id")
    var id: String? = null
    /**
     * Typed as String, unlike the Boolean flags that follow, so its value stays as text rather
     * than true or false.
     */
    @SerializedName("isaddedbyuser")
    var isAddedByUser: String? = null
    @SerializedName("isautorefreshenabled")
    var isAutoRefreshEnabled: Boolean? = null
    @SerializedName("isconsentrequired")
    var isConsentRequired: Boolean? = null
    @SerializedName("isproviderowned")
    var isProviderOwned: Boolean? = null
    @SerializedName("languageisocode")
    var languageISOCode: String? = null
    @SerializedName("lastmodified")
    var lastModified: String? = null
    @SerializedName("loginhelp")
    var loginHelp: String? = null
    @SerializedName("loginurl")
    var loginUrl: String? = null
    @SerializedName("logo")
    var logo: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("primarylanguageisocode")
    var primaryLanguageISOCode: String? = null
    /**
     * Held as a String, so comparing priorities compares text: "10" sorts before "9".
     */
    @SerializedName("priority")
    var priority: String? = null
    @SerializedName("status")
    var status: String? = null
}
