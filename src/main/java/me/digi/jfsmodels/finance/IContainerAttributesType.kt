/*
 * A nullable string list and a nullable Int, both defaulting to null.
 */
package me.digi.jfsmodels.finance

data class IContainerAttributesType (
    var fullAccountNumberFields: List<String>? = null,
    var numberOfTransactionDays: Int? = null
)
