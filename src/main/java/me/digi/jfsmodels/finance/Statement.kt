/*
 * Holds one account statement as Gson maps it to and from JSON, with each property tied to a
 * lowercase key through its SerializedName annotation. Every property is nullable and starts as
 * null, so any key missing from the input stays null after parsing.
 */
package me.digi.jfsmodels.finance

import com.google.gson.annotations.SerializedName

class Statement {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("accountid")
    var accountid: String? = null

    @SerializedName("entityid")
    var entityId: String? = null

    @SerializedName("accountentityid")
    var accountEntityId: String? = null

    /**
     * Monetary figures use the Money type, while dates stay as raw strings that are never parsed
     * here.
     */
    @SerializedName("amountdue")
    var amountDue: Money? = null

    @SerializedName("minimumpayment")
    var minimumPayment: Money? = null

    @SerializedName("duedate")
    var dueDate: String? = null

    @SerializedName("statementdate")
    var statementDate: String? = null

    @SerializedName("lastpaymentamount")
    var lastPaymentAmount: Money? = null

    @SerializedName("lastpaymentdate")
    var lastPaymentDate: String? = null

    /**
     * The rate is stored as a Float and is null when the key is absent.
     */
    @SerializedName("apr")
    var apr: Float? = null

    @SerializedName("cashadvance")
    var cashAdvance: Money? = null

    @SerializedName("cashapr")
    var cashApr: Float? = null

    @SerializedName("loanbalance")
    var loanBalance: Money? = null

    @SerializedName("billingperiodstart")
    var billingPeriodStart: String? = null

    @SerializedName("billingperiodend")
    var billingPeriodEnd: Float? = null

    @SerializedName("newcharges")
    var newCharges: Money? = null

    @SerializedName("interestamount")
    var interestAmount: Money? = null

    @SerializedName("lastupdated")
    var lastUpdated: String? = null

    /**
     * Callers must treat null as unknown here, because it is not the same as false.
     */
    @SerializedName("islatest")
    var isLatest: Boolean? = null

    @SerializedName("principalamount")
    var principalAmount: Money? = null

}
