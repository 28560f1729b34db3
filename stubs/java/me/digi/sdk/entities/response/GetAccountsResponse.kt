// Stands in for the maker's SDK class me.digi.sdk.entities.response.GetAccountsResponse.
package me.digi.sdk.entities.response

/**
 * The accounts of the current user.
 */
data class GetAccountsResponse(
    val readAccounts: Accounts = Accounts()
)
