/*
 * A name, a string list and an IContainerAttributes list, each nullable.
 */
package me.digi.jfsmodels.finance

data class IAttribute(
    var container: List<String>? = null,
    var containerAttributes: List<IContainerAttributes>? = null,
    var name: String? = null,
)
