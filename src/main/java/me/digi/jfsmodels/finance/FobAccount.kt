/*
 * Holds one financial account record as Gson reads it from JSON or writes it back. Every property
 * is a nullable var that starts as null, and its @SerializedName gives the all-lowercase JSON key
 * it maps to. Gson fills matching fields, so any key missing from the input leaves its property
 * null, and callers must null-check every field before use. Amounts use Money, rates use Float,
 * and dates stay as the raw strings from the payload.
 */
package me.digi.jfsmodels.finance

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so equals compares references: two instances decoded
 * from identical JSON are not equal. Because every property has a default, the implicit no-arg
 * constructor exists and Gson can call it, which runs the null initialisers.
 */
class FobAccount {
    /**
     * The wire name comes only from the annotation string, so renaming a Kotlin property is
     * harmless, but a typo in the string makes Gson skip that key and leave the property null
     * without any error.
     */
    @SerializedName("container")
    var CONTAINER: String? = null

    @SerializedName("accountentityid")
    var accountEntityId: String? = null

    @SerializedName("accountname")
    var accountName: String? = null

    @SerializedName("accountnumber")
    var accountNumber: String? = null

    @SerializedName("accountstatus")
    var accountStatus: String? = null

    @SerializedName("accounttype")
    var accountType: String? = null

    /**
     * A single nested object, not a list: a JSON array here would fail to decode, unlike holder or
     * coverage below.
     */
    @SerializedName("address")
    var address: IAddress? = null

    @SerializedName("aggregationsource")
    var aggregationSource: String? = null

    @SerializedName("amountdue")
    var amountDue: Money? = null

    /**
     * Float keeps about seven significant digits, so a value such as 12.3456789 from the JSON is
     * held as roughly 12.345679 and is written back that way.
     */
    @SerializedName("annualpercentageyield")
    var annualPercentageYield: Float? = null

    @SerializedName("annuitybalance")
    var annuityBalance: Money? = null

    @SerializedName("apr")
    var apr: Float? = null

    /**
     * Three states must be told apart: an absent key or JSON null gives a null list, [] gives an
     * empty list, and [101, null] gives two elements with the second null, since the element type
     * is Int?.
     */
    @SerializedName("associatedprovideraccountid")
    var associatedProviderAccountId: MutableList<Int?>? = null

    @SerializedName("availablebalance")
    var availableBalance: Money? = null

    @SerializedName("availablecash")
    var availableCash: Money? = null

    @SerializedName("availablecredit")
    var availableCredit: Money? = null

    @SerializedName("balance")
    var balance: Money? = null

    /**
     * Element type is nullable as well, so code that walks this list must handle both a null list
     * and null entries inside it.
     */
    @SerializedName("banktransfercode")
    var bankTransferCode: MutableList<IBankTransferCode?>? = null

    @SerializedName("cash")
    var cash: Money? = null

    @SerializedName("cashapr")
    var cashApr: Float? = null

    @SerializedName("cashvalue")
    var cashValue: Money? = null

    @SerializedName("classification")
    var classification: String? = null

    @SerializedName("collateral")
    var collateral: String? = null

    @SerializedName("coverage")
    var coverage: MutableList<ICoverage?>? = null

    @SerializedName("currentbalance")
    var currentBalance: Money? = null

    @SerializedName("currentlevel")
    var currentLevel: String? = null

    @SerializedName("dataset")
    var dataset: MutableList<IDataset?>? = null

    @SerializedName("deathbenefit")
    var deathBenefit: Money? = null

    @SerializedName("derivedapr")
    var derivedApr: Float? = null

    @SerializedName("displayedname")
    var displayedName: String? = null

    /**
     * Kept as the payload's string with no parsing here, so any date format the source sends, or
     * an empty string, is stored unchanged.
     */
    @SerializedName("duedate")
    var dueDate: String? = null

    @SerializedName("enrollmentdate")
    var enrollmentDate: String? = null

    @SerializedName("entityid")
    var entityId: String? = null

    @SerializedName("escrowbalance")
    var escrowBalance: Money? = null

    @SerializedName("estimateddate")
    var estimatedDate: String? = null

    @SerializedName("expirationdate")
    var expirationDate: String? = null

    @SerializedName("faceamount")
    var faceAmount: Money? = null

    @SerializedName("fourzeroonekloan")
    var fourZeroOnekLoan: Money? = null

    @SerializedName("frequency")
    var frequency: String? = null

    @SerializedName("fullaccountnumberlist")
    var fullAccountNumberList: IFullAccountNumberList? = null

    @SerializedName("guarantor")
    var guarantor: String? = null

    @SerializedName("historicalbalances")
    var historicalBalances: MutableList<IHistoricalBalances?>? = null

    @SerializedName("holder")
    var holder: MutableList<IHolder?>? = null

    @SerializedName("homeinsurancetype")
    var homeInsuranceType: String? = null

    @SerializedName("homevalue")
    var homeValue: Money? = null

    /**
     * Held as a string, so comparisons between ids are plain string equality with no numeric
     * handling.
     */
    @SerializedName("id")
    var id: String? = null

    /**
     * Boolean? has three states: true, false, and null when the key is absent or JSON null. A
     * check such as includeInNetWorth == true treats the null case the same as false.
     */
    @SerializedName("includeinnetworth")
    var includeInNetWorth: Boolean? = null

