/*
 * Lists accounts with their consent id, which Gson reads from the JSON key consentid.
 */
package me.digi.sdk.entities.response

import com.google.gson.annotations.SerializedName

data class Accounts(
    val accounts: List<Account> = emptyList(),
    @SerializedName("consentid")
    val consentId: String = ""
)
