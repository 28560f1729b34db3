/*
 * Holds an address as eleven nullable strings, all defaulting to null, so an instance can be built
 * with no arguments.
 */
package me.digi.jfsmodels.finance

data class IAddress (
    var address1: String? = null,
    var address2: String? = null,
    var address3: String? = null,
    var city: String? = null,
    var country: String? = null,
    var fullAddress: String? = null,
    var sourceType: String? = null,
    var state: String? = null,
    var street: String? = null,
    var type: String? = null,
    var zip: String? = null,
)
