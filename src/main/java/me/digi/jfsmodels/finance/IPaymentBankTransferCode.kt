package me.digi.jfsmodels.finance

/**
 * The paymentBankTransferCode object contains details of the data
 * that the Account Aggregator (AA) is sharing with the FIU.
 */
data class IPaymentBankTransferCode(
    /**
     * The identifier value corresponding to the specified identifiertype.
     */
    var id: String? = null,

    /**
     * The payment bank transfer type. For example: NEFT
     */
    var type: String? = null
)
