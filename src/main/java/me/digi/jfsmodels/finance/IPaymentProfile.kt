package me.digi.jfsmodels.finance

/**
 * The paymentProfile object contains details of the data
 * that the Account Aggregator (AA) is sharing with the FIU.
 */
data class IPaymentProfile(
    /**
     * Address object describes the address field with various subfields
     */
    var address: List<IAddress>? = null,

    /**
     * Identifier object of the user
     */
    var identifier: IIdentifier? = null,

    /**
     * PaymentBankTransferCode object has multiple key-value pairs.
     * The key defines the payment bank transfer type E.g. NEFT, RTGS.
     * The value defines the identifier code corresponding to the particular key.
     */
    var paymentBankTransferCode: List<IPaymentBankTransferCode>? = null
)
