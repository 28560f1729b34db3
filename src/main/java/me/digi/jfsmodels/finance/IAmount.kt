/*
 * Two Money values plus three strings; every field defaults to null.
 */
package me.digi.jfsmodels.finance

data class IAmount(
    var cover: Money? = null,
    var limitType: String? = null,
    var met: Money? = null,
    var type: String? = null,
    var unitType: String? = null
)
