/*
 * Holds a payment account number and an unmasked account number, both optional.
 */
package me.digi.jfsmodels.finance

data class IFullAccountNumberList(
    var paymentAccountNumber: String? = null,
    var unmaskedAccountNumber: String? = null
)