    @SerializedName("interestpaidlastyear")
    var interestPaidLastYear: Money? = null

    @SerializedName("interestpaidytd")
    var interestPaidYTD: Money? = null

    @SerializedName("interestrate")
    var interestRate: Float? = null

    @SerializedName("interestratetype")
    var interestRateType: String? = null

    /**
     * Gson binds by field and the annotation, so the is prefix of the Kotlin name does not affect
     * the JSON key, which stays isasset.
     */
    @SerializedName("isasset")
    var isAsset: Boolean? = null

    @SerializedName("isdeleted")
    var isDeleted: Boolean? = null

    @SerializedName("ismanual")
    var isManual: Boolean? = null

    @SerializedName("lastemployeecontributionamount")
    var lastEmployeeContributionAmount: Money? = null

    @SerializedName("lastemployeecontributiondate")
    var lastEmployeeContributionDate: String? = null

    @SerializedName("lastpaymentamount")
    var lastPaymentAmount: Money? = null

    @SerializedName("lastpaymentdate")
    var lastPaymentDate: String? = null

    /**
     * Only a string, so ordering records by this value relies on whatever format the source uses
     * rather than on a parsed time.
     */
    @SerializedName("lastupdated")
    var lastUpdated: String? = null

    @SerializedName("lender")
    var lender: String? = null

    @SerializedName("lifeinsurancetype")
    var lifeInsuranceType: String? = null

    @SerializedName("loanpaybydate")
    var loanPayByDate: String? = null

    @SerializedName("loanpayoffamount")
    var loanPayoffAmount: Money? = null

    @SerializedName("loanpayoffdetails")
    var loanPayoffDetails: ILoanPayoffDetails? = null

    @SerializedName("marginbalance")
    var marginBalance: Money? = null

    @SerializedName("maturityamount")
    var maturityAmount: Money? = null

    @SerializedName("maturitydate")
    var maturityDate: String? = null

    @SerializedName("memo")
    var memo: String? = null

    @SerializedName("minimumamountdue")
    var minimumAmountDue: Money? = null

    @SerializedName("moneymarketbalance")
    var moneyMarketBalance: Money? = null

    @SerializedName("nextlevel")
    var nextLevel: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("oauthmigrationstatus")
    var oauthMigrationStatus: String? = null

    @SerializedName("originalloanamount")
    var originalLoanAmount: Money? = null

    @SerializedName("originationdate")
    var originationDate: String? = null

    /**
     * The capital D in the Kotlin name does not matter on the wire. The JSON key is
     * overdraftlimit, as the annotation says.
     */
    @SerializedName("overdraftlimit")
    var overDraftLimit: Money? = null

    @SerializedName("paymentprofile")
    var paymentProfile: IPaymentProfile? = null

    @SerializedName("policyeffectivedate")
    var policyEffectiveDate: String? = null

    @SerializedName("policyfromdate")
    var policyFromDate: String? = null

    @SerializedName("policystatus")
    var policyStatus: String? = null

    @SerializedName("policyterm")
    var policyTerm: String? = null

    @SerializedName("policytodate")
    var policyToDate: String? = null

    @SerializedName("premium")
    var premium: Money? = null

    @SerializedName("premiumpaymentterm")
    var premiumPaymentTerm: String? = null

    @SerializedName("primaryrewardunit")
    var primaryRewardUnit: String? = null

    @SerializedName("principalbalance")
    var principalBalance: Money? = null

    @SerializedName("profile")
    var profile: IProfile? = null

    @SerializedName("provideraccountid")
    var providerAccountId: String? = null

    @SerializedName("providerid")
    var providerId: String? = null

    @SerializedName("providername")
    var providerName: String? = null

    @SerializedName("recurringpayment")
    var recurringPayment: Money? = null

    @SerializedName("remainingbalance")
    var remainingBalance: Money? = null

    @SerializedName("repaymentplantype")
    var repaymentPlanType: String? = null

    /**
     * A list, unlike the scalar balances around it, so a record may carry several reward balances
     * or none.
     */
    @SerializedName("rewardbalance")
    var rewardBalance: MutableList<IRewardBalance?>? = null

    @SerializedName("runningbalance")
    var runningBalance: Money? = null

    @SerializedName("shortbalance")
    var shortBalance: Money? = null

    @SerializedName("sourceaccountstatus")
    var sourceAccountStatus: String? = null

    @SerializedName("sourceid")
    var sourceId: String? = null

    @SerializedName("term")
    var term: String? = null

    @SerializedName("totalcashlimit")
    var totalCashLimit: Money? = null

    @SerializedName("totalcreditlimit")
    var totalCreditLimit: Money? = null

    @SerializedName("totalcreditline")
    var totalCreditLine: Money? = null

    @SerializedName("totalunvestedbalance")
    var totalUnvestedBalance: Money? = null

    @SerializedName("totalvestedbalance")
    var totalVestedBalance: Money? = null

    @SerializedName("userclassification")
    var userClassification: String? = null

    /**
     * When writing, Gson by default leaves out properties that are still null. Re-serialising a
     * sparsely filled record therefore emits only the keys that were set, not the full set of keys
     * declared above.
     */
    @SerializedName("valuationtype")
    var valuationType: String? = null

}
