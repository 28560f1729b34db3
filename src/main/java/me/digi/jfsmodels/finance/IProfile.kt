package me.digi.jfsmodels.finance

/**
 * Profile data of a provider account – a collection of names, addresses, e-mails, phone numbers and identifiers.
 *
 * @property address Details of the address for this profile.
 * @property email A list of contact customer e-mail details.
 * @property gender Gender of the customer.
 * @property identifier Identifiers for users whose data is handled by the finance institution.
 * @property name Profile customer name details.
 * @property phoneNumber A list of contact customer phone details.
 */
data class IProfile(
    var address: List<IAddress>? = null,
    var email: List<IEmail>? = null,
    var gender: String? = null,
    var identifier: List<IIdentifier>? = null,
    var name: List<IName>? = null,
    var phoneNumber: List<IPhoneNumber>? = null
)
