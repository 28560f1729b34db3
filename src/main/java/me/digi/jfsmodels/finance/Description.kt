/*
 * Four optional description texts; as a data class, compared by all four values.
 */
package me.digi.jfsmodels.finance

data class Description(
    var consumer: String? = null,
    var original: String? = null,
    var security: String? = null,
    var simple: String? = null
)
