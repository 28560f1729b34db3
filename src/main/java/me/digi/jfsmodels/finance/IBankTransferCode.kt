/*
 * A nullable id and type; type is val, fixed once constructed.
 */
package me.digi.jfsmodels.finance

data class IBankTransferCode (

    var id: String? = null,

    val type: String? = null
)
