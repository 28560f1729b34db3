/*
 * Holds one financial transaction that Gson reads from JSON. It covers banking fields such as
 * amount, merchant and category, as well as investment fields such as quantity, price and security
 * identifiers. Every property is nullable and defaults to null. The only behaviour is isCredit,
 * which reads baseType.
 */
package me.digi.jfsmodels.finance

import com.google.gson.annotations.SerializedName

/**
 * Expected transaction data format
 */
class Transaction {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("date")
    var date: String? = null

    /**
     * This key is camelCase, unlike most keys here, so the JSON must spell it exactly as written.
     */
    @SerializedName("transactionDate")
    var transactionDate: String? = null

    @SerializedName("postdate")
    var postDate: String? = null

    /**
     * JvmField exposes amount to Java as a public field with no getter or setter, unlike the other
     * properties.
     */
    @JvmField
    @SerializedName("amount")
    var amount: Money? = null

    @SerializedName("entityid")
    var entityId: String? = null

    @SerializedName("accountentityid")
    var accountEntityId: String? = null

    /**
     * The type here is Int, whereas the same key in Statement is a String.
     */
    @SerializedName("accountid")
    var accountid: Int? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("basetype")
    var baseType: String? = null

    @SerializedName("description")
    var description: Description? = null

    @SerializedName("memo")
    var memo: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("merchant")
    var merchant: IMerchant? = null

    @SerializedName("merchantlogourl")
    var merchantLogoURL: String? = null

    @SerializedName("merchanttype")
    var merchantType: String? = null

    @SerializedName("category")
    var category: String? = null

    /**
     * Compares baseType to "credit" while ignoring case, so "CREDIT" also gives true. baseType
     * must be set first, because the !! throws NullPointerException when it is null.
     */
    fun isCredit(): Boolean {
        return baseType!!.equals("credit", ignoreCase = true)
    }

    @SerializedName("categoryid")
    var categoryId: Int? = null

    @SerializedName("categorytype")
    var categoryType: String? = null

    @SerializedName("highlevelcategoryid")
    var highLevelCategoryId: Int? = null

    @SerializedName("detailcategoryid")
    var detailCategoryId: Int? = null

    @SerializedName("categorysource")
    var categorySource: String? = null

    @SerializedName("ismanual")
    var isManual: Boolean? = null

    @SerializedName("checknumber")
    var checkNumber: String? = null

    //investment details
    @SerializedName("quantity")
    var quantity: Int? = null

    @SerializedName("price")
    var price: Money? = null

    @SerializedName("commission")
    var commission: Money? = null

    @SerializedName("principal")
    var principal: Money? = null

    @SerializedName("symbol")
    var symbol: String? = null

    @SerializedName("cusipnumber")
    var cusipNumber: String? = null

    @SerializedName("interest")
    var interest: Money? = null

    @SerializedName("runningbalance")
    var runningBalance: Money? = null

    @SerializedName("settledate")
    var settleDate: String? = null

    @SerializedName("subtype")
    var subType: String? = null

    @SerializedName("holdingdescription")
    var holdingDescription: String? = null

    @SerializedName("isphysical")
    var isphysical: Boolean? = null

    @SerializedName("container")
    var container: String? = null

    /**
     * Swiss security identification number
     */
    @SerializedName("valoren")
    var valoren: String? = null

    /**
     * International Securities Identification Number
     */
    @SerializedName("isin")
    var isin: String? = null

    @SerializedName("sedol")
    var sedol: String? = null

    /**
     * A missing key leaves this null rather than an empty list.
     */
    @SerializedName("intermediary")
    var intermediary: List<String>? = null

    @SerializedName("parentcategoryid")
    var parentCategoryId: String? = null

    /**
     * Both this key and sourceId are camelCase and must match the JSON exactly.
     */
    @SerializedName("isDeleted")
    var isDeleted: Boolean? = null

    @SerializedName("sourceId")
    var sourceId: String? = null

    @SerializedName("sourcetype")
    var sourceType: String? = null

}
