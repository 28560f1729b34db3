/*
 * Describes a security held in an account, as Gson maps it from the JSON keys named in each
 * @SerializedName. Every property is nullable and starts as null, so absent keys leave gaps the
 * caller must handle. Identifiers such as cusip, isin and sedol, along with ratings, tax flags and
 * coupon dates, are kept as read, with no parsing or checks.
 */
package me.digi.jfsmodels.finance

import com.google.gson.annotations.SerializedName

class Securities {
    @SerializedName("accountentityid")
    var accountEntityId: String? = null
    @SerializedName("accrualmethod")
    var accrualMethod: String? = null
    /**
     * Prices, rates and factors use Float, which holds about seven significant digits, so a rate
     * of 0.123456789 reads back as roughly 0.12345679.
     */
    @SerializedName("agencyfactor")
    var agencyFactor: Float? = null
    /**
     * Dates such as this one are kept as raw Strings, and no format is parsed or enforced.
     */
    @SerializedName("calldate")
    var callDate: String? = null
    @SerializedName("callprice")
    var callPrice: Float? = null
    @SerializedName("cdscfundflag")
    var cdscFundFlag: Boolean? = null
    @SerializedName("closedflag")
    var closedFlag: Boolean? = null
    @SerializedName("cusip")
    var cusip: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("entityid")
    var entityId: String? = null
    @SerializedName("federaltaxable")
    var federalTaxable: Boolean? = null
    @SerializedName("firmeligible")
    var firmEligible: String? = null
    @SerializedName("firstcoupondate")
    var firstCouponDate: String? = null
    /**
     * Int fields need JSON whole numbers, and a value like 2.5 makes Gson fail the whole parse.
     */
    @SerializedName("frequency")
    var frequency: Int? = null
    @SerializedName("fundfamily")
    var fundFamily: String? = null
    @SerializedName("gicssector")
    var gicsSector: String? = null
    @SerializedName("holdingid")
    var holdingId: String? = null
    @SerializedName("id")
    var id: String? = null
    @SerializedName("incomecurrency")
    var incomeCurrency: String? = null
    @SerializedName("interestrate")
    var interestRate: Float? = null
    /**
     * Unlike the other keys, this one mixes case, and Gson matches names exactly, so only the key
     * isDummysecurity fills this property.
     */
    @SerializedName("isDummysecurity")
    var isDummySecurity: Boolean? = null
    @SerializedName("isenvestnetdummysecurity")
    var isEnvestnetDummySecurity: Boolean? = null
    @SerializedName("issyntheticsecurity")
    var isSyntheticSecurity: Boolean? = null
    @SerializedName("isin")
    var isin: String? = null
    @SerializedName("issuedate")
    var issueDate: String? = null
    @SerializedName("issuetypemultiplier")
    var issueTypeMultiplier: Float? = null
    @SerializedName("lastcoupondate")
    var lastCouponDate: String? = null
    @SerializedName("lastmodifieddate")
    var lastModifiedDate: String? = null
    @SerializedName("maturitydate")
    var maturityDate: String? = null
    @SerializedName("minimumpurchase")
    var minimumPurchase: Int? = null
    @SerializedName("moodyrating")
    var moodyRating: String? = null
    @SerializedName("sandprating")
    var sAndPRating: String? = null
    @SerializedName("sector")
    var sector: String? = null
    @SerializedName("sedol")
    var sedol: String? = null
    @SerializedName("shareclass")
    var shareClass: String? = null
    @SerializedName("statetaxable")
    var stateTaxable: Boolean? = null
    /**
     * Holds a list of IStockExchangeDetails objects, and is null when the key is absent.
     */
    @SerializedName("stockexchangedetails")
    var stockExchangeDetails: List<IStockExchangeDetails>? = null
    @SerializedName("style")
    var style: String? = null
    @SerializedName("subsector")
    var subSector: String? = null
    @SerializedName("tradecurrencycode")
    var tradeCurrencyCode: String? = null
    @SerializedName("type")
    var type: String? = null
}
