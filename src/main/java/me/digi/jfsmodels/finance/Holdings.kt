/*
 * Holds one investment holding as Gson reads it from a record with lowercase keys, each mapped to
 * a property by @SerializedName. Monetary amounts nest as Money objects and the classification as
 * AssetClassification. Dates stay raw strings, so nothing here parses or checks them. Every
 * property is nullable and stays null when its key is absent.
 */
package me.digi.jfsmodels.finance

import com.google.gson.annotations.SerializedName

class Holdings {
    @SerializedName("accountentityid")
    var accountEntityId: String? = null

    @SerializedName("entityid")
    var entityId: String? = null

    @SerializedName("accountid")
    var accountid: String? = null

    @SerializedName("accruedincome")
    var accruedIncome: Money? = null

    @SerializedName("accruedinterest")
    var accruedInterest: Money? = null

    @SerializedName("assetclassification")
    var assetClassification: AssetClassification? = null

    /**
     * Read as Int, so a fractional JSON number here makes Gson fail the parse, unlike the Float
     * quantities.
     */
    @SerializedName("contractquantity")
    var contractQuantity: Int? = null

    @SerializedName("costbasis")
    var costBasis: Money? = null

    /**
     * Float keeps decimal rates, but only to float precision.
     */
    @SerializedName("couponrate")
    var couponRate: Float? = null

    @SerializedName("cusipnumber")
    var cusipNumber: String? = null

    /**
     * Read as a plain string, not as the Description type; a JSON object under this key would not
     * fit.
     */
    @SerializedName("description")
    var description: String? = null

    @SerializedName("enricheddescription")
    var enrichedDescription: String? = null

    @SerializedName("exercisedquantity")
    var exercisedQuantity: Float? = null

    @SerializedName("expirationdate")
    var expirationDate: String? = null

    @SerializedName("grantdate")
    var grantDate: String? = null

    @SerializedName("holdingtype")
    var holdingType: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("interestrate")
    var interestRate: Float? = null

    /**
     * Nullable, so an absent key (null) stays distinct from false.
     */
    @SerializedName("isshort")
    var isShort: Boolean? = null

    @SerializedName("isin")
    var isin: String? = null

    @SerializedName("lastupdated")
    var lastUpdated: String? = null

    @SerializedName("matchstatus")
    var matchStatus: String? = null

    @SerializedName("maturitydate")
    var maturityDate: String? = null

    @SerializedName("optiontype")
    var optionType: String? = null

    @SerializedName("price")
    var price: Money? = null

    @SerializedName("provideraccountid")
    var providerAccountId: String? = null

    /**
     * Int like contractQuantity, so only whole units parse.
     */
    @SerializedName("quantity")
    var quantity: Int? = null

    @SerializedName("securitystyle")
    var securityStyle: String? = null

    @SerializedName("securitytype")
    var securityType: String? = null

    @SerializedName("sedol")
    var sedol: String? = null

    @SerializedName("spread")
    var spread: String? = null

    @SerializedName("strikeprice")
    var strikePrice: Money? = null

    @SerializedName("symbol")
    var symbol: String? = null

    @SerializedName("term")
    var term: String? = null

    @SerializedName("unvestedquantity")
    var unvestedQuantity: Int? = null

    @SerializedName("unvestedvalue")
    var unvestedValue: Money? = null

    @SerializedName("value")
    var value: Money? = null

    @SerializedName("vestedquantity")
    var vestedQuantity: Int? = null

    @SerializedName("vestedsharesexercisable")
    var vestedSharesExercisable: Int? = null

    @SerializedName("vestedvalue")
    var vestedValue: Money? = null

    @SerializedName("vestingdate")
    var vestingDate: String? = null
}
