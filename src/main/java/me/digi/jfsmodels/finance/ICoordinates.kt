/*
 * Holds an optional latitude and longitude; either may be null independently.
 */
package me.digi.jfsmodels.finance

data class ICoordinates(
    var latitude: Double? = null,
    var longitude: Double? = null
)
