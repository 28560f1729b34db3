package me.digi.jfsmodels.finance

/**
 * The payoffInfo object contains details of the data
 * that the Account Aggregator (AA) is sharing with the FIU.
 */
data class ILoanPayoffDetails(
    /**
     * Outstanding balance of the loan, it is subjective to growth/decline
     * of the outstanding balance
     */
    var outstandingBalance: Money? = null,

    /**
     * The date by which the payOffAmount will be in effect.payByDate is the date in the format YYYY-MM-DD
     */
    var payByDate: String? = null,

    /**
     * The payOffAmount that is collected from the user.
     * It can be a positive/negative value depending on if the customer needs to pay/receive the pay off amount
     */
    var payoffAmount: Money? = null
)
