/*
 * Holds IContainerAttributesType lists under five keys: bank, creditcard, insurance, investment
 * and loan; each stays null until assigned.
 */
package me.digi.jfsmodels.finance

data class IContainerAttributes (
    var bank: List<IContainerAttributesType>? = null,
    var creditcard: List<IContainerAttributesType>? = null,
    var insurance: List<IContainerAttributesType>? = null,
    var investment: List<IContainerAttributesType>? = null,
    var loan: List<IContainerAttributesType>? = null,
)
