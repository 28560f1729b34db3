package me.digi.jfsmodels.finance

/**
 * Object containing phone numbers details.
 *
 * @property type Type of the phone number.
 * @property value Phone number.
 */
data class IPhoneNumber(
    var type: String? = null,
    var value: String? = null
)
