/*
 * Pairs an email value with its type; both default to null.
 */
package me.digi.jfsmodels.finance

data class IEmail(
    var type: String? = null,
    var value: String? = null
)
